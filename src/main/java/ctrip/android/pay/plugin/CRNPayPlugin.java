/*
 * Bridges React Native calls registered under "Pay" to native payment. regularPay turns the JS
 * token, extend and orderSummary maps into JSON on a worker thread, then posts a PayTask to the UI
 * thread; PayTask validates the input and builds a pay Bundle through Bus routes, then commits it
 * with CtripPayProxy. Results return through an ICtripPayCallBack that closes the payment activity
 * and hands the JS callback a status map plus a JSON summary of the order. rBack and
 * delayClosingPay are instance state set while building the Bundle and read by the callbacks, so
 * they reflect the latest regularPay on this instance.
 */
package ctrip.android.pay.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.pay.R;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.util.CRNPayUtilKt;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.CtripPayProxy;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.foundation.util.threadUtils.UiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CRNPayPlugin implements CRNPlugin {
    /**
     * Written into the pay Bundle as "caller" and also used as the failure code for third-party
     * fail and cancel results.
     */
    public static final int THIRD_CANCEL = 3;
    private static final String PARAM_TYPE_TOKEN = "token";
    private static final String PARAM_TYPE_EXTEND = "extend";
    private static final String PARAM_TYPE_ORDER_SUMMARY = "orderSummary";
    /**
     * Copied from the built Bundle's "r_back"; the third-party fail and cancel callbacks report to
     * JS only when this is non-empty.
     */
    private String rBack;
    /**
     * Taken from the token's delayClosedPay flag; when true, closing the payment activity waits
     * 500 ms.
     */
    private boolean delayClosingPay = false;

    @Override
    public String getPluginName() {
        return "Pay";
    }

    @CRNPluginMethod("regularPay")
    public void regularPay(Activity activity, String callId, ReadableMap params, Callback callback) {
        // The passed activity is unused; the commit later targets whatever activity is current at
        // that time.
        executePay(callId, params, callback);
    }

    @CRNPluginMethod("rapidPay")
    public void rapidPay(Activity activity, String callId, ReadableMap params, Callback callback) {
       new CRNPayPlugin2().payFast(activity, callId, params, callback);
    }

    @CRNPluginMethod("rapidPayBindCard")
    public void rapidPayBindCard(Activity activity, String callId, ReadableMap params, Callback callback) {
        new CRNPayPlugin2().bindCard(activity, callId, params, callback);
    }

    @CRNPluginMethod("rapidPayCheckBindStatus")
    public void rapidPayCheckBindStatus(Activity activity, String callId, ReadableMap params, Callback callback) {
        new CRNPayPlugin2().checkBind(activity, callId, params, callback);
    }

    @CRNPluginMethod("rapidPayAgreementSign")
    public void rapidPayAgreementSign(Activity activity, String callId, ReadableMap params, Callback callback) {
        // The passed activity is ignored; the Bus route receives the current foreground activity
        // and an array of callId, params and callback, in that order.
        Bus.callData(CtripBaseApplication.getInstance().getCurrentActivity(), "payLight/crnAgreementSign", new Object[]{callId, params, callback});
    }

    @CRNPluginMethod("thirdPay")
    public void thirdPay(Activity activity, String callId, ReadableMap params, Callback callback) {
        new CRNThirdPayPlugin().payThirdParty(activity, callId, params, callback);
    }

    private void executePay(final String callId, final ReadableMap params, final Callback callback) {
        // The maps are converted off the UI thread, and the result is handed back to the UI thread
        // through UiHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                JSONObject extendParams = null;
                JSONObject tokenParams = null;
                JSONObject orderSummaryJson = null;
                if (params != null) {
                    ReadableMap tokenMap = params.hasKey(PARAM_TYPE_TOKEN) ? params.getMap(PARAM_TYPE_TOKEN) : null;
                    ReadableMap extendMap = params.hasKey(PARAM_TYPE_EXTEND) ? params.getMap(PARAM_TYPE_EXTEND) : null;
                    ReadableMap orderSummaryMap = params.hasKey(PARAM_TYPE_ORDER_SUMMARY) ? params.getMap(PARAM_TYPE_ORDER_SUMMARY) : null;
                    // All three maps are converted only when a token map exists; without one,
                    // every value stays null, and processTheParam shows error 10.
                    if (tokenMap != null) {
                        extendParams = CRNPayUtilKt.parseMapToJson(extendMap);
                        tokenParams = CRNPayUtilKt.parseMapToJson(tokenMap);
                        orderSummaryJson = CRNPayUtilKt.parseMapToJson(orderSummaryMap);
                    }
                }
                // This runs even when params is null, so error reporting is left to PayTask.
                UiHandler.post(new PayTask(extendParams, tokenParams, orderSummaryJson, callId, callback));
            }
        }.start();
    }

    private void excutePayTransaction(Bundle b, ICtripPayCallBack cb) {
        // Must be set before initPay reads the Bundle.
        b.putInt("caller", THIRD_CANCEL);
        CtripPayProxy proxy = CtripPayProxy.initPay(b, cb);
        try {
            // Commits against the current foreground activity, not necessarily the one that called
            // the plugin.
            proxy.commit(CtripBaseApplication.getInstance().getCurrentActivity());
        } catch (CtripPayException e) {
            // A commit failure is printed and reported to the JS callback as a cancel.
            e.printStackTrace();
            cb.ctripPayCancel(CtripBaseApplication.getInstance().getCurrentActivity(), 0);
        }
    }

    /**
     * Returns a ready pay Bundle, or shows an error and returns null. A null or empty message from
     * payment/verifyPayParam means the input is valid. A null token or a null built Bundle shows
     * error code 10, while a verification message is shown as is.
     */
    private Bundle processTheParam(JSONObject extendJsonObject, JSONObject tk, JSONObject orderSummary) {
        Bundle b;
        if (tk != null) {
            String errorMessage = (String) Bus.callData(CtripBaseApplication.getInstance().getCurrentActivity(), "payment/verifyPayParam", new Object[]{extendJsonObject, tk, ""});
            if (StringUtil.emptyOrNull(errorMessage)) {
                if (orderSummary != null) {
                    try {
                        // Gives the order summary the same requestid as the token before the
                        // Bundle is built; a JSON failure here is only printed, and the build
                        // still goes ahead.
                        orderSummary.put("requestid", tk.optString("requestid"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                b = (Bundle) Bus.callData(CtripBaseApplication.getInstance().getCurrentActivity(), "payment/buildPayBundle", new Object[]{extendJsonObject, tk, orderSummary});
                if (b != null) {
                    // Kept as side effects for the callbacks created later in PayTask.
                    this.rBack = b.getString("r_back");
                    this.delayClosingPay = tk.optBoolean("delayClosedPay");
                    return b;
                } else {
                    CRNPayUtilKt.showErrorInfo(10);
                    return null;
                }
            } else {
                CRNPayUtilKt.showErrorInfo(errorMessage);
                return null;
            }
        }
        CRNPayUtilKt.showErrorInfo(10);
        return null;
    }

    /**
     * Each callback reports to the JS callback at most once per event. It closes the payment
     * activity through goFinishPayActivity on success, failure with code 100 or above, and
     * third-party fail or cancel, but not on a plain cancel.
     */
    private ICtripPayCallBack createPayCallback(final String callbackId, final Callback c) {
        return new ICtripPayCallBack() {
            @Override
            public void ctripPaySuccess(Activity activity, Bundle b) {
                if (b != null) {
                    goFinishPayActivity(activity);
                    JSONObject resultJsonObject = buildSuccessResultJson(b);
                    WritableNativeMap resultMap = CRNPluginManager.buildSuccessMap(callbackId);
                    // Only this path adds status 0; the code-4 and third-party success maps carry
                    // no status.
                    resultMap.putInt("status", 0);
                    CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                }
            }

            @Override
            public boolean ctripPayFailed(Activity activity, Bundle b, int errorCode, String errorMsg) {
                if (b != null) {
                    // Codes of 100 and above report a failure with code 1 and return false. Code 4
                    // is reported as a success and returns true. Anything else is dropped without
                    // a JS call. For example, 150 becomes a failure, 4 becomes a success, and 50
                    // produces nothing.
                    if (errorCode >= 100) {
                        goFinishPayActivity(activity);
                        JSONObject resultJsonObject = buildFailResultJson(b, errorCode, errorMsg);
                        WritableNativeMap resultMap = CRNPluginManager.buildFailedMap(1, callbackId, "pay failed");
                        CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                        return false;
                    } else if (errorCode == 4) {
                        goFinishPayActivity(activity);
                        JSONObject resultJsonObject = buildSuccessResultJson(b);
                        WritableNativeMap resultMap = CRNPluginManager.buildSuccessMap(callbackId);
                        CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void ctripPayCancel(Activity activity, int i) {
                // Reported with code 2 and no JSON body, even when the Bundle is null, and without
                // closing the payment activity.
                WritableNativeMap resultMap = CRNPluginManager.buildFailedMap(2, callbackId, "pay cancel");
                CRNPayUtilKt.invokeCallback(c, resultMap, null);
            }

            @Override
            public void thirdPaySuccess(Activity activity, Bundle b) {
                if (b != null) {
                    goFinishPayActivity(activity);
                    JSONObject resultJsonObject = buildSuccessResultJson(b);
                    WritableNativeMap resultMap = CRNPluginManager.buildSuccessMap(callbackId);
                    CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                }
            }

            @Override
            public void thirdPayFail(Activity activity, Bundle b) {
                if (b != null) {
                    // With an empty rBack, the JS side receives nothing for this event.
                    if (!TextUtils.isEmpty(rBack)) {
                        goFinishPayActivity(activity);
                        JSONObject resultJsonObject = buildCancelResultJson(b);
                        WritableNativeMap resultMap = CRNPluginManager.buildFailedMap(THIRD_CANCEL, callbackId, "third pay cancel");
                        CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                    }
                }
            }

            @Override
            public void thirdPayCancel(Activity activity, Bundle b) {
                if (b != null) {
                    if (!TextUtils.isEmpty(rBack)) {
                        goFinishPayActivity(activity);
                        JSONObject resultJsonObject = buildCancelResultJson(b);
                        WritableNativeMap resultMap = CRNPluginManager.buildFailedMap(THIRD_CANCEL, callbackId, "third pay cancel");
                        CRNPayUtilKt.invokeCallback(c, resultMap, resultJsonObject);
                    }
                }
            }
        };
    }

    /**
     * success json object
     */
    private JSONObject buildSuccessResultJson(Bundle bundle) {
        // If building the base JSON throws, null is returned; if only adding payType fails, the
        // base JSON is returned without it.
        JSONObject jsonObject = null;
        try {
            jsonObject = buildBaseResultJson(bundle);
            jsonObject.put("payType", getPayTypeFlags(bundle));
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * failed  json object
     */
    private JSONObject buildFailResultJson(Bundle bundle, int errorCode, String errorMsg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = buildBaseResultJson(bundle);
            jsonObject.put("ErrorCode", errorCode);
            jsonObject.put("ErrorMessage", errorMsg);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * cancel json object
     */
    private JSONObject buildCancelResultJson(Bundle bundle) {
        JSONObject jsonObject = null;
        try {
            jsonObject = buildBaseResultJson(bundle);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    private JSONObject buildBaseResultJson(Bundle bundle) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Missing keys give 0 or an empty string. externalNo and billNo both come from
        // order_external_no, and price is order_main_amount turned into its display value by
        // PriceType.
        jsonObject.put("orderID", bundle.getLong("order_id"));
        jsonObject.put("externalNo", bundle.getString("order_external_no", ""));
        jsonObject.put("billNo", bundle.getString("order_external_no", ""));
        jsonObject.put("busType", bundle.getInt("order_businesstype"));
        jsonObject.put("price", new PriceType(bundle.getInt("order_main_amount")).getPriceValueForDisplay());
        return jsonObject;
    }

    /**
     * Maps selected pay-type bits to output flags. Bits 2, 4 and 16 pass through unchanged. Bit 1
     * is kept only if the gift-card amount is positive, and input bit 32 becomes output bit 8 only
     * if the wallet amount is positive. For example, select 33 with a gift-card amount of 0 and a
     * wallet amount of 500 yields 8.
     */
    private int getPayTypeFlags(Bundle notifyBundle) {
        int payType = 0;
        if (notifyBundle != null) {
            int selectPayTypes = notifyBundle.getInt("select_pay_type");
            if ((selectPayTypes & 2) == 2) {
                payType = payType | 2;
            }
            if ((selectPayTypes & 4) == 4) {
                payType = payType | 4;
            }
            //gift card
            if ((selectPayTypes & 1) == 1) {
                int giftCardAmount = notifyBundle.getInt("amount_giftcard");
                if (giftCardAmount > 0) payType = payType | 1;
            }
            if ((selectPayTypes & 16) == 16) {
                payType = payType | 16;
            }
            //wallet
            if ((selectPayTypes & 32) == 32) {
                int walletAmount = notifyBundle.getInt("amount_wallet");
                if (walletAmount > 0) payType = payType | 8;
            }
        }
        return payType;
    }

    private void goFinishPayActivity(final Activity activity) {
        // A 500 ms delay is used when the token asked for delayed closing; otherwise the finish is
        // posted with no delay.
        int timeInterval = delayClosingPay ? 500 : 0;
        Runnable finishPayActivity = new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    // The transition override follows finish so the closing animation applies to
                    // this exit.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.common_anim_window_in,
                            R.anim.common_anim_window_close_out);
                }
            }
        };
        ThreadUtils.postDelayed(finishPayActivity, timeInterval);
    }

    /**
     * Carries the converted JSON and the JS callback onto the UI thread, where Bus calls and the
     * commit run.
     */
    private class PayTask implements Runnable {

        JSONObject extendJson;
        JSONObject tokenJson;
        JSONObject orderSummaryJson;
        String callId;
        Callback callback;

        PayTask(JSONObject extend, JSONObject tk, JSONObject orderSummary, String callId, Callback callback) {
            this.extendJson = extend;
            this.tokenJson = tk;
            this.orderSummaryJson = orderSummary;
            this.callId = callId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null Bundle means an error was already shown; the JS callback is not invoked in
            // that case.
            Bundle bundle = processTheParam(extendJson, tokenJson, orderSummaryJson);
            if (bundle != null) {
                ICtripPayCallBack cb = createPayCallback(callId, callback);
                excutePayTransaction(bundle, cb);
            }
        }
    }
}
