/*
 * Logs a dev trace event named after a scene with the order's identifiers, and shows a system-busy
 * toast that carries a page code.
 */
package ctrip.android.pay.business.image;

import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;

public class PayDiagnostics {

    /**
     * An empty scene logs nothing, and missing ids are sent as empty strings; for example, scene
     * "submit" logs "o_pay_ordinary_submit".
     */
    public static void logOrdinaryTrace(String scene, String requestId, String orderId, String merchantId) {
        if (!TextUtils.isEmpty(scene)) {
            HashMap map = new HashMap();
            map.put("requestId", TextUtils.isEmpty(requestId)? "" : requestId);
            map.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
            map.put("merchantId", TextUtils.isEmpty(merchantId) ? "" : merchantId);
            PayLogUtil.logDevTrace("o_pay_ordinary_" + scene, map);
        }
    }

    /**
     * The toast text ends with the page code after P, for example "(P123)". This branch posts the
     * toast through runOnUiThread because it runs off the main thread.
     */
    public static void showBusyToast(final String pageCode) {
        if (!ThreadUtils.isMainThread()) {

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showToast("系统繁忙,请稍后重试(P" + pageCode + ")");
                }
            });
        }
    }

}
