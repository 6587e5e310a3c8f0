/*
 * Stand-in for the host app's hybrid page fragment (ctrip.android.view.h5.view.H5Fragment), on AndroidX Fragment.
 * Shows one H5WebView in a plain layout and loads the "load url" argument; subclasses may swap the
 * web view (addWebView) and take over URL loads (shouldOverrideUrlLoadingForSubClass).
 */
package ctrip.android.view.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ctrip.android.view.h5.plugin.H5UtilPlugin;

public class H5Fragment extends Fragment {

    public static final String TAG = "H5Fragment";
    public static final String URL_KEY = "load url";

    /** Gets the result of a permission request that the page started. */
    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Posted when the page should take (true) or give up (false) the input focus. */
    public static class FocusEvent {
        public final boolean focus;

        public FocusEvent(boolean focus) {
            this.focus = focus;
        }
    }

    /** The layout that holds the web view. */
    public static class ContentLayout extends FrameLayout {
        public ContentLayout(Context context) {
            super(context);
        }

        public void setContentView(View view) {
            removeAllViews();
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public H5WebView mWebView;
    public ContentLayout historyPullLayout;
    public H5UtilPlugin h5UtilPlugin;
    private PermissionResultListener permissionResultListener;

    public H5Fragment() {
    }

    @SuppressLint("ValidFragment")
    public H5Fragment(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        historyPullLayout = new ContentLayout(inflater.getContext());
        h5UtilPlugin = new H5UtilPlugin(this);
        addWebView();
        if (mWebView != null) {
            mWebView.initWebView(this, mWebView, new H5WebView.IWebViewEventListener() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView webView, String url, boolean canForward, boolean canBack) {
                }

                @Override
                public boolean overrideUrlLoading(WebView webView, String url) {
                    return shouldOverrideUrlLoadingForSubClass(url);
                }

                @Override
                public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {
                }
            });
            String url = getArguments() == null ? null : getArguments().getString(URL_KEY);
            if (url != null && !url.isEmpty()) {
                loadURLWithCustomHeaderIfCan(url);
            }
        }
        return historyPullLayout;
    }

    protected void addWebView() {
        mWebView = new H5WebView(getContext());
        historyPullLayout.setContentView(mWebView);
    }

    /** Whether a subclass takes over the load of this URL; the base takes none. */
    protected boolean shouldOverrideUrlLoadingForSubClass(String url) {
        return false;
    }

    public void loadURLWithCustomHeaderIfCan(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    public void setPermissionResultListener(PermissionResultListener listener) {
        permissionResultListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionResultListener != null) {
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
