/*
 * Loads a result URL into an H5 fragment's web view, first turning non-http webapp paths into
 * local hybrid module paths. It also supplies the ? or & choice used when appending query
 * parameters. Loading happens only when the URL, fragment and web view are all present and the
 * view is enabled; otherwise the first missing piece is logged as the reason.
 */
package ctrip.android.pay.view.component;

import android.os.Build;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.view.h5.url.H5URL;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class H5UrlLoader {

  public static void loadUrl(H5Fragment h5Fragment, String url) {
    HashMap<String, String> headerMap = new HashMap<String, String>();
    String clientID = ClientID.getClientID();
    if (!StringUtil.emptyOrNull(clientID)) {
      // Sent as a request header only when a client ID exists, and only the SDK branch below
      // passes headers.
      headerMap.put("mClientID", clientID);
    }
    if (!Env.isProductEnv()) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | URL_BUILD | 页面跳转，传进的URL是：" + url);
    }
    // Anything not starting with http goes through formatUrl, which may return null; that case
    // ends in the url null branch.
    if (!url.startsWith("http")) {
      url = formatUrl(url);
    }
    if (!StringUtil.emptyOrNull(url) && h5Fragment != null && h5Fragment.mWebView != null && h5Fragment.mWebView.isEnabled()) {
      if (!Env.isProductEnv()) {
        PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | URL_BUILD | loadUrl是：" + url);
      }
      PayLogUtil.payLogDevTrace("o_pay_hybrid_final_loadUrl", url);
      if (Build.VERSION.SDK_INT >= 8) {
        h5Fragment.mWebView.loadUrlWithPackageCheck(url, headerMap);
      } else {
        h5Fragment.mWebView.loadUrlWithPackageCheck(url);
      }
    } else {
      String failReason = "";
      if (StringUtil.emptyOrNull(url)) {
        failReason = " url null";
      } else if (h5Fragment == null) {
        failReason = " h5Fragment null";
      } else if (h5Fragment.mWebView == null) {
        failReason = " h5Fragment.mWebView null";
      } else if (!h5Fragment.mWebView.isEnabled()) {
        failReason = " h5Fragment.mWebView not Enabled";
      }
      if (!Env.isProductEnv()) {
        PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | URL_BUILD | 没有加载loadurl的原因：" + failReason);
      }
      PayLogUtil.payLogDevTrace("o_pay_hybrid_loadUrl_failed_cause", failReason);
    }
  }

  // 将 webapp/<模块>/<路径> 形式的地址转换为本地 hybrid 模块目录下的地址
  private static String formatUrl(String jumpUrl) {
    String realUrl = null;
    if (!StringUtil.emptyOrNull(jumpUrl)) {
      // Collapsing double slashes first keeps the index arithmetic below on single-slash paths.
      // Example: /webapp/payment/index.html#result gives module payment (the text between the
      // slash after webapp and the next slash) and path /index.html#result, so the result is the
      // hybrid folder path plus payment/index.html#result.
      jumpUrl = jumpUrl.replaceAll("//", "/");
      int start = -1;
      int startIndex = jumpUrl.indexOf("webapp");
      // Without webapp, or without a slash after the module name, null is returned.
      if (startIndex < 0) {
        return realUrl;
      }
      String tmp = jumpUrl.substring(startIndex);
      startIndex = startIndex + tmp.indexOf("/") + 1;
      String end = "";
      int endIndex = jumpUrl.substring(startIndex).indexOf("/");
      if (endIndex < 0) {
        return realUrl;
      } else {
        end = jumpUrl.substring(startIndex, startIndex + endIndex);
        start = startIndex + endIndex;
      }
      String resultPath = jumpUrl.substring(start);
      // Any path before a # is replaced by /index.html, keeping only the fragment, so /pages/x#h
      // becomes /index.html#h.
      if (resultPath.contains("#")) {
        int index = resultPath.indexOf("#");
        String subStr = resultPath.substring(index);
        resultPath = "/index.html" + subStr;
      }
      realUrl = H5URL.getHybridModleFolderPath() + end + resultPath;
    }
    if (!Env.isProductEnv()) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | URL_JUMP | 页面跳转，最终处理过的URL是：" + realUrl);
    }
    return realUrl;
  }

  /**
   * Returns an empty string for an empty url, & when it already has a query, and ? otherwise.
   */
  public static String getQuerySeparator(String url) {
    String result = "";
    if (!StringUtil.emptyOrNull(url)) {
      if (url.contains("?")) {
        result = "&";
      } else {
        result = "?";
      }
    }
    return result;
  }
}
