package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.business.ViewModel

/**
 * 支付卡的名字model
 */
data class CardNameModel(
    /**
     * 卡名
     */
    var cardName : String? = "",
    /**
     * 显示的卡号
     */
    var showCardNumber : String? = "",
    /**
     * 银行卡号
     */
    var bankCardNO : String = "",
    /**
     * 是否为新卡
     */
    var isNewCard : Boolean = false,

    var discount: PDiscountInformationModel? = null
) : ViewModel() {
    /**
     * 外卡提示文案
     */
    var foreignCardInfo: String? = null
}
