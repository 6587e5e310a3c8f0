/*
 * Stand-in for the host app's ctrip.business.util.SSLUtil: answers a WebView SSL error. A page with
 * a bad certificate is never loaded: the request is cancelled unless proceed is asked for.
 */
package ctrip.business.util;

import android.webkit.SslErrorHandler;

public class SSLUtil {

    public static void handleWebViewSSLError(SslErrorHandler handler, boolean proceed) {
        if (handler == null) {
            return;
        }
        if (proceed) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }
}
