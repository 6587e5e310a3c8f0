package ctrip.android.pay.installment.listener

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel

/**
 * 信用卡选中回调接口。
 */
interface CreditCardListener {

    /**
     * 信用卡被选中/点击时回调。
     *
     * @param model 被选中的信用卡；可能为 null。
     */
    fun onCreditCardSelected(model: CreditCardViewItemModel?)
}
