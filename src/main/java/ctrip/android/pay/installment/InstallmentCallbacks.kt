package ctrip.android.pay.installment

/**
 * Callback2 declares no members and serves only as a type.
 */
interface InstallmentCallbacks {
    interface Callback2 {
    }
}
