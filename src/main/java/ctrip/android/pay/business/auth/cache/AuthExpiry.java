/*
 * Reports whether more than 172800 seconds have passed since the auth time stored in the app's
 * private payment preferences.
 */
package ctrip.android.pay.business.auth.cache;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.android.pay.foundation.init.CtripPayInit;

public class AuthExpiry {

    public static boolean isAuthExpired() {
        SharedPreferences spf = CtripPayInit.INSTANCE.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the elapsed time counts from the epoch and the check
        // reports expired.
        long times = System.currentTimeMillis() - spf.getLong("CTRIP_PAY_AUTH_CURRENT_TIME", 0);
        long day = times / 1000;//s
        // 172800 秒，即两天
        return day > 172800;
    }
}
