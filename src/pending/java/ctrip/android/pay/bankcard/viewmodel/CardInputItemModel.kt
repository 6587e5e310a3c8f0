/*
 * Flags that choose which bank card input fields are needed. Each one stays false until it is set.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

class CardInputItemModel : ViewModel() {
    var isNeedBankCardNO = false
    var isNeedExpireDate = false
    var isNeedCvv = false
    var isNeedName = false
    var isNeedIdType = false
    var isNeedIdCardNumber = false
    var isNeedMobilePhone = false
    var isNeedPhoneVerifyCode = false
    var isNeedCardIssuingCountry = false
    var isNeedIssuingBank = false
    var isNeedBillAddress = false
}
