/*
 * Holds a card's details for paying or binding: bank code, credit or debit category, the regex for
 * checking phone numbers and the card-info request ID, along with a nested CardNameModel.
 */
package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.business.ViewModel

/**
 * 支付卡支付卡详细信息及其他需要绑卡信息
 */
class CardInfoModel : ViewModel() {

    /**
     * Starts as an empty CardNameModel, so it is never null.
     */
    var cardNameModel: CardNameModel = CardNameModel()

    /**
     * 是否为新卡
     */
    var isNewCard = false

    /**
     * 银行Code
     */
    var bankcode: String = ""

    /**
     * 卡类型:信用卡、借记卡
     */
    var cardTypeCategory: PaymentCardTypeCategoryEnum = PaymentCardTypeCategoryEnum.NULL

    /**
     * 手机号码校验正则
     */
    var phoneRegularExpression: String = ""

    /**
     * 卡信息的请求id
     */
    var referenceID: String = ""
}
