/*
 * Answers WeChat queries for payment: when CtripPayInit.isCtripAPP is set it asks over the Bus
 * with the Pay type, otherwise it uses local values.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.bus.Bus
import ctrip.android.pay.foundation.init.CtripPayInit

object PayWechatUtil {

    enum class WeChatBussinessType {
        Login,
        Pay
    }

    fun hasWeChatMark(): Boolean {
        if (CtripPayInit.isCtripAPP) {
            val callData = Bus.callData(CtripPayInit.application, "login/hasWeChatMark", WeChatBussinessType.Pay)
            // A null or non-Boolean reply counts as no mark.
            return (callData as? Boolean) ?: false
        }
        return false
    }

    val wechatAppid: String get() {
        if (CtripPayInit.isCtripAPP) {
            val callData = Bus.callData(CtripPayInit.application, "login/getWechatAppid", WeChatBussinessType.Pay)
            // A null or non-String reply yields an empty id.
            return (callData as? String) ?: ""
        }
        return CtripPayInit.weChatAppid
    }
}
