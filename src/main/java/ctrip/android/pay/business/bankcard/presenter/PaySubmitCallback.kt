/*
 * One-method callback that carries out submission for the card form.
 */
package ctrip.android.pay.business.bankcard.presenter

interface PaySubmitCallback {

    fun onSubmit()
}
