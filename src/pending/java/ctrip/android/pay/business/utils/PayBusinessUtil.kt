/*
 * Groups payment helpers on the companion object. One converts bus insurance models into
 * InsuranceInformationModel. The others start the password verify and set-password flows over the
 * Bus, under the "payment/showPasswordControl" and "payment/setPasswordInfo" keys. Both flows pack
 * their arguments into a JSONObject and return the result, a JSONObject or null, through a
 * callback of type d. The private constructor prevents instances.
 */
package ctrip.android.pay.business.utils

import android.content.Context
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.verify.d
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel
import ctrip.android.pay.foundation.util.PayCommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.handle.PriceType
import ctrip.business.pay.bus.model.InsuranceInfoModel
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class PayBusinessUtil private constructor() {

    companion object {

        /**
         * 解析保险数据模型的兼容方法
         * ！！！ 在解析保险数据模型时使用此方法 ！！！
         *
         * 1.适配 Provider、币种字段兼容
         * 2.使用新的保险金额数据模型：PriceType
         */
        @JvmStatic
        fun parseInsuranceInfo(insuranceList: List<InsuranceInfoModel?>?): ArrayList<InsuranceInformationModel> {
            // Null or empty input gives a new empty list, never null.
            if (insuranceList.isNullOrEmpty()) return arrayListOf()

            return arrayListOf<InsuranceInformationModel>().apply {
                insuranceList.forEach {

                    // Null entries are skipped. Each entry is converted in its own try, so a
                    // failing entry is logged and left out while the rest are still added.
                    it ?: return@forEach

                    try {
                        val model = InsuranceInformationModel().apply {
                            insuranceAmount = PriceType(it.amount)

                            // A blank or missing currency defaults to "CNY". Otherwise it is
                            // upper-cased with the default locale, so "usd" becomes "USD".
                            insuranceCurrency = if (it.currency.isNullOrBlank())
                                "CNY" else it.currency!!.uppercase(Locale.getDefault())

                            provider = it.provider.toString()
                        }

                        add(model)

                    } catch (e: Exception) {
                        PayLogUtil.logExceptionWithDevTrace(e, "o_pay_parseInsuranceInfo_error")
                    }
                }
            }
        }

        fun verifyPassWord(
                context: Context?,
                pwdHintText: String? = "",
                fingerHintText: String? = "",
                shouldOpenFingerPay: Boolean = true,
                notShowSuccess: Boolean = false,
                source: String = "",
                sourceToken: String = "",
                callback: d?) {

            val obj = JSONObject()
            // The same ID is sent in the request and written into the result, so the reply can be
            // matched to this call.
            val passwordRequestId = PayCommonUtil.getPasswordRequestId()
            // A JSONException stops filling at the failing field, and the partial object is still
            // sent.
            try {
                obj.put("requestID", passwordRequestId)
                obj.put("pwdHintText", pwdHintText)
                obj.put("fingerHintText", fingerHintText)
                obj.put("shouldOpenFingerPay", shouldOpenFingerPay)
                obj.put("notShowSuccess", notShowSuccess)
                obj.put("source", source)
                obj.put("sourceToken", sourceToken)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Bus.callData(context, "payment/showPasswordControl", obj,
                    object : d {
                        override fun onVerifyResult(outJsonObject: JSONObject?) {
                            // A null result is passed on as null, without the request ID.
                            outJsonObject?.put("requestID", passwordRequestId)
                            callback?.onVerifyResult(outJsonObject)
                        }
                    })
        }

        fun setPassword(context: Context?,
                        source: String?,
                        passwordToken: String? = "",
                        ext: String? = "",
                        callback: d?,
                        isFullScreen: Boolean = false) {
            val obj = JSONObject()
            try {
                obj.put("source", source)
                obj.put("passwordToken", passwordToken)
                obj.put("ext", ext)
                obj.put("isFullScreen", isFullScreen)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The Bus receives the arguments as a JSON string, not as the JSONObject.
            Bus.asyncCallData(context, "payment/setPasswordInfo", object : BusObject.AsyncCallResultListener {
                override fun asyncCallResult(s: String?, os: Array<Any?>?) {
                    val result = try {
                        // Only the first element is read, via toString. A null or empty array
                        // gives null, and so does text that is not JSON, in which case the error
                        // is logged.
                        if (!os.isNullOrEmpty()) JSONObject(os[0].toString()) else null
                    } catch (e: Exception) {
                        PayLogUtil.logExceptionWithDevTrace(e, "o_pay_setpassword_back_error")
                        null
                    }
                    callback?.onVerifyResult(result)
                }
            }, obj.toString())
        }
    }
}
