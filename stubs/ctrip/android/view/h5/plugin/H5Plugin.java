/*
 * Stand-in for the host app's hybrid plugin base (ctrip.android.view.h5.plugin.H5Plugin).
 * A plugin is bound to one H5Fragment; callBackToH5 hands a result to the page's JavaScript.
 */
package ctrip.android.view.h5.plugin;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import ctrip.android.view.h5.view.H5Fragment;

public class H5Plugin {

    protected H5Fragment h5Fragment;
    protected Activity h5Activity;

    public H5Plugin(H5Fragment h5Fragment) {
        this.h5Fragment = h5Fragment;
        this.h5Activity = h5Fragment == null ? null : h5Fragment.getActivity();
    }

    protected void writeLog(String message) {
        Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    /** Calls the page's callback function (by its tag name) with the result. */
    public void callBackToH5(String callbackTagName, JSONObject argumentsDict) {
        WebView webView = h5Fragment == null ? null : h5Fragment.mWebView;
        if (webView == null || callbackTagName == null || callbackTagName.isEmpty()) {
            return;
        }
        final String script = "javascript:" + callbackTagName + "(" + (argumentsDict == null ? "null" : argumentsDict.toString()) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
