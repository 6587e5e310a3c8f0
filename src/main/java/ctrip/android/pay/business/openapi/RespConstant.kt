/*
 * JSON key names for the fields of a payment response, such as bill number, error details and
 * result status.
 */
package ctrip.android.pay.business.openapi

internal object RespConstant {
    const val BILL_NO : String = "billNo"
    const val ORDER_ID : String = "orderId"
    const val EXT_DATA : String = "extData"
    const val ERROR_CODE : String = "errorCode"
    const val ERROR_MESSAGE : String = "errorMessage"
    const val RESULT_STATUS : String = "resultStatus"
    const val PAY_TYPE : String = "payType"
}
