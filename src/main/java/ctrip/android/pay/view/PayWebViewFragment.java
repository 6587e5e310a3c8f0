/*
 * Shows a web page inside the pay flow and hands off to an external app when the page navigates to
 * an mbspay: link. initData reads the title, loading flag, URL and target package from mExtraData.
 * It then loads the URL into a WebView whose client, built in initViews, toggles the loading view
 * and tracks the current URL. On an mbspay: link the fragment registers itself with the host
 * activity for new intents. The returning intent's CCBPARAM extra goes into static fields on
 * CtripPayBaseActivity, and the next onResume finishes the activity. The back key is swallowed
 * while a page is loading.
 */
package ctrip.android.pay.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.callback2.NewIntentListener;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.qrcode.CtripPayBaseFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.view.h5.view.CtripWebView;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.util.CheckDoubleClick;

public class PayWebViewFragment extends CtripPayBaseFragment implements NewIntentListener , IOnKeyBackEvent

{
    public static final String TAG = PayWebViewFragment.class.getName();

    /**
     * Bundle keys read by initData from mExtraData. URL sets the page to load, and PACKAGE_NAME
     * names the app checked before an mbspay: hand-off.
     */
    public static final String TITLE_NAME = "title_name", IS_SHOW_TITLE = "is_show_title", IS_SHOW_LOADING = "is_show_loading";

    public static final String PACKAGE_NAME = "package_name";

    public static final String URL = "url";

    private CtripTitleView titleView;

    private String title = "";

    private boolean showTitle = false;

    private boolean showLoading = false;


    private CtripLoadingLayout loadingLayout;

    private CtripWebView webView;

    private CtripWebViewClient webViewClient;

    private String url;

    private String packageName;

    /**
     * Set by showLoadingView and cleared by hideLoadingView. consumeKeyBackEvent returns it, so
     * back presses are swallowed until onPageFinished.
     */
    private boolean isLoading = false;

    /**
     * Set in onNewIntent and consumed by the next onResume, which then finishes the activity.
     */
    private boolean hasNewIntent = false;



    /**
     * Retry handler for the loading layout's error view. Rapid repeat taps are ignored, and the
     * error is hidden before the reload.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (loadingLayout != null)
                loadingLayout.hideError();
            webView.loadUrl(url);
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pay_webview_layout, null);
    }

    @Override
    protected void initViews(View view) {
        titleView = (CtripTitleView) view.findViewById(R.id.pay_webview_fragmet_title);
        loadingLayout = (CtripLoadingLayout) view.findViewById(R.id.pay_webview_fragment_loading_content);
        webView = (CtripWebView) view.findViewById(R.id.pay_webview_fragment_webview);
        // Must be created here, because initData attaches it to the WebView.
        webViewClient = new CtripWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                // For mbspay: links this returns true whether or not the target package is
                // installed, so the WebView never loads the link itself. Only an exception leaves
                // it false and lets the WebView handle the link, for example a ClassCastException
                // when the host activity is not a CtripPayActivity.
                if (url.startsWith("mbspay:")) {
                    try {
                        PackageManager packageManager = getActivity().getPackageManager();
                        // Only the presence of a launch intent for packageName is checked. The
                        // link itself is started as ACTION_VIEW, and the listener is registered
                        // just before so the return intent reaches onNewIntent.
                        Intent i = packageManager
                                .getLaunchIntentForPackage(packageName);

                        // 目标应用未安装时不跳转
                        if (i != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            ((CtripPayActivity) getActivity()).setNewIntentListener(PayWebViewFragment.this);
                            startActivity(intent);
                        }
                        flag = true;
                    } catch (Exception e) {
                        PayLogUtil.logExceptionWithDevTrace(e, "o_pay_mbspay_jump_fail");
                        e.printStackTrace();
                    }
                }
                return flag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingView();
                // Keeps url pointing at the page now loading, so a retry reloads that page rather
                // than the first URL.
                setUrl(url);
            }


        };
    }

    @Override
    protected void initListeners() {
        loadingLayout.setRefreashClickListener(refreshClickListener);
    }

    @Override
    protected void initPresenters() {

    }

    @Override
    protected void initData() {
        if (mExtraData != null) {
            title = mExtraData.getString(TITLE_NAME);
            showTitle = mExtraData.getBoolean(IS_SHOW_TITLE, showTitle);
            showLoading = mExtraData.getBoolean(IS_SHOW_LOADING, showLoading);
            // This replaces the IS_SHOW_TITLE value read above, so title visibility depends only
            // on whether a non-empty title was passed.
            showTitle = title != null && !title.equals("");
            url = mExtraData.getString(URL);
            packageName = mExtraData.getString(PACKAGE_NAME);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        if (showTitle) {
            titleView.setTitleText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Without IS_SHOW_LOADING no spinner shows until onPageStarted calls showLoadingView.
        if (showLoading) {
            showLoadingView();
        }
        // JavaScript is enabled before the client is attached and the first load starts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    public void showLoadingView() {
        isLoading = true;
        if (null != loadingLayout) {
            loadingLayout.hideError();
            loadingLayout.showProcess();
        }
    }

    public void hideLoadingView() {
        isLoading = false;
        if (null != loadingLayout) {
            loadingLayout.removeProcess();
        }
    }

    public void finishActivity() {
        ((CtripBaseActivity) getActivity()).finishCurrentActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // The WebView is destroyed so it releases its resources; the other views are only
            // dereferenced.
            webView.destroy();
            webView = null;
        }
        if (null != webViewClient) {
            webViewClient = null;
        }
        if (null != loadingLayout) {
            loadingLayout = null;
        }
        if (null != titleView) {
            titleView = null;
        }
    }

    /**
     * @see IOnKeyBackEvent#consumeKeyBackEvent()
     */
    @Override
    public boolean consumeKeyBackEvent() {
        // While loading this returns true, so the back press is consumed. Otherwise it clears the
        // pending CCBPARAM and sets ignoreResumeRefresh before the activity handles back.
        if (!isLoading) {
            CtripPayBaseActivity.pendingCcbParam = null;
            CtripPayBaseActivity.ignoreResumeRefresh = true;
        }
        return isLoading;
    }

    @Override
    public void onNewIntent(Intent intent) {
        hasNewIntent = true;
        // Stores the CCBPARAM extra, which is null when absent, in a static field. It also
        // re-enables the resume refresh that a back press suppresses.
        CtripPayBaseActivity.pendingCcbParam = intent.getStringExtra("CCBPARAM");
        CtripPayBaseActivity.ignoreResumeRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only after onNewIntent has set the flag. It unregisters this fragment so later
        // intents are not routed here, then closes the activity. getActivity() is checked because
        // it is null once the fragment is detached.
        if (hasNewIntent && (getActivity() != null)) {
            hasNewIntent = false;
            ((CtripPayActivity) getActivity()).removeNewIntentListener(this);
            finishActivity();
        }
    }
}
