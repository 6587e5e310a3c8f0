/*
 * Holds the server's answer after a card is bound: the card id, support for points deduction, and
 * the discount shown in the success alert.
 */
package ctrip.android.pay.foundation.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.business.ViewModel

class ServerResponsedBindCardDataModel : ViewModel() {

    // 用户的银行卡绑定后的唯一id
    var cardInfoId: String? = ""

    // 该银行卡是否支持积分抵扣
    var isSupportPoint: Boolean = false

    // 银行卡绑定弹窗活动样式
    var showSuccessAlertDiscountModel: PDiscountInformationModel? = null

    /**
     * Returns true only when cardInfoId is non-null and contains at least one non-whitespace
     * character.
     */
    fun isValid(): Boolean {
        return !cardInfoId.isNullOrBlank()
    }
}
