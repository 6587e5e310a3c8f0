/*
 * JSON key names for request parameters. The first five match the keys PayTask reads from
 * payOrderInfo.
 */
package ctrip.android.pay.business.openapi

internal object ReqsConstant {
    /**
     * 请求参数key
     */
    const val REQUEST_ID: String = "requestId"
    const val ORDER_ID: String = "orderId"
    const val MERCHANT_ID: String = "merchantId"
    const val EXT_DATA: String = "extData"
    const val PAY_TOKEN: String = "payToken"
    const val IS_NONMEMBER_LOGIN: String = "isNonMemberLogin"
    const val IS_CLOSE_PAY: String = "isClosePay"
}
