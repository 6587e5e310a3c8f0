/*
 * A WebView client that watches a payment site for its result page and reports that page's
 * "result" query value to a PayResultListener. Resource loads are matched against the production
 * host only, while navigations pick the test or production host through Env.isTestEnv. Success and
 * failure page prefixes are matched but trigger nothing, so only the result page reaches the
 * listener. Load errors are logged as a dev trace, SSL errors are handed to SSLUtil, and the
 * first-event flags each change once.
 */
package ctrip.android.pay.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.business.util.SSLUtil;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CtripWebViewClient extends WebViewClient {

    /**
     * Receives the full result-page URL and the raw value of its "result" parameter, which can be
     * null if the parameter is missing.
     */
    public interface PayResultListener{
        void onPayResult(String url, String result);
    }

    private PayResultListener payResultListener;
    private boolean isFirstReceivedError = true, isFirstReceivedSslError = true,
                    isFirstPageFinished = true;

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        LogUtil.d("CtripWebViewClient==" + url);
        // The success and failure prefixes must be tested before the result prefix; a URL matching
        // them falls into an empty branch and is not reported.
        if (url.startsWith("https://secure.payment.example/wapSecurity/PaySuccess.aspx")) {
        } else if (url.startsWith("https://secure.payment.example/wapSecurity/PayFail.aspx")) {
        } else if (url.startsWith("https://secure.payment.example/wapSecurity/PayResult.aspx")) {
            // 请根据自身业务逻辑决定什么时候完成支付
            if (payResultListener != null) {
                payResultListener.onPayResult(url, getParameter(url, "result"));
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.d("CtripWebViewClient==" + failingUrl);
        // Each failed load is recorded with its failing URL under the o_webview_load_fail trace
        // key.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", failingUrl);
        PayLogUtil.logDevTrace("o_webview_load_fail", paramsMap);
        if (isFirstReceivedError) {
            isFirstReceivedError = false;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // The decision to proceed or cancel is left entirely to SSLUtil; false is passed as its
        // second argument.
        SSLUtil.handleWebViewSSLError(handler, false);

        if (isFirstReceivedSslError) {
            isFirstReceivedSslError = false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isFirstPageFinished) {
            isFirstPageFinished = false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that IntentHandlerUtil handles as jumps return true, so the WebView does not load
        // them and no result is reported.
        if (IntentHandlerUtil.isJumpByUrl(url))
            return true;

        LogUtil.e("Third_Play", url);
        // The host prefix is chosen per environment, so a test build reports only the test host's
        // result page.
        if (Env.isTestEnv()) {
            if (url.startsWith("https://securetest.payment.example/wapSecurity/PaySuccess.aspx")) {
            } else if (url.startsWith("https://securetest.payment.example/wapSecurity/PayFail.aspx")) {
            } else if (url.startsWith("https://securetest.payment.example/wapSecurity/PayResult.aspx")) {
                // 请根据自身业务逻辑决定什么时候完成支付
                if (payResultListener != null) {
                    payResultListener.onPayResult(url, getParameter(url, "result"));
                }
            }
        } else {
            if (url.startsWith("https://secure.payment.example/wapSecurity/PaySuccess.aspx")) {
            } else if (url.startsWith("https://secure.payment.example/wapSecurity/PayFail.aspx")) {
            } else if (url.startsWith("https://secure.payment.example/wapSecurity/PayResult.aspx")) {
                // 请根据自身业务逻辑决定什么时候完成支付
                if (payResultListener != null) {
                    payResultListener.onPayResult(url, getParameter(url, "result"));
                }
            }

        }
        // Other URLs go to the default WebViewClient behaviour, which lets the WebView load them.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 支付结果监听
     * 
     * @param payResultListener
     */
    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public PayResultListener getPayResultListener() {
        return payResultListener;
    }
    
    /**
     * Finds the first "name=" anywhere in the URL and returns the text up to the next '&' or the
     * end, with no decoding. Example: ".../PayResult.aspx?result=0&x=1" with "result" gives "0".
     * It returns "" for a null or empty name and null when the name is not found.
     */
    public static String getParameter(String url, String param) {
        String paramValue = null;
        if (param == null || param.equals("")){
            return "";
        }
        param += "=";

        int index = url.indexOf(param);
        if (index < 0) {
            return null;
        }
        index += param.length();
        int endIndex = url.indexOf("&", index);

        if (endIndex == -1) {
            endIndex = url.length();
        }
        paramValue = url.substring(index, endIndex);
        return paramValue;
    }
}
