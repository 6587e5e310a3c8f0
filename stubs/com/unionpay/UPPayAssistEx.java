/*
 * Stand-in for the UnionPay SDK's entry (com.unionpay.UPPayAssistEx). The UnionPay app is another
 * program and is not on this device: the wallet reports not installed, a payment is not started
 * (-1) and the phone-wallet query answers an error, unless a test's own call to
 * setWalletInstalled says otherwise (then a payment counts as started, 0, and its result comes
 * back as the app's activity result would).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    /** The SDK's cached instance, which the module clears between payments. */
    private static Object G;

    private static volatile boolean walletInstalled;

    public UPPayAssistEx() {
    }

    public static void setWalletInstalled(boolean installed) {
        walletInstalled = installed;
    }

    public static boolean checkWalletInstalled(Context context) {
        return walletInstalled;
    }

    /**
     * Unlike the UnionPay SDK, this stub opens no payment screen and ignores spId, sysProvider and
     * mode: it only answers PLUGIN_VALID or PLUGIN_NOT_FOUND, and no payment result follows from
     * this call.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return walletInstalled && activity != null && tn != null ? PLUGIN_VALID : PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode, String seType) {
        return startPay(activity, spId, sysProvider, tn, mode);
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError(null, null, "01", "no phone wallet on this device");
        }
        return PLUGIN_NOT_FOUND;
    }
}
