/*
 * Shows a payment page in a web view and hands the payment outcome back to the activity that
 * started it. onCreate reads the page URL and flags from the launching intent. It attaches a
 * CtripWebViewClient, whose PayResultListener ends the activity with RESULT_OK and the trade
 * number and result. It also attaches a WebChromeClient that shows or hides the loading indicator
 * as the page progresses. When no network is available, a dialog tagged net_error offers to dial
 * the channel's phone number, and the back key walks the web history before leaving the activity.
 */
package ctrip.android.pay.view.otherpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.activity.manager.CtripDialogManager;
import ctrip.android.activity.model.CtripDialogType;
import ctrip.android.fragment.dialog.CtripExcuteDialogFragmentCallBack;
import ctrip.android.pay.R;
import ctrip.android.pay.view.CtripWebViewClient;
import ctrip.base.core.util.CallUtil;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.component.widget.CtripWebView;
import ctrip.base.logical.component.widget.loadinglayout.CtripLoadingCallBackListener;
import ctrip.base.logical.component.widget.loadinglayout.CtripLoadingLayout;
import ctrip.base.logical.model.exchangeModel.CtripDialogExchangeModel;
import ctrip.base.logical.util.ChannelManageUtil;
import ctrip.business.viewmodel.ResponseModel;
import ctrip.foundation.util.NetworkStateUtil;

/**************************************************
 *    从wap版支付页面跳转
 **************************************************/
public class OtherPayActivity extends CtripBaseActivityV2 implements CtripExcuteDialogFragmentCallBack {
    
    /**
     * Intent extra names; onCreate reads three of them: the page URL, the detail flag and the
     * worker tag.
     */
    public static String otherPayClassNameKey = "OTHER_PAY_CLASS_NAME";
    public static String paymentInfoXmlKey = "PAYMENT_INFO_XML";
    public static String isFromDetailKey = "IS_FROM_DETAIL";
    public static String workerTagKey = "WORKER_TAG";
    
    private CtripLoadingLayout loadingLayout; 
    private CtripWebViewClient webViewClient;
    private CtripWebView webView;
    /**
     * Starts empty but is overwritten by the intent extra, which getStringExtra returns as null
     * when the launcher omitted it.
     */
    private String payUrl = "";
    private View contentView;
    private boolean isFromDetail = false;
    private String workerTag;
    
    private CtripWebViewClient.PayResultListener payResultListener = new CtripWebViewClient.PayResultListener() {
        
        //回调的intent里面有tradeno 和 result
        @Override
        public void onPayResult(String tradeNo, String result) {
            Intent intent = new Intent();
            intent.putExtra("trade_no", tradeNo);
            intent.putExtra("result", result);
            
            setResult(Activity.RESULT_OK, intent);
            // Stops any pending load, so the web view does not keep navigating while the activity
            // finishes with its result already set.
            webView.stopLoading();
            finish();
        }
    };
    
    private CtripLoadingCallBackListener loadingCallBackListener = new CtripLoadingCallBackListener() {
        
        @Override
        public void businessSuccess(String workerTag, ResponseModel res,
                boolean backgroundRun) {
            
        }
        
        @Override
        public void businessFail(String workerTag, ResponseModel res,
                boolean backgroundRun) {
            
        }
        
        @Override
        public void businessCancel(String workerTag, ResponseModel res) {
            
        }
    };
    
    
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 keeps the loading indicator visible; it is removed only at
            // 100, which WebView reports when the page has finished loading.
            if (newProgress != 100) {
                loadingLayout.showProcess();
            }
            else {
                if (isFromDetail) {
                } 
                loadingLayout.removeProcess();
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if(intent != null){
            // Missing extras leave isFromDetail false.
            isFromDetail = intent.getBooleanExtra(isFromDetailKey, false);
            payUrl = intent.getStringExtra(paymentInfoXmlKey);
            workerTag = intent.getStringExtra(workerTagKey);
        }
        
        contentView = LayoutInflater.from(this).inflate(R.layout.pay_layout_other_acitvity, null);
        // The loading layout is looked up before the chrome client is attached, because
        // onProgressChanged uses it as soon as loading begins.
        loadingLayout = (CtripLoadingLayout) contentView.findViewById(R.id.other_pay_loading_content);
        
        webView = (CtripWebView) contentView.findViewById(R.id.other_pay_web);
        // setAllowContentAccess exists only from API 11, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	webView.getSettings().setAllowContentAccess(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        
        loadingLayout.setCallBackListener(loadingCallBackListener);
        
        // The client is fully configured before it is attached and before loadUrl, so even the
        // first page reports results through payResultListener with the "PAY" prefix set.
        webViewClient = new CtripWebViewClient();
        webViewClient.setActionCodePrefix("PAY");
        webViewClient.setFromDetail(isFromDetail);
        webViewClient.setPayResultListener(payResultListener);
        
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.loadUrl(payUrl);
        
        setContentView(contentView);
        
        // The page load has already been started; when offline, the dialog adds a choice between
        // calling by phone and giving up.
        if(!NetworkStateUtil.checkNetworkState()){
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder  builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE,"net_error");
            builder.setDialogTitle(getString(R.string.Tip_title)).
                setDialogContext(getString(R.string.network_unavaiable_msg)).
                setPostiveText(CtripBaseApplication.getInstance().getApplicationContext().getString(R.string.pay_call)).
                setNegativeText(getString(R.string.pay_give_up));    
            CtripDialogExchangeModel  model = builder.creat();
            CtripDialogManager.showDialogFragment(getSupportFragmentManager(), model, null, this);
        }
    }
    
    @Override
    public void finishCurrentActivity() {
        super.finishCurrentActivity();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean result = false;
        // Back first navigates the web view's history; the activity's default handling runs only
        // when there is no earlier page.
        if(KeyEvent.KEYCODE_BACK == KeyCode)
        {
            getWindow().getDecorView().clearAnimation();
            if(webView.canGoBack())
            {
                webView.goBack();
                result = true;
            }
            else
            {
                result = super.onKeyDown(KeyCode, event);
            }
        }
        else
        {
            result = super.onKeyDown(KeyCode, event);
        }
        return result;
    }
 
    @Override
    public void onPositiveBtnClick(String tag) {
        // Only the net_error dialog is handled; the call goes to the number ChannelManageUtil
        // returns.
        if(tag.equals("net_error")){
            CallUtil.makeCall(OtherPayActivity.this, ChannelManageUtil.getTelNumberStr(), null, null);
        }
        
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        
    }


}
