/*
 * Gathers what a card payment needs into one object: how the card is used, the installment detail,
 * card and cardholder info, the allowed ID types, the phone number and which input items must be
 * filled.
 */
package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.business.ViewModel

/**
 * 支付方式model
 */
class PayCreditCardModel : ViewModel() {
    /** 操作方式 */
    var operateEnum : PayCardOperateEnum? = null

    /**
     * Starts null and stays null unless installment detail is set, so callers must check it before
     * use.
     */
    var cardInstallmentDetailModel : CardInstallmentDetailModel? = null

    /**
     * 支付卡信息
     */
    var cardInfoModel : CardInfoModel = CardInfoModel()

    /**
     * 持卡信息
     */
    var cardholderModel : CardholderModel = CardholderModel()

    /**
     * 当前支持的证件类型
     */
    var idCardTypeList : String = ""

    /**
     * 手机号
     */
    var phoneNO : String = ""

    /**
     * 那些信息需要编辑
     */
    var cardInputItemModel: CardInputItemModel = CardInputItemModel()
}
