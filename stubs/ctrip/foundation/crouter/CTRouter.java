/*
 * Stand-in for the host app's URL router ctrip.foundation.crouter.CTRouter: opens a URL with an
 * ACTION_VIEW intent (the title as an extra). Returns whether an activity was started.
 */
package ctrip.foundation.crouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class CTRouter {

    public static boolean openUri(Context context, String url, String title) {
        if (context == null || StringUtil.emptyOrNull(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!StringUtil.emptyOrNull(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e("CTRouter", "no activity for " + url);
            return false;
        }
    }

    /** The host's full form; the stand-in host has no login check and no RN pages, so it opens the URL. */
    public static boolean openUri(Context context, String url, String title, String extra, boolean canOpenRn,
                                  boolean isCheckLogin, String source) {
        return openUri(context, url, title);
    }
}
