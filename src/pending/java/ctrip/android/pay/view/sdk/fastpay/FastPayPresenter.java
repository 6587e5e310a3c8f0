/*
 * Turns a fast-pay request into a FastPayContext and reports payment outcomes back to the caller;
 * the request is a JSON string plus an action code, callback and flow type. parseRequest first
 * validates the request, then parses the JSON again to fill a FastPayCacheBean, and startPay opens
 * FastPayActivity. The constructor registers a pay callback that converts the result bundle into
 * JSON for the caller's IOnPayCallBack. That callback is read from the inherited payConfig, which
 * must be a FastPayContext by then. Each validation failure goes through throwPayError, which
 * raises a CtripPayException.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ctrip.android.pay.bus.component.CtripPayException;
import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.bus.initpay.IOnPayCallBack;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.view.sdk.base.EmptyPayConfig;
import ctrip.android.pay.view.sdk.base.PayFlowController;
import ctrip.android.pay.view.sdk.base.PayProcessor;
import ctrip.android.pay.view.sdk.base.StateHolder;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPayPresenter extends PayProcessor {
    public PayFlowController presenter;

    private FastPayMarker state;
    private static HashMap<String, Integer> errorCodeMap = null;

    public FastPayPresenter(FastPayRequest request) {
        super(request);
        registerPayCallback();
    }

    @Override
    public void startPay(Activity activity) {
        launchActivity(new Intent(activity, FastPayActivity.class), activity);
    }

    @Override
    public OrderSubmitPaymentModel getOrderSubmitPaymentModel() {
        return null;
    }

    public FastPayMarker getState() {
        return state;
    }

    /**
     * Checks run in a fixed order: JSON parse (515), callback (513), flow type 0 (516), then the
     * fields the action code requires, with 514 for unknown action codes. The first failure
     * throws, so the field checks never see a null json. For example, action 11001 without payee
     * stops with code 2003, shown to the user as P2003.
     */
    private void validateRequest(FastPayRequest request) {
        int actionCode = request.actionCode;
        IOnPayCallBack callback = request.callback;

        JSONObject json = null;

        try {
            json = new JSONObject(request.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            throwPayError(515, e.getMessage());
        }

        if (callback == null)
            throwPayError(513, "Callback：IOnPayCallBack is null.");

        int flowType = request.flowType;

        if (flowType == 0)
            throwPayError(516, "");

        switch (actionCode) {
            case 11001:
                checkRequiredField(json, "requestid");
                checkRequiredField(json, "bustype");
                checkRequiredField(json, "paytype");
                checkRequiredField(json, "payee");
                break;
            case 11002:
                checkRequiredField(json, "requestid");
                checkRequiredField(json, "bustype");
                break;
            case 11003:
                checkRequiredField(json, "requestid");
                checkRequiredField(json, "bustype");
                checkRequiredField(json, "paytype");
                checkRequiredField(json, "payee");
                // Only flow type 2 of action 11003 also needs sback and recall.
                if (flowType == 2) {
                    checkRequiredField(json, "sback");
                    checkRequiredField(json, "recall");
                }
                break;
            default:
                throwPayError(514, "");
        }
    }

    /**
     * isNull is true both for an absent key and for an explicit JSON null. The attribute must be a
     * key of errorCodeMap, or unboxing the missing code throws NullPointerException; every caller
     * here passes a mapped name.
     */
    private void checkRequiredField(JSONObject json, String attribute) {
        initErrorCodes();
        if (json.isNull(attribute)) {
            throwPayError(errorCodeMap.get(attribute).intValue(), "");
        }
    }

    @Override
    public EmptyPayConfig parseRequest(StateHolder params) {
        // Makes sure the code map exists for the oamount lookup below, which does not go through
        // checkRequiredField.
        initErrorCodes();
        validateRequest((FastPayRequest) params);

        FastPayContext context = new FastPayContext();
        context.actionCode = ((FastPayRequest) params).actionCode;
        context.callback = ((FastPayRequest) params).callback;

        FastPayCacheBean cacheBean = new FastPayCacheBean();

        try {
            // The same string parsed during validation, so this parse is expected to succeed. The
            // opt getters give defaults for absent keys: an empty string, 0 or false.
            JSONObject json = new JSONObject(((FastPayRequest) params).getValue());

            cacheBean.orderInfoModel.recallTypeForPay = json.optString("recall");
            cacheBean.orderInfoModel.orderID = json.optLong("oid");
            cacheBean.orderInfoModel.orderDesc = json.optString("odesc");
            cacheBean.orderInfoModel.mainCurrency = json.optString("currency");

            try {
                // The amount is converted to hundredths: "12.34" becomes 1234, and "12.345"
                // becomes 1234 because intValue drops the fraction. A non-numeric value throws
                // NumberFormatException and maps to 2012. An absent or null oamount leaves the
                // amount untouched.
                if (!json.isNull("oamount"))
                    cacheBean.orderInfoModel.mainOrderAmount = new PriceType(BigDecimal.valueOf(Double.valueOf(json.optString("oamount"))).movePointRight(2).intValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throwPayError(errorCodeMap.get("oamount").intValue(), "");
            }

            cacheBean.orderInfoModel.externalNOForGroup = json.optString("extno");
            cacheBean.requestID = json.optString("requestid");
            cacheBean.payType = json.optInt("paytype");
            cacheBean.payee = json.optInt("payee");
            cacheBean.autoApplyBill = json.optBoolean("autoalybil");
            cacheBean.busType = json.optInt("bustype");
            cacheBean.sBack = json.optString("sback");

            boolean isRealtimepay = json.optBoolean("isrealtimepay");
            boolean isneedcardrisk = json.optBoolean("isneedcardrisk");
            int isNeedInvoice = json.optInt("isNeedInvoice");
            String invoiceDeliveryFee = json.optString("invoiceDeliveryFee");
            int includeInTotalPrice = json.optInt("includeInTotalPrice");

            // payExtend is a bit set of pay options
            if (isRealtimepay) {
                // isrealtimepay sets bit 8 and isneedcardrisk sets bit 1; other bits of payExtend
                // keep their values.
                cacheBean.payExtend |= 8;
            }
            if (isneedcardrisk) {
                cacheBean.payExtend |= 1;
            }

            // Only an exact 1 turns these flags on; a missing key gives 0 and so false.
            cacheBean.needInvoice = isNeedInvoice == 1;
            cacheBean.includeInTotalPrice = includeInTotalPrice == 1;
            // Passes 0 as the fallback when the fee string is converted to an int.
            cacheBean.invoiceDeliveryFee.priceValue = StringUtil.toInt(invoiceDeliveryFee, 0);

        } catch (JSONException e) {
            e.printStackTrace();
            throwPayError(515, "JSONException:" + e.getMessage());
        }

        context.cacheBean = cacheBean;

        return context;
    }

    /**
     * Success and failure both report a JSON object with orderid, isNotNeedDelivery and
     * isUseTravelMoney. isNotNeedDelivery is true when is_need_delivery is 0. isUseTravelMoney is
     * the lowest bit of select_pay_type, so 3 gives true and 2 gives false.
     */
    private void registerPayCallback() {
        payCallbackManager.setCallBack(new ICtripPayCallBack() {
            @Override
            public void ctripPaySuccess(Activity activity, Bundle bundle) {
                JSONObject json = new JSONObject();

                try {
                    json.put("orderid", bundle.getLong("order_id"));
                    json.put("isNotNeedDelivery", bundle.getInt("is_need_delivery") == 0);
                    json.put("isUseTravelMoney", (bundle.getInt("select_pay_type") & 1) == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((FastPayContext) payConfig).callback.onResult(requestCode, "{\"errormessage\": \"JSONException\"}");
                }

                ((FastPayContext) payConfig).callback.onResult(requestCode, json.toString());
            }

            @Override
            public boolean ctripPayFailed(Activity activity, Bundle bundle, int i, String s) {
                JSONObject json = new JSONObject();

                try {
                    json.put("orderid", bundle.getLong("order_id"));
                    json.put("isNotNeedDelivery", bundle.getInt("is_need_delivery") == 0);
                    json.put("isUseTravelMoney", (bundle.getInt("select_pay_type") & 1) == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((FastPayContext) payConfig).callback.onResult(requestCode, "{\"errormessage\": \"JSONException\"}");
                }

                // The failure callback returns whatever the caller's onResult returns.
                return ((FastPayContext) payConfig).callback.onResult(requestCode, json.toString());
            }

            @Override
            public void ctripPayCancel(Activity activity, int i) {
            }

            @Override
            public void thirdPaySuccess(Activity activity, Bundle bundle) {
            }

            @Override
            public void thirdPayFail(Activity activity, Bundle bundle) {
            }

            @Override
            public void thirdPayCancel(Activity activity, Bundle bundle) {
            }
        });
    }

    @Override
    public long getOrderId() {
        return 0;
    }

    @Override
    public void release() {}

    // Always throws; only the location code reaches the user
    public void throwPayError(int location, String message) {
        throw new CtripPayException("系统繁忙，请稍后重试(P" + location + ")");
    }

    // Error codes for required or malformed request fields
    private static void initErrorCodes() {
        // Built on the first call and then reused by every instance, since the map is static.
        if (errorCodeMap == null) {
            errorCodeMap = new HashMap<>();

            errorCodeMap.put("requestid", 2001);
            errorCodeMap.put("paytype", 2002);
            errorCodeMap.put("payee", 2003);
            errorCodeMap.put("bustype", 2004);
            errorCodeMap.put("recall", 2006);
            errorCodeMap.put("sback", 2005);
            errorCodeMap.put("oamount", 2012);
        }
    }
}
