/*
 * Stand-in for the host app's web view (ctrip.android.view.h5.view.CtripWebView): a plain WebView.
 */
package ctrip.android.view.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CtripWebView extends WebView {

    public CtripWebView(Context context) {
        super(context);
    }

    public CtripWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
