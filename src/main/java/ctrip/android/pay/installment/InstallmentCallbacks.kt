package ctrip.android.pay.installment

/**
 * CardFilterView declares no members and serves only as a type.
 */
interface InstallmentCallbacks {
    interface CardFilterView {
    }
}
