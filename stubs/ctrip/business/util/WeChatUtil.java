/*
 * Stand-in for the host app's ctrip.business.util.WeChatUtil: whether WeChat is installed on the
 * device for a business (from the PackageManager).
 */
package ctrip.business.util;

import android.content.Context;
import android.content.pm.PackageManager;

import ctrip.foundation.FoundationContextHolder;

public class WeChatUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public enum WeChatBussinessType {
        Pay
    }

    public static boolean hasWeChatMark(WeChatBussinessType type) {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
