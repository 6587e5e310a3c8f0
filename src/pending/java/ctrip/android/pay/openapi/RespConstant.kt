/*
 * String keys for result fields: order, bill number, pay type, status, error message and code,
 * plus extData.
 */
package ctrip.android.pay.openapi

/**
 * 提供给客户端参数的KEY
 */
object RespConstant {
    const val ORDER_ID: String = "orderId"
    const val BILL_NO: String = "billNo"
    const val PAY_TYPE: String = "payType"
    const val RESULT_STATUS: String = "resultStatus"
    const val ERROR_MESSAGE: String = "errorMessage"
    const val ERROR_CODE: String = "errorCode"
    const val EXT_DATA: String = "extData"
}
