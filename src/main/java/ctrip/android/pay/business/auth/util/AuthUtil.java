/*
 * Reports whether more than 48 hours (172,800 seconds) have passed since the millisecond timestamp
 * stored in the payment settings; if nothing is stored, the default of 0 makes it return true.
 */
package ctrip.android.pay.business.auth.util;

import ctrip.android.pay.foundation.util.PayKVStorageUtil;

public class AuthUtil {
    private static final String CTRIP_PAY_AUTH_CURRENT_TIME = "CTRIP_PAY_AUTH_CURRENT_TIME";

    public static boolean isSupportTimeDifferenceAuth() {
        long serverTime = PayKVStorageUtil.INSTANCE.getLong("ctrip_payment_setting", CTRIP_PAY_AUTH_CURRENT_TIME, 0);
        serverTime = (System.currentTimeMillis() - serverTime) / 1000;
        // 已超过48小时
        if (serverTime > 2 * 24 * 60 * 60) {
            return true;
        }

        return false;
    }
}
