/*
 * Callback that receives an Alipay authentication result as a single JSONObject.
 */
package ctrip.android.pay.business.auth.listener

import org.json.JSONObject

/**
 * 支付宝认证结果消息返回接口
 */

public interface OnAliAuthResult {
    fun result(resultJson: JSONObject)
}
