/*
 * Turns the outcome of a payment step into a JSON string and hands it to PayStep.handleCallback.
 * Each report method finishes the activity when payStep is null. Otherwise it builds the string in
 * a try whose finally calls handleCallback once. When payStep.openCallback is set, the string
 * comes from the model's getJsonObject with a per-outcome argument (0, -1, -2 or -3). Otherwise a
 * JSONObject is filled with operatecode and a resultcode that matches the step's setResultCode
 * value (0, 1 or 2). A JSONException replaces the string with a fixed errormessage JSON, except in
 * reportOrderInfo.
 */
package ctrip.android.pay.fastpay.utils

import android.app.Activity
import ctrip.android.pay.business.initpay.PayResultModel
import ctrip.android.pay.fastpay.sdk.PayStep
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付结果回调工具类
 * 统一处理各种支付回调结果的JSON封装
 */
object PayResultCallbackHelper {

    /**
     * 上报支付信息（操作步骤信息）
     *
     * @param activity  当前页面，用于在payStep为null时finish
     * @param payStep   当前支付步骤
     * @param orderModel 支付订单模型
     */
    fun reportPayInfo(
        activity: Activity?,
        payStep: PayStep?,
        orderModel: FastPayOrderModel?
    ) {
        // Without a step there is no callback to call, so the only effect is finishing the
        // activity, if one was given.
        if (payStep == null) {
            activity?.finish()
        } else {
            var bResultCode: String? = null
            val jb = JSONObject()
            try {
                if (payStep.openCallback != null) {
                    // Kotlin's toString on a nullable receiver turns a missing orderModel or
                    // payResult into the literal string "null", so the callback still receives a
                    // non-null argument.
                    bResultCode = orderModel?.payResult?.getJsonObject(0).toString()
                } else {
                    jb.put("operatecode", payStep.stepId)
                    // org.json's put removes the key when the value is null, so a null orderModel
                    // leaves payType and busType out of the JSON instead of writing null.
                    jb.put("payType", orderModel?.payType)
                    jb.put("busType", orderModel?.businessType)
                    // 计算出的支付类型未被使用
                    orderModel?.selectedPayInfo?.run {
                        if ((selectPayType and 2) == 2
                            && selectedCard?.cardType == 2) {
                            selectPayType and 1 or 4
                        } else {
                            selectPayType
                        }
                    }
                    // On this path the JSON resultcode and the step's own result code are both 0.
                    jb.put("resultcode", 0)
                    payStep.setResultCode(0)

                    orderModel?.run {
                        // Only result code 13 adds "intime"; every other code leaves the key
                        // out.
                        if (submitResultCode == 13) {
                            jb.put("intime", "2")
                        }
                        orderSubmitPayment?.run {
                            jb.put("billNo", billNO)
                            jb.put("isNotNeedDelivery", isNotNeedDelivery)
                            orderInfoModel?.run {
                                jb.put("orderid", orderID)
                            }
                            // This is false when walletData is null. Otherwise it is true if
                            // either selection flag is set.
                            val isUseTravelMoney = walletData?.run {
                                selected || onlySelect
                            } ?: false
                            jb.put("isUseTravelMoney", isUseTravelMoney)
                        }
                    }
                    // The JSON is serialized only after every put has succeeded. If a put throws,
                    // the catch supplies the string instead.
                    bResultCode = jb.toString()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bResultCode = "{\"errormessage\": \"JSONException\"}"
            } finally {
                // finally runs both on success and after a JSONException, so handleCallback is
                // called once for every non-null payStep, with the model JSON, the built JSON or
                // the fixed error string.
                payStep.handleCallback(bResultCode)
            }
        }
    }

    /**
     * 上报支付成功结果
     *
     * @param activity 当前页面，用于在payStep为null时finish
     * @param payStep  当前支付步骤
     * @param model    支付结果模型
     */
    fun reportPayResult(
        activity: Activity?,
        payStep: PayStep?,
        model: PayResultModel?
    ) {
        if (payStep == null) {
            activity?.finish()
        } else {
            var bResultCode: String? = null
            val jb = JSONObject()
            try {
                if (payStep.openCallback != null) {
                    // A null model yields the string "null" here. The argument 0 is the same one
                    // reportPayInfo passes on its callback path.
                    bResultCode = model?.getJsonObject(0).toString()
                } else {
                    jb.put("operatecode", payStep.stepId)
                    payStep.setResultCode(0)
                    jb.put("resultcode", 0)

                    bResultCode = jb.toString()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bResultCode = "{\"errormessage\": \"JSONException\"}"
            } finally {
                payStep.handleCallback(bResultCode)
            }
        }
    }

    /**
     * 上报支付失败结果
     *
     * @param activity     当前页面，用于在payStep为null时finish
     * @param payStep      当前支付步骤
     * @param errorMessage 错误信息
     * @param errorCode    错误码
     * @param model        支付结果模型
     */
    fun reportPayError(
        activity: Activity?,
        payStep: PayStep?,
        errorMessage: String?,
        errorCode: Int,
        model: PayResultModel?
    ) {
        if (payStep == null) {
            activity?.finish()
        } else {
            var bResultCode: String? = null
            val jb = JSONObject()
            try {
                if (payStep.openCallback != null) {
                    // The caller's model is updated in place before it is serialized with -1, so
                    // it keeps these errorCode and errorMessage values after the callback.
                    model?.errorCode = errorCode
                    model?.errorMessage = errorMessage
                    bResultCode = model?.getJsonObject(-1).toString()
                } else {
                    jb.put("operatecode", payStep.stepId)
                    // On the error path the step code and the JSON resultcode are both 1.
                    // errormessage is left out of the JSON when null, while errorCode, an Int, is
                    // always written.
                    payStep.setResultCode(1)
                    jb.put("errormessage", errorMessage)
                    jb.put("errorCode", errorCode)
                    jb.put("resultcode", 1)
                    bResultCode = jb.toString()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bResultCode = "{\"errormessage\": \"JSONException\"}"
            } finally {
                payStep.handleCallback(bResultCode)
            }
        }
    }

    /**
     * 上报支付取消结果
     *
     * @param activity     当前页面，用于在payStep为null时finish
     * @param payStep      当前支付步骤
     * @param errorMessage 错误信息
     * @param errorCode    错误码
     * @param model        支付结果模型
     */
    fun reportPayCancel(
        activity: Activity?,
        payStep: PayStep?,
        errorMessage: String?,
        errorCode: Int,
        model: PayResultModel?
    ) {
        if (payStep == null) {
            activity?.finish()
        } else {
            var bResultCode: String? = null
            try {
                // There is no else branch, so when openCallback is null bResultCode stays null and
                // handleCallback receives null. With a callback, the model is updated in place and
                // serialized with -2.
                if (payStep.openCallback != null) {
                    model?.errorCode = errorCode
                    model?.errorMessage = errorMessage
                    bResultCode = model?.getJsonObject(-2).toString()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bResultCode = "{\"errormessage\": \"JSONException\"}"
            } finally {
                payStep.handleCallback(bResultCode)
            }
        }
    }

    /**
     * 上报订单提交结果
     *
     * @param activity  当前页面，用于在payStep为null时finish
     * @param payStep   当前支付步骤
     * @param orderModel 支付订单模型
     */
    fun reportOrderInfo(
        activity: Activity?,
        payStep: PayStep?,
        orderModel: FastPayOrderModel?
    ) {
        if (payStep == null) {
            activity?.finish()
        } else {
            var bResultCode: String? = null
            val jb = JSONObject()
            try {
                // setResultCode(2) runs before the branch, so the step records 2 both on the
                // openCallback path (model JSON with -3) and on the plain JSON path.
                payStep.setResultCode(2)
                if (payStep.openCallback != null) {
                    bResultCode = orderModel?.payResult?.getJsonObject(-3).toString()
                } else {
                    jb.put("operatecode", payStep.stepId)
                    jb.put("resultcode", 2)

                    jb.put("billNo", orderModel?.orderSubmitPayment?.billNO)
                    jb.put("isNotNeedDelivery", orderModel?.orderSubmitPayment?.isNotNeedDelivery)
                    jb.put("orderid", orderModel?.orderSubmitPayment?.orderInfoModel?.orderID)
                    // The Elvis defaults count a missing orderModel or walletData as false, so
                    // isUseTravelMoney is always a concrete Boolean, true when either flag is set.
                    val isUseTravelMoney = (orderModel?.walletData?.selected ?: false)
                            || (orderModel?.walletData?.onlySelect ?: false)
                    jb.put("isUseTravelMoney", isUseTravelMoney)
                    bResultCode = jb.toString()
                }
            } catch (e: JSONException) {
                // This catch sets no fallback string, so a JSONException from a put leaves
                // bResultCode null and the callback below receives null.
                e.printStackTrace()
            } finally {
                payStep.handleCallback(bResultCode)
            }
        }
    }
}
