package ctrip.android.pay.fastpay.bankcard.viewmodel

import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.business.ViewModel

/**
 * 绑卡信息
 */
class BindCardInfoModel : ViewModel() {
    /** 绑卡依附的 ReferenceID */
    var referenceID = ""

    /**
     * 卡片状态
     */
    var cardStatus: Int = 0

    /** 绑卡信息模型 */
    var bindCardInformationModel = BindCardInformationModel()
}
