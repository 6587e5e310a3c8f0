/*
 * Lets card-input logic drive its host view. It covers the greyed-out and loading states,
 * refreshing, supplying a Context, going back, reporting a bank error for a card number, and
 * showing a discount alert.
 */
package ctrip.android.pay.business.bankcard.listener

import android.content.Context

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

import java.util.ArrayList

/**
 *  银行卡View回调
 */
interface BankCardViewCallback {

    //置灰状态
    fun setLoading(isEnable: Boolean)

    fun refresh()

    fun getContext(): Context?

    //hide loading状态
    fun hideLoading()

    //show loading状态
    fun showLoading()

    fun onBackPressed()

    fun onBankError(bankCardNum: String?, binListToken: String?)

    fun showDiscountAlert(title : CharSequence?, discountArray : ArrayList<PDiscountInformationModel>?, index : Int?)

}
