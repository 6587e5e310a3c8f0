/*
 * Reacts to the H5 page reporting that a payment password was set. When type and resultCode both
 * equal 1, it logs a completion event for the flow whose flag is set in the shared PayDataStore,
 * checking loan pay before gift-card pay. It then clears that flag and the stored order info; any
 * other input does nothing.
 */
package ctrip.android.pay.view.h5jobs

import android.app.Activity
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONObject

/**
 * hybrid
 * 设置支付密码
 *
 */
class H5PayPasswordSettingJob : BaseH5Job {
    companion object {}

    constructor(h5Fragment: H5Fragment) : super(h5Fragment)

    constructor(activity: Activity) : super(activity)

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener?) {
        if (null != jsonObject) {
            val settingType = jsonObject.optInt("type")
            val resultCode = jsonObject.optInt("resultCode")
            // optInt returns 0 for a missing key, so a request without type or resultCode is
            // ignored.
            if (settingType == 1 && resultCode == 1) {
                // Only one flag is handled per call; if both are set, the gift-card flag remains
                // for a later call.
                if (PayDataStore.getValue("password_setting_loan_pay") == true) {
                    val orderInfoModel = PayDataStore.getValue("DATA_ORDER_INFO") as? LogTraceViewModel
                    PayLogUtil.payLogAction("c_pay_setpassword_loanpay_complete", orderInfoModel)
                    PayDataStore.removeValue("password_setting_loan_pay")
                } else if (PayDataStore.getValue("password_setting_gift_card_pay") == true) {
                    val orderInfoModel = PayDataStore.getValue("DATA_ORDER_INFO") as? LogTraceViewModel
                    PayLogUtil.payLogAction("c_pay_setpassword_wallet_complete", orderInfoModel)
                    PayDataStore.removeValue("password_setting_gift_card_pay")
                }
                // The order info is removed even when neither flag was set.
                PayDataStore.removeValue("DATA_ORDER_INFO")
            }
        }
    }
}
