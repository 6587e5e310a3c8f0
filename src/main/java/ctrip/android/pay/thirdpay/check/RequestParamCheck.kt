/*
 * Checks the fields of a ThirdPaymentVO in a fixed order and remembers the code of the first field
 * that fails. showError turns that code into a toast.
 */
package ctrip.android.pay.thirdpay.check

import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.foundation.util.StringUtil

class RequestParamCheck(private val paymentInfo: ThirdPaymentVO) : PayCheck {

    /**
     * Each code belongs to one field. Only the first failing field's code is kept, so a request
     * missing both requestId and orderDesc reports 6001.
     */
    private val codeRequestId = "6001"
    private val codeBusType = "6002"
    private val codeOrderId = "6003"
    private val codeOrderDesc = "6004"
    private val codeCurrency = "6005"
    private val codeOrderAmount = "6006"
    private val codePayType = "6007"
    private var errorCode = ""


    /**
     * Returns true when a field fails. Strings fail when StringUtil.emptyOrNull reports them.
     * Numbers fail only on exactly -1, so an orderId or orderAmount of 0 passes. Call this before
     * showError, which reads errorCode.
     */
    override fun check(): Boolean {
        return when {
            StringUtil.emptyOrNull(paymentInfo.requestId) -> {
                errorCode = codeRequestId
                true
            }
            paymentInfo.busType == -1 -> {
                errorCode = codeBusType
                true
            }
            paymentInfo.orderId == -1L -> {
                errorCode = codeOrderId
                true
            }
            StringUtil.emptyOrNull(paymentInfo.orderDesc) -> {
                errorCode = codeOrderDesc
                true
            }
            StringUtil.emptyOrNull(paymentInfo.currency) -> {
                errorCode = codeCurrency
                true
            }
            paymentInfo.orderAmount == -1L -> {
                errorCode = codeOrderAmount
                true
            }
            paymentInfo.payType == -1 -> {
                errorCode = codePayType
                true
            }
            else -> false
        }
    }

    override fun showError() {
        ErrorToast.show(errorCode)
    }
}
