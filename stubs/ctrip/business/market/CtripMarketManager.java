/*
 * Stand-in for the host app's ctrip.business.market.CtripMarketManager: whether this install came
 * from the Google Play store (its installer package).
 */
package ctrip.business.market;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

public class CtripMarketManager {

    private static final String PLAY_STORE = "com.android.vending";

    @SuppressWarnings("deprecation")
    public static boolean isGoogleChannel() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return false;
        }
        try {
            return PLAY_STORE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
