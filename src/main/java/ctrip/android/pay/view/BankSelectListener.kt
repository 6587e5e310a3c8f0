package ctrip.android.pay.view

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel

/**
 * Callback for choosing a bank card, either an existing card or a new one.
 */
interface BankSelectListener {
    /**
     * 银行卡选择回调，
     * @param selectCreditCard 选择的老卡片数据，注意和 [isNewCard] 判断是否有效
     * @param isNewCard 是否选择了新卡
     * @param currentDiscountModel 选择的新卡是否带有优惠信息
     * @param isFromCardBin 是否选择了bin卡,
     */
    fun onBankSelected(selectCreditCard: CreditCardViewItemModel?,
                       isNewCard: Boolean,
                       currentDiscountModel: PDiscountInformationModel?,
                       isFromCardBin: Boolean = false)
}
