/*
 * A static helper with no state. It checks that the activity exists and that Alipay is installed,
 * asks the package manager for that app's launch intent, and starts it.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.foundation.util.PackageUtils;

/**
 * Hands the fast-pay order over to the Alipay app for its pay-later service.
 */
public class AliPayLaterHelper {

    /**
     * Opens Alipay when it is installed; without it nothing opens and the caller's flow ends.
     */
    public static void gotoAlipayLater(Activity activity, BindToPayModel bindToPay) {
        if (activity == null || !PackageUtils.isAlipayLocalInstalled()) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package has no launchable activity, so a
        // missing intent also ends without opening anything.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
