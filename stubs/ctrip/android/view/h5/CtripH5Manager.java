/*
 * Stand-in for the host app's URL opener (ctrip.android.view.h5.CtripH5Manager).
 * Web and file URLs open in H5Container; other URLs go to whatever activity views them.
 */
package ctrip.android.view.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;

public class CtripH5Manager {

    public static void goToH5Container(Context context, String url, String title) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, H5Container.class);
        intent.putExtra(H5Fragment.URL_KEY, url);
        intent.putExtra("page name", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean openUrl(Context context, String url, String title) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
            goToH5Container(context, url, title);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** As openUrl(context, url, title); the flags (hide the title bar, show the title) only style the page. */
    public static boolean openUrl(Context context, String url, String title, boolean hideNavBar, boolean showTitle) {
        return openUrl(context, url, title);
    }
}
