/*
 * Helpers for payment checks: one logs a dev trace event under a caller-supplied key suffix, the
 * other shows a busy-system toast carrying an error code, posting it to the UI thread when needed.
 */
package ctrip.android.pay.business.utils;

import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;

public class PayCheckUtil {

    public static void logTracePayOrdinary(final String key,
                                           final String requestId,
                                           final String orderId,
                                           final String merchantId) {
        // An empty key logs nothing; null or empty IDs are sent as empty strings, so every trace
        // carries all three fields.
        if (TextUtils.isEmpty(key)) return;
        HashMap traceParams = new HashMap<>();
        traceParams.put("requestId", TextUtils.isEmpty(requestId) ? "" : requestId);
        traceParams.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
        traceParams.put("merchantId", TextUtils.isEmpty(merchantId) ? "" : merchantId);
        PayLogUtil.logDevTrace("o_pay_ordinary_" + key, traceParams);
    }

    public static void paramErrorToast(final String key) {
        // Toasts are shown on the main thread, so calls from other threads repost the same
        // message; key "12" shows (P12).
        if(ThreadUtils.isMainThread()){
            CommonUtil.showToast("系统繁忙,请稍后重试" + "(P" + key + ")");
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showToast("系统繁忙,请稍后重试" + "(P" + key + ")");
                }
            });
        }
    }
}
