/*
 * Stand-in for the Alipay SDK's sign-in call (com.alipay.sdk.app.AuthTask). The Alipay app is not on
 * this device: the sign-in ends as cancelled (resultStatus 6001), unless a test's own call to
 * PayTask.setNextResult gives the next result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Unlike the Alipay SDK, this stub shows no sign-in and ignores authInfo; it returns the
     * queued result, or cancelled when none is queued.
     */
    public String auth(String authInfo, boolean showLoading) {
        return PayTask.format(PayTask.takeResult());
    }
}
