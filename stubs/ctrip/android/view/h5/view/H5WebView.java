/*
 * Stand-in for the host app's hybrid web view (ctrip.android.view.h5.view.H5WebView).
 * init sets JavaScript on and hands page events to the IWebViewEventListener.
 */
package ctrip.android.view.h5.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public class H5WebView extends CtripWebView {

    /** Page events of the web view. */
    public interface IWebViewEventListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url, boolean canForward, boolean canBack);

        boolean overrideUrlLoading(WebView webView, String url);

        void receivedError(WebView webView, int errorCode, String description, String failingUrl);
    }

    private IWebViewEventListener webViewEventListener;

    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Object fragment) {
        initWebView(fragment, this, webViewEventListener);
    }

    public void initWebView(Object fragment, H5WebView webView, IWebViewEventListener listener) {
        if (listener != null) {
            webViewEventListener = listener;
        }
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewEventListener != null) {
                    webViewEventListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewEventListener != null) {
                    webViewEventListener.onPageFinished(view, url, view.canGoForward(), view.canGoBack());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewEventListener != null && webViewEventListener.overrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewEventListener != null) {
                    webViewEventListener.receivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setWebViewEventListener(IWebViewEventListener listener) {
        webViewEventListener = listener;
    }

    /** Stops loading and empties the page. */
    public void clear() {
        stopLoading();
        loadUrl("about:blank");
    }

    /** Loads the URL; the host checks first that its hybrid package is there, which the stand-in has no need of. */
    public void loadUrlWithPackageCheck(String url) {
        loadUrl(url);
    }

    public void loadUrlWithPackageCheck(String url, HashMap<String, String> headers) {
        if (headers == null) {
            loadUrl(url);
        } else {
            loadUrl(url, headers);
        }
    }
}
