/*
 * Callback pair with one method for pay success and one for changing the pay way.
 */
package ctrip.android.pay.business.bankcard.ivew

interface IPayThirdResultListener {
    fun doPaySucces()

    fun changePayWay()
}
