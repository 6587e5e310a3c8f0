/*
 * The default bodies are empty, so an implementer that overrides none of the three events ignores
 * all of them, and none returns anything.
 */
package ctrip.android.pay.fastpay.bankcard.listener

/**
 * Events of the bound-card pay flow: the agreement box, the verify-code state and the result of
 * opening finger pay. Each listener overrides the events it follows.
 */
interface BankCardEventListener {
    fun onAgreementChecked(isChecked: Boolean) {
    }

    fun onVCodeStatus(isSent: Boolean) {
    }

    fun onFingerPayResult(success: Boolean) {
    }
}
