/*
 * Stand-in for the host app's share helper (ctrip.base.logical.util.ShareUtil): tells whether the
 * WeChat app is installed, from the package manager.
 */
package ctrip.base.logical.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtil {

    private final Context context;

    private ShareUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShareUtil getInstance(Context context) {
        return new ShareUtil(context);
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
