package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * 信用卡输入项
 */
class CardInputItemModel : ViewModel() {
    /**
     * 是否需要银行卡号
     */
    var isNeedBankCardNO : Boolean = false
    /**
     * 是否需要有效期信息
     */
    var isNeedExpireDate : Boolean = false
    /**
     * 是否需要安全码CVV
     */
    var isNeedCvv : Boolean = false
    /**
     * 持卡人姓名
     */
    var isNeedName : Boolean = false
    /**
     * 证件类型
     */
    var isNeedIdType : Boolean = false
    /**
     * 证件号码
     */
    var isNeedIdCardNumber : Boolean = false
    /**
     * 手机号
     */
    var isNeedMobilePhone : Boolean = false
    /**
     * 手机验证码
     */
    var isNeedPhoneVerifyCode : Boolean = false
    /**
     * 开卡国
     */
    var isNeedCardIssuingCountry : Boolean = false
    /**
     * 开卡银行
     */
    var isNeedIssuingBank: Boolean = false

    /**
     * 账单地址
     */
    var isNeedBillAddress: Boolean = false
}
