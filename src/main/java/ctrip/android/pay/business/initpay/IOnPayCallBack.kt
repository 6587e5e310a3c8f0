package ctrip.android.pay.business.initpay

import android.app.Activity

/**
 * resultJsonString is the JSON returned by the payment.
 */
interface IOnPayCallBack {
    /**
     * 支付结果回调
     *
     * @param resultJsonString 结果 JSON 字符串
     */
    fun onResult(activity: Activity?, resultJsonString: String): Boolean
}
