/*
 * Contract for a presenter whose single action is submit.
 */
package ctrip.android.pay.business.bankcard.presenter

interface IPaySubmitPresenter {

    fun submit()

}
