/*
 * String keys for request parameters; ORDER_ID and EXT_DATA hold the same text as their
 * RespConstant counterparts.
 */
package ctrip.android.pay.openapi

/**
 * 提供给客户端参数的KEY
 */
object ReqsConstant {
    const val ORDER_ID: String = "orderId"
    const val MERCHANT_ID: String = "merchantId"
    const val PAY_TOKEN: String = "payToken"
    const val IS_NONMEMBER_LOGIN: String = "isNonMemberLogin"
    const val  REQUEST_ID: String = "requestId"
    const val  EXT_DATA: String = "extData"
    const val  IS_CLOSE_PAY: String = "isClosePay"
}
