/*
 * Stand-in for the host app's ctrip.business.schema.IntentHandlerUtil: a URL in the app's own
 * scheme (not a web page) is opened by the router instead of the WebView.
 */
package ctrip.business.schema;

import android.content.Context;
import android.net.Uri;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;

public class IntentHandlerUtil {

    /** Opens url through the router when it is not a web URL; true when it was handled so. */
    public static boolean isJumpByUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        Context context = FoundationContextHolder.getCurrentActivity();
        return CTRouter.openUri(context != null ? context : FoundationContextHolder.getContext(), url, null);
    }
}
