package ctrip.android.pay.business.bankcard.ivew

import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.constant.PayOptionState
import ctrip.android.pay.business.viewmodel.BankCardPageModel

/**
 * Each input can be highlighted from a PayOptionState and reset again; getItemCount reports how
 * many inputs are shown.
 */
interface IPayCreditCardView : IView {

    // 高亮显示某个输入框
    fun hightLightView(billCheckResult: PayOptionState, showKeyboard: Boolean) : Unit

    // 去除高亮
    fun resetHighLightView() : Unit

    /**
     * Nullable, so callers must handle a view that has no input model yet.
     */
    fun getCardInputItemModel(): CardInputItemModel?

    fun savePageData(): BankCardPageModel?

    // 返回input数目
    fun getItemCount(): Int
}
