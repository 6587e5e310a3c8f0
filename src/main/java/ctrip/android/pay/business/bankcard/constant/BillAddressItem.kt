/*
 * Integer codes 1 to 10, one for each field of a bank card bill address form: holder, ID type and
 * number, contact details, then address parts.
 */
package ctrip.android.pay.business.bankcard.constant

object BillAddressItem {
    // 持卡人
    const val PAY_BILL_CARD_HOLDER = 1
    // 证件类型
    const val PAY_BILL_ID_CARD_TYPE = 2
    // 证件号码
    const val PAY_BILL_ID_CARD_NUMBER = 3
    // 手机号
    const val PAY_BILL_PHONE = 4
    // 邮编
    const val PAY_BILL_POST_CODE = 5
    // 电子邮箱
    const val PAY_BILL_EMAIL = 6
    // 国家
    const val PAY_BILL_COUNTRY = 7
    // 省/直辖市
    const val PAY_BILL_PROVINCE = 8
    // 市
    const val PAY_BILL_CITY = 9
    // 详细地址
    const val PAY_BILL_DETAIL_ADDRESS = 10

}
