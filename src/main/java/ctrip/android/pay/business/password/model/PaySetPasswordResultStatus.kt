/*
 * Lists the set-password outcomes, each with a numeric status and a message, and getPasswordResult
 * logs that pair and serializes it together with the token into a JSON string.
 */
package ctrip.android.pay.business.password.model

import ctrip.android.pay.foundation.util.PayLogUtil

import org.json.JSONObject

enum class PaySetPasswordResultStatus(
    val status: Int,
    val rmsg: String
) {

    PASSWORD_SET_SUCCESS(1, "设置成功"),
    PASSWORD_SET_FAILED(2, "支付密码设置失败"),
    PASSWORD_SET_CANCEL(3, "取消"),
    PASSWORD_SET_RESOLVE_PARAMS_ERROR(4, "缺少必要参数"),
    PASSWORD_EXIST(5, "支付密码已存在");

    fun getPasswordResult(passwordToken: String?): String {
        PayLogUtil.payLogDevTrace("o_pay_setpassword_result_status", "$status=$rmsg")
        return JSONObject().apply {
            put("resultCode", status)
            put("resultMessage", rmsg)
            // A null token is written as an empty string, so the passwordToken key is always
            // present.
            put("passwordToken", passwordToken ?: "")
        }.toString()
    }

}
