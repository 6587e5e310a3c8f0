/*
 * Mutable holder of a Long amount and a button text, defaulting to zero and an empty string.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.business.ViewModel

class PaySuccessAlertModel : ViewModel() {
    var actualAmount: Long = 0L
    var submitButtonText: String = ""
}
