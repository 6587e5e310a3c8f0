/*
 * Stand-in for the Alipay SDK's pay call (com.alipay.sdk.app.PayTask). The Alipay app is another
 * program and is not on this device: a payment ends as cancelled by the user (resultStatus 6001),
 * unless a test's own call to setNextResult gives the result of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** The result (keys resultStatus, result, memo) of the next payment only. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    static synchronized Map<String, String> takeResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "user cancelled");
        }
        return result;
    }

    static String format(Map<String, String> result) {
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }

    /**
     * Returns a fixed string, not the version of an Alipay SDK.
     */
    public String getVersion() {
        return "stand-in";
    }

    /**
     * Unlike the Alipay SDK, this stub shows no payment and ignores orderInfo and showLoading; it
     * returns the queued result map, or cancelled when none is queued.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return takeResult();
    }

    public String pay(String orderInfo) {
        return format(takeResult());
    }
}
