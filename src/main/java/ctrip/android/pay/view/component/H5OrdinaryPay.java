/*
 * Runs the ordinary pay flow for an H5 page and loads a result page built from the SDK's JSON
 * result. Input arrives either through startPay, which H5PayEntryParser splits into pay parameters
 * and a trace map, or through dispatchUrl as a raw JSON string whose orderId, requestId and
 * merchantId seed the trace map. Both paths go through payOrdinary, which tags the parameters with
 * caller 2 and starts CtripPayTask with payCallback. The callback picks a target from
 * OrdinaryPayResultUrls by resultStatus, appends result fields and finishes the pay activity.
 */
package ctrip.android.pay.view.component;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.business.initpay.H5PayEntryParser;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.openapi.CtripPayTask;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayResultUrls;
import ctrip.android.view.h5.view.H5Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5OrdinaryPay extends H5PayBase {

  public H5OrdinaryPay(H5Fragment h5Fragment) {
    super(h5Fragment);
  }

  public H5OrdinaryPay(Activity activity) {
    super(activity);
  }

  @Override
  public void startPay(String params) {
    // A null pair means the parameters could not be parsed, so no payment starts and nothing is
    // shown.
    Pair<JSONObject, HashMap<String, String>> pair = H5PayEntryParser.INSTANCE.inParser(params);
    if (pair != null) {
      payOrdinary(pair.first, pair.second);
    }
  }

  private void payOrdinary(JSONObject payParams, HashMap<String, String> logTrace) {
    try {
      // If caller cannot be added, the payment is abandoned after logging, before any trace data
      // is merged.
      payParams.put("caller", 2);
    } catch (JSONException e) {
      PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | HYBRID_LOG_TAG | excuteOrdinaryPay Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e));
      PayLogUtil.payLogDevTrace("o_pay_hybrid_excuteOrdinaryPay_exception", e.getMessage());
      return;
    }
    // Merged into the inherited map, so keys from earlier calls on this instance remain unless
    // overwritten.
    logTraceMap.putAll(logTrace);
    new CtripPayTask(hostActivity).ordinaryPay(payParams.toString(), payCallback);
  }

  public void dispatchUrl(String orderInfo) {
    JSONObject payInfo = null;
    // Empty input is ignored, and invalid JSON is dropped after a dev trace.
    if (!TextUtils.isEmpty(orderInfo)) {
      try {
        payInfo = new JSONObject(orderInfo);
      } catch (JSONException e) {
        PayLogUtil.payLogDevTrace("o_pay_hybrid_excutePay_exception", e.getMessage());
        return;
      }
      String orderId = payInfo.optString("orderId", "");
      String requestId = payInfo.optString("requestId", "");
      String merchantId = payInfo.optString("merchantId", "");
      payOrdinary(payInfo, H5PayEntryParser.INSTANCE.getLogTraceMap(orderId, requestId, merchantId));
    }
  }

  private IPayCallback payCallback = new IPayCallback() {
    @Override
    public void onCallback(String result) {
      JSONObject json = null;
      try {
        json = new JSONObject(result);
      } catch (JSONException e) {
        logPayTrace("o_pay_hybrid_to_pay_error", e.getMessage());
        return;
      }
      // A missing or non-numeric resultStatus reads as -1, which is handled as a failure.
      int resultStatus = json.optInt("resultStatus", -1);
      PayLogUtil.payLogDevTrace("o_pay_hybrid_to_pay_result_Status", resultStatus + "");
      String logTraceFlag = "";
      switch (resultStatus) {
        case 0:
        case 1://付款成功
          logTraceFlag = OrdinaryPayResultUrls.INSTANCE.getSuccessUrl();
          logPayTrace("o_pay_hybrid_to_pay_success", logTraceFlag);
          break;
        case -1:
        case -2://app付款失败
          logTraceFlag = OrdinaryPayResultUrls.INSTANCE.getFailUrl();
          logPayTrace("o_pay_hybrid_to_pay_failed", logTraceFlag);
          break;
        // Cancel goes straight to the cancel page with no result parameters and without finishing
        // the pay activity. logTraceFlag stays empty, so the block below is skipped.
        case -3://app取消
          logPayTrace("o_pay_hybrid_to_pay_cancel", OrdinaryPayResultUrls.INSTANCE.getCancelUrl());
          gotoUrl(OrdinaryPayResultUrls.INSTANCE.getCancelUrl());
          break;
        case -4://第三方支付取消
          logTraceFlag = OrdinaryPayResultUrls.INSTANCE.getThirdPayCancelUrl();
          logPayTrace("o_pay_hybrid_to_third_pay_cancel", logTraceFlag);
          break;
      }
      // Statuses not matched above, and -3, leave logTraceFlag empty, so no result page is loaded
      // here.
      if (!TextUtils.isEmpty(logTraceFlag)) {
        String finalURL = buildPayResultUrl(logTraceFlag, json);
        if (!Env.isProductEnv()) {
          PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | finalURL：" + finalURL);
        }
        logPayTrace("o_pay_hybrid_to_pay_finalURL", finalURL);
        // A null activity is passed, so which pay activity closes is left to PayUtil.
        finishWithUrl(null, finalURL);
      }
    }
  };

  /**
   * resultStatus is always appended, and the other keys only when their string value is non-empty.
   * Example: url pay/done?a=1 with {resultStatus:1, orderId:"9"} gives
   * pay/done?a=1&resultStatus=1&orderId=9. Returns an empty string for an empty url or null data.
   */
  private String buildPayResultUrl(String url, JSONObject data) {
    String result = "";
    if (!TextUtils.isEmpty(url) && data != null) {
      if (!Env.isProductEnv()) {
        PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | buildPayResultParam：" + url);
      }
      StringBuilder builder = new StringBuilder();
      builder.append(H5UrlLoader.getQuerySeparator(url));//拼接&或者？
      builder.append("resultStatus=").append(data.optInt("resultStatus"));
      appendParam(data, builder, "orderId");
      appendParam(data, builder, "payType");
      appendParam(data, builder, "billNo");
      appendParam(data, builder, "errorCode");
      appendParam(data, builder, "errorMessage");
      appendParam(data, builder, "extData");
      result = url + builder.toString();
    }
    return result;
  }

  private void appendParam(JSONObject data, StringBuilder builder, String key) {
    String value = data.optString(key);
    if (!TextUtils.isEmpty(value)) {
      builder.append("&").append(key).append("=").append(value);
    }
  }
}
