/*
 * Starts a native payment from an H5 page link and sends the web view to a result page when the
 * payment ends. startPay reads the oid, bustype, token and extend query parameters and
 * Base64-decodes token and extend into JSON. It then checks them and builds the order Bundle, and
 * only a non-null Bundle is committed through CtripPayFactory with ctripPayCallback. The return
 * URLs captured while checking and building are instance state that the callback reads later, so
 * each instance serves one payment at a time. Any failed check shows a toast with a P-prefixed
 * code, and no payment starts.
 */
package ctrip.android.pay.view.component;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.view.sdk.CtripPayFactory;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5CtripPay extends H5PayBase {

  public H5CtripPay(H5Fragment h5Fragment) {
    super(h5Fragment);
  }

  private String fromUrl = "";//标识用户主动退出支付时的url
  private String rbackUrl = "";//标识支付中途失败/取消的url
  private String sbackUrl = "";//标识支付成功的url
  /**
   * Error return page. Like fromUrl and sbackUrl, it is set only when checkParams finds from,
   * sback and eback all non-empty.
   */
  private String ebackUrl = "";
  /**
   * Static and shared by all instances. buildBundle hands it to
   * PayOrderParamParser.buildOrderBundle and then clears it, so a value set before startPay is
   * consumed by the next bundle build, whether or not that build succeeds.
   */
  public static JSONObject pendingJson;
  /**
   * Filled from the oid and bustype query parameters on each dispatch, and empty when
   * getParamValue finds no match.
   */
  String orderId = "";
  String busType = "";

  @Override
  public void startPay(String url) {
    // A null Bundle means dispatchUrl has already shown an error toast, so nothing more is done.
    Bundle payBundle = dispatchUrl(url);
    if (payBundle != null) {
      commitPay(payBundle);
    }
  }

  /**
   * Returns the order Bundle or null. Error code 10 covers both an empty token parameter and a
   * null Bundle from buildBundle, while checkParams codes are shown as returned. An empty extend
   * parameter makes parseJson yield null.
   */
  private Bundle dispatchUrl(String orderInfo) {
    orderId = getParamValue(orderInfo, "oid");
    busType = getParamValue(orderInfo, "bustype");
    String mainOrderJsonBase64 = getParamValue(orderInfo, "token");
    String extendInfoBase64 = getParamValue(orderInfo, "extend");
    if (!TextUtils.isEmpty(mainOrderJsonBase64)) {
      JSONObject mainOrderJson = parseJson(mainOrderJsonBase64);//token
      JSONObject extendInfoJson = parseJson(extendInfoBase64);//extend
      String errorCode = checkParams(extendInfoJson, mainOrderJson, extendInfoBase64);
      if (StringUtil.emptyOrNull(errorCode)) {
        Bundle payBundle = buildBundle(extendInfoJson, mainOrderJson);
        if (payBundle != null) {
          return payBundle;
        } else {
          showErrorCode(10);
        }
      } else {
        showErrorToast(errorCode);
      }
    } else {
      showErrorCode(10);
    }
    return null;
  }

  private void commitPay(Bundle payBundle) {
    // Same caller value 2 that H5OrdinaryPay writes into its JSON params.
    payBundle.putInt("caller", 2);
    // A null task skips the commit with no message to the user, and a CtripPayException from
    // commit is only printed.
    ICtripPay task = CtripPayFactory.createFromBundle(payBundle, ctripPayCallback);
    if (task != null) {
      try {
        task.commit(hostActivity);
      } catch (CtripPayException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null for empty input, undecodable Base64, or text that is not a JSON object. Parse
   * errors are written to the payment log rather than thrown.
   */
  private JSONObject parseJson(String data) {
    JSONObject jsonObject = null;
    try {
      String jsonStr = decodeBase64Url(data);
      if (!StringUtil.emptyOrNull(jsonStr)) {
        jsonObject = new JSONObject(jsonStr);
      }
    } catch (JSONException e) {
      PayFileLogUtilKt.payFileWritePaymentLog("Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
    }
    return jsonObject;
  }

  private String decodeBase64Url(String base64Url) {
    String result = null;
    try {
      if (!StringUtil.emptyOrNull(base64Url)) {
        // The value arrives URL-encoded in the query, so escapes such as %3D are turned back into
        // = before Base64 decoding. Base64.decode throws IllegalArgumentException on bad input,
        // which is caught below.
        base64Url = URLDecoder.decode(base64Url, "UTF-8");
        // new String decodes the bytes with the platform default charset.
        result = new String(Base64.decode(base64Url, Base64.DEFAULT));
      }
    } catch (UnsupportedEncodingException e) {
      PayFileLogUtilKt.payFileWritePaymentLog("Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
    } catch (IllegalArgumentException e) {
      PayFileLogUtilKt.payFileWritePaymentLog("Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
    }
    return result;
  }

  private void showErrorToast(String errorCode) {
    // Example: errorCode "7" shows 系统繁忙，请稍后重试(P7).
    CommonUtil.showToast("系统繁忙，请稍后重试(P" + errorCode + ")");
  }

  private void showErrorCode(int retCode) {
    showErrorToast(String.valueOf(retCode));
  }

  /**
   * Returns an empty code on success, otherwise the validator's code or a local one. After
   * validation passes, from, sback and eback are read from the second argument and URL-decoded.
   * They are checked in the order from (4), eback (7), sback (6), so only the first missing one is
   * reported. The three URL fields are written only when all are present; otherwise earlier values
   * stay in place.
   */
  private String checkParams(JSONObject mainOrderJson, JSONObject extendInfoJson, String extendInfoStr) {
    String errorCode = PayOrderParamParser.validateParams(mainOrderJson, extendInfoJson, extendInfoStr);
    if (TextUtils.isEmpty(errorCode)) {
      String from = "";
      String sback = "";
      String eback = "";
      try {
        // isNull covers both a missing key and a JSON null, and the isEmpty check skips empty
        // strings, so such values stay empty and fail the checks below.
        if (!extendInfoJson.isNull("from") && !TextUtils.isEmpty(extendInfoJson.optString("from"))) {
          from = URLDecoder.decode(extendInfoJson.optString("from"), "UTF-8");
        }
        if (!extendInfoJson.isNull("sback") && !TextUtils.isEmpty(extendInfoJson.optString("sback"))) {
          sback = URLDecoder.decode(extendInfoJson.optString("sback"), "UTF-8");
        }
        if (!extendInfoJson.isNull("eback") && !TextUtils.isEmpty(extendInfoJson.optString("eback"))) {
          eback = URLDecoder.decode(extendInfoJson.optString("eback"), "UTF-8");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        PayFileLogUtilKt.payFileWritePaymentLog("urlDecoder Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
      }
      if (StringUtil.emptyOrNull(from)) {
        errorCode = String.valueOf(4);
      } else if (StringUtil.emptyOrNull(eback)) {
        errorCode = String.valueOf(7);
      } else if (StringUtil.emptyOrNull(sback)) {
        errorCode = String.valueOf(6);
      } else {
        fromUrl = from;
        sbackUrl = sback;
        ebackUrl = eback;
      }
    }
    return errorCode;
  }

  /**
   * Returns null when the second argument is null, which dispatchUrl reports as code 10. rback is
   * optional and is stored only when present; the third-party fail and cancel callbacks do nothing
   * while it is empty.
   */
  private Bundle buildBundle(JSONObject mainOrderJson, JSONObject extendInfoJson) {
    Bundle bundle = null;
    if (extendInfoJson != null) {
      try {
        if (!extendInfoJson.isNull("rback") && (!TextUtils.isEmpty(extendInfoJson.optString("rback")))) {
          rbackUrl = URLDecoder.decode(extendInfoJson.optString("rback"), "UTF-8");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        PayFileLogUtilKt.payFileWritePaymentLog("urlRbackDecoder Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
      }
      bundle = PayOrderParamParser.buildOrderBundle(mainOrderJson, extendInfoJson, pendingJson);
      // Cleared whether or not the build returned a Bundle.
      pendingJson = null;
      if (bundle != null) {
        // These locals shadow the orderId and busType fields. The trace map is replaced, not
        // merged, so it holds only the values the built Bundle carries.
        String requestId = bundle.getString("order_requestid");
        long orderId = bundle.getLong("order_id");
        int busType = bundle.getInt("order_businesstype");
        logTraceMap = new HashMap<>();
        logTraceMap.put("orderId", orderId + "");
        logTraceMap.put("requestId", requestId);
        logTraceMap.put("businessType", busType + "");
      }
    }
    return bundle;
  }

  /**
   * Each outcome logs a trace with the chosen URL and then loads it. Success paths need sbackUrl,
   * failures need ebackUrl, and third-party fail or cancel need rbackUrl; a null result Bundle
   * skips the redirect.
   */
  private ICtripPayCallBack ctripPayCallback = new ICtripPayCallBack() {
    @Override
    public void ctripPaySuccess(Activity activity, Bundle bundle) {
      if (StringUtil.emptyOrNull(sbackUrl))
        return;
      if (bundle != null) {
        logPayTrace("o_pay_hybrid_to_pay_success", sbackUrl);
        finishWithUrl(activity, buildSuccessUrl(sbackUrl, bundle));
      }
    }

    // Only codes of 100 and above lead to the eback page with ErrorCode and ErrorMessage. Code 4
    // is sent to the success page instead and is the only case that returns true. Every other
    // code, or a missing eback URL or Bundle, returns false without redirecting.
    @Override
    public boolean ctripPayFailed(Activity activity, Bundle bundle, int code, String msg) {
      if (!StringUtil.emptyOrNull(ebackUrl)) {
        if (bundle != null) {
          if (code >= 100) {
            logPayTrace("o_pay_hybrid_to_pay_failed", ebackUrl);
            finishWithUrl(activity, buildFailUrl(ebackUrl, bundle, code, msg));
          } else if (code == 4) {
            // Logged under the failed trace code even though the success URL is loaded.
            logPayTrace("o_pay_hybrid_to_pay_failed", sbackUrl);
            finishWithUrl(activity, buildSuccessUrl(sbackUrl, bundle));
            return true;
          }
        }
      }
      return false;
    }

    // Cancellation only loads fromUrl in the web view and does not finish the pay activity.
    // gotoUrl ignores an empty fromUrl.
    @Override
    public void ctripPayCancel(Activity activity, int isInterruptCancel) {
      logPayTrace("o_pay_hybrid_to_pay_cancel", fromUrl);
      gotoUrl(fromUrl);
    }

    @Override
    public void thirdPaySuccess(Activity activity, Bundle bundle) {
      if (StringUtil.emptyOrNull(sbackUrl))
        return;
      if (bundle != null) {
        logPayTrace("o_pay_hybrid_to_third_pay_success", sbackUrl);
        finishWithUrl(activity, buildSuccessUrl(sbackUrl, bundle));
      }
    }

    @Override
    public void thirdPayFail(Activity activity, Bundle bundle) {
      if (StringUtil.emptyOrNull(rbackUrl))
        return;
      if (bundle != null) {
        logPayTrace("o_pay_hybrid_to_third_pay_failed", rbackUrl);
        finishWithUrl(activity, buildRbackUrl(rbackUrl, bundle));
      }
    }

    @Override
    public void thirdPayCancel(Activity activity, Bundle bundle) {
      if (StringUtil.emptyOrNull(rbackUrl))
        return;
      if (bundle != null) {
        logPayTrace("o_pay_hybrid_to_third_pay_cancel", rbackUrl);
        finishWithUrl(activity, buildRbackUrl(rbackUrl, bundle));
      }
    }
  };

  /**
   * Appends order fields to url as query parameters, choosing ? or & by whether url already has a
   * query. Example: url pay/ok with order_id 123 and payType 2 gives
   * pay/ok?orderID=123&externalNo=&billNo=&payType=2&busType=..., with price last. Missing strings
   * become empty values, and all values are appended as they are.
   */
  public static String buildSuccessUrl(String url, Bundle bundle) {
    if (!Env.isProductEnv()) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | buildParamForSback：" + url);
    }
    StringBuilder builder = new StringBuilder();
    builder.append(H5UrlLoader.getQuerySeparator(url));//拼接&或者？
    builder.append("orderID=").append(bundle.getLong("order_id"));
    builder.append("&");
    builder.append("externalNo=").append(bundle.getString("order_external_no", ""));
    builder.append("&");
    builder.append("billNo=").append(bundle.getString("order_bill_no", ""));
    builder.append("&");
    builder.append("payType=").append(getPayType(bundle));
    builder.append("&");
    builder.append("busType=").append(bundle.getInt("order_businesstype"));
    builder.append("&");
    // order_main_amount is read as a long and turned into PriceType's display form.
    builder.append("price=").append(new PriceType(bundle.getLong("order_main_amount")).getPriceValueForDisplay());
    return url + builder.toString();
  }

  /**
   * Maps the selected pay type bits to the bits reported to the page. Bits 2, 4 and 0x10 pass
   * through, 1 is kept only when amount_giftcard is positive, and 0x20 becomes 8 only when
   * amount_wallet is positive; other bits are dropped. Example: select_pay_type 0x23 with
   * amount_giftcard 0 and amount_wallet 500 gives 2 | 8 = 10. A null Bundle gives 0.
   */
  public static int getPayType(Bundle bundle) {
    int payType = 0;
    if (bundle != null) {
      int selectPayType = bundle.getInt("select_pay_type");
      if ((selectPayType & 2) == 2) {
        payType |= 2;
      }
      if ((selectPayType & 4) == 4) {
        payType |= 4;
      }
      // 真实可用，才加1
      if ((selectPayType & 1) == 1
          && bundle.getLong("amount_giftcard") > 0) {
        payType |= 1;
      }
      if ((selectPayType & 0x10) == 0x10) {
        payType |= 0x10;
      }
      // 真实可用，才加8
      if ((selectPayType & 0x20) == 0x20
          && bundle.getLong("amount_wallet") > 0) {
        payType |= 8;
      }
    }
    return payType;
  }

  /**
   * Carries the same fields as buildSuccessUrl minus payType, plus ErrorCode and ErrorMessage,
   * with the message appended as given.
   */
  private String buildFailUrl(String url, Bundle bundle, int errorCode, String errorMsg) {
    if (!Env.isProductEnv()) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | buildParamForEback：" + url);
    }
    StringBuilder builder = new StringBuilder();
    builder.append(H5UrlLoader.getQuerySeparator(url));//拼接&或者？
    builder.append("orderID=").append(bundle.getLong("order_id"));
    builder.append("&");
    builder.append("externalNo=").append(bundle.getString("order_external_no", ""));
    builder.append("&");
    builder.append("billNo=").append(bundle.getString("order_bill_no", ""));
    builder.append("&");
    builder.append("busType=").append(bundle.getInt("order_businesstype"));
    builder.append("&");
    builder.append("price=").append(new PriceType(bundle.getInt("order_main_amount")).getPriceValueForDisplay());
    builder.append("&");
    builder.append("ErrorCode=").append(errorCode);
    builder.append("&");
    builder.append("ErrorMessage=").append(errorMsg);
    return url + builder.toString();
  }

  /**
   * Used for third-party fail and cancel. It carries the same order fields as the fail URL but no
   * error details.
   */
  private String buildRbackUrl(String url, Bundle bundle) {
    if (!Env.isProductEnv()) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | buildParamForRback：" + url);
    }
    StringBuilder builder = new StringBuilder();
    builder.append(H5UrlLoader.getQuerySeparator(url));//拼接&或者？
    builder.append("orderID=").append(bundle.getLong("order_id"));
    builder.append("&");
    builder.append("externalNo=").append(bundle.getString("order_external_no", ""));
    builder.append("&");
    builder.append("billNo=").append(bundle.getString("order_bill_no", ""));
    builder.append("&");
    builder.append("busType=").append(bundle.getInt("order_businesstype"));
    builder.append("&");
    builder.append("price=").append(new PriceType(bundle.getInt("order_main_amount")).getPriceValueForDisplay());
    return url + builder.toString();
  }
}
