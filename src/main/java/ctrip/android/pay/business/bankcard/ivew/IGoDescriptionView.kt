/*
 * Declares a view contract that can show and hide a loading state.
 */
package ctrip.android.pay.business.bankcard.ivew

interface IGoDescriptionView : IView{

    fun startLoading()

    fun closeLoading()

}
