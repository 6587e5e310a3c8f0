/*
 * Mutable tag strings for three half-screen fragments, each starting empty.
 */
package ctrip.android.pay.business.bankcard.constant

object HalfFragmentTag {
    var PayCurrencySelectFragment_TAG: String = ""
    var PayCardHalfFragment_TAG: String = ""
    var PayBillAddressFragment_TAG: String = ""
}
