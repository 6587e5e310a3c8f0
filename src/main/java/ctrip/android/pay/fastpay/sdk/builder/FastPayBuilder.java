/*
 * Turns a FastPayEntryModel into FastPayParams for the fast-pay SDK. buildFastPayResult first
 * validates the entry, then parses its cache-bean JSON string into a FastPayOrderModel and stores
 * that with the entry's operate code and callback. validateEntry and parseCacheBean each parse the
 * same JSON string on their own, and any rejected input comes out as a CtripPayException whose
 * message carries a P-prefixed code. The caller value (0 rejected, otherwise 1, 2 or 3) decides
 * which fields are required, which key holds the notify URL, and whether amounts go through
 * formatY2F. encodeInsuranceInfo works the other way, packing the parsed insurance list and order
 * amount into a Base64 JSON payload.
 */
package ctrip.android.pay.fastpay.sdk.builder;

import android.util.Base64;

import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.fastpay.sdk.FastPayParams;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.JSONs;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.InsuranceInfoCRNModel;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastPayBuilder {
    /**
     * Maps a required JSON key to the number shown in its error message. It is built lazily by
     * initRequiredFieldCodes and shared by every call. parseCacheBean also reads it for "oamount",
     * which validateEntry never checks.
     */
    private static HashMap<String, Integer> requiredFieldCodes = null;

    public static FastPayParams buildFastPayResult(FastPayEntryModel entry) throws CtripPayException {
        // Must run before parseCacheBean, because its amount error path reads requiredFieldCodes
        // directly and would hit a NullPointerException on a null map.
        initRequiredFieldCodes();
        // Runs first so a bad entry throws before any FastPayParams exists. Once it passes, the
        // JSON parses and the callback is non-null.
        validateEntry(entry);


        FastPayParams fastPayResult = new FastPayParams();
        fastPayResult.setBizType(entry.getOperateCode());
        fastPayResult.setPayCallBack(entry.getCallBack());
        FastPayOrderModel fastPayOrderModel = parseCacheBean(entry);
        fastPayResult.setCacheBean(fastPayOrderModel);
        // The numeric order ID is joined with "" to make a string, so a missing "oid" is logged as
        // "0".
        PayUbtLogUtilKt.payLogTraceSource(entry.getCaller(), fastPayOrderModel.orderInfo.orderID + "", fastPayOrderModel.orderId, fastPayOrderModel.businessType + "");

        return fastPayResult;
    }


    /**
     * Reads the cache-bean JSON key by key into a new FastPayOrderModel. Absent optional keys fall
     * back to the optX defaults (0, false or ""), while a non-numeric amount or unparseable JSON
     * throws CtripPayException.
     */
    private static FastPayOrderModel parseCacheBean(FastPayEntryModel entry) throws CtripPayException {
        FastPayOrderModel paymentCacheBean = new FastPayOrderModel();
        try {
            JSONObject inObj = new JSONObject(entry.getCacheBean());
            PayUbtLogUtilKt.logTraceBuTransfer(PayResourcesUtilKt.getStringFromJson(inObj, "currency"));
            paymentCacheBean.orderInfo.recallTypeForPay = PayResourcesUtilKt.getStringFromJson(inObj, "recall");
            paymentCacheBean.orderInfo.orderID = inObj.optLong("oid", 0L);
            paymentCacheBean.orderInfo.orderDesc = PayResourcesUtilKt.getStringFromJson(inObj, "odesc");
            paymentCacheBean.orderInfo.subOrderType = PayResourcesUtilKt.getStringFromJson(inObj, "subOrderType");
            try {
                // isNull is true for a missing key and for JSON null, and in both cases
                // mainOrderAmount keeps its default. Callers 2 and 3 pass the text through
                // formatY2F; other callers must send an integer string, so caller 1 sending "12.5"
                // makes Long.valueOf throw and the message ends in "(P2012)".
                if (!inObj.isNull("oamount")) {
                    if (entry.getCaller() == 2 || entry.getCaller() == 3) {
                        paymentCacheBean.orderInfo.mainOrderAmount = new PriceType(PayAmountUtilsKt.formatY2F(inObj.optString("oamount")));
                    } else {
                        paymentCacheBean.orderInfo.mainOrderAmount = new PriceType(Long.valueOf(inObj.optString("oamount")));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throwBusyError(requiredFieldCodes.get("oamount"), "");
            }
            paymentCacheBean.orderInfo.externalNOForGroup = PayResourcesUtilKt.getStringFromJson(inObj, "extno");
            paymentCacheBean.orderInfo.isAutoApplyBill = inObj.optBoolean("autoalybil");
            paymentCacheBean.orderId = PayResourcesUtilKt.getStringFromJson(inObj, "requestid");
            paymentCacheBean.payType = inObj.optInt("paytype");
            paymentCacheBean.payee = inObj.optInt("payee");
            paymentCacheBean.businessType = inObj.optInt("bustype");
            paymentCacheBean.backUrl = PayResourcesUtilKt.getStringFromJson(inObj, "sback");

            String currencyCode = PayResourcesUtilKt.getStringFromJson(inObj, "currency");
            LogTraceViewModel logTraceViewModel = new LogTraceViewModel(paymentCacheBean.orderInfo.orderID,
                    paymentCacheBean.orderId, paymentCacheBean.businessType);
            paymentCacheBean.orderInfo.mainCurrency = PayCommonUtilKt.getCurrency(currencyCode, logTraceViewModel);


            boolean isrealtimepay = inObj.optBoolean("isrealtimepay");//支持即时到账
            boolean isneedcardrisk = inObj.optBoolean("isneedcardrisk");//支持卡风控
            int isNeedInvoice = inObj.optInt("isNeedInvoice");
            String invoiceDeliveryFee = PayResourcesUtilKt.getStringFromJson(inObj, "invoiceDeliveryFee");
            int includeInTotalPrice = inObj.optInt("includeInTotalPrice");

            //存锁位的逻辑
            if (isrealtimepay) {
                //支持即时到账，置相应的锁位
                paymentCacheBean.payFlags = paymentCacheBean.payFlags | 0x08;
            }
            // The two flags are separate bits ORed into payFlags, so real-time pay plus card risk
            // gives 0x08 | 0x01 = 0x09.
            if (isneedcardrisk) {
                //支持卡风控，置相应的锁位
                paymentCacheBean.payFlags = paymentCacheBean.payFlags | 0x01;
            }


            // The notify URL key depends on the caller: lower-case for 2 and 3, giving "" when
            // missing or JSON null; camel-case for 1; and no URL at all for any other caller.
            if (entry.getCaller() == 2 ||
                    entry.getCaller() == 3) {
                paymentCacheBean.paymentNotifyUrl = inObj.isNull("paymentnotifyurl") ? "" : inObj.optString("paymentnotifyurl");
            } else if (entry.getCaller() == 1) {
                paymentCacheBean.paymentNotifyUrl = PayResourcesUtilKt.getStringFromJson(inObj, "paymentNotifyUrl");
            } else {
                paymentCacheBean.paymentNotifyUrl = "";
            }

            // Both bitmaps are 0 when the key is absent.
            paymentCacheBean.quickPayRestrict.payTypeBitMap = inObj.optInt("payTypeBitMap");
            paymentCacheBean.quickPayRestrict.subTypeBitMap = inObj.optInt("subTypeBitMap");

            paymentCacheBean.preSelectInfo.payCategory = inObj.optInt("payCategory");
            paymentCacheBean.preSelectInfo.sCardInfoId = inObj.optString("sCardInfoId");
            // optString gives "" for a missing key, so the numeric "cardInfoId" is used instead.
            // For example, {"cardInfoId":42} gives "42", and if both keys are missing the result
            // is "0" from optInt's default.
            if (StringUtil.emptyOrNull(paymentCacheBean.preSelectInfo.sCardInfoId)) {
                paymentCacheBean.preSelectInfo.sCardInfoId = inObj.optInt("cardInfoId") + "";
            }


            paymentCacheBean.payTitle = inObj.optString("payTitle", "");
            paymentCacheBean.paySubTitle = inObj.optString("paySubTitle", "");
            paymentCacheBean.discountIdList = inObj.optString("discountidlist", "");

            PayOrderCommModel payOrderCommModel = new PayOrderCommModel();
            payOrderCommModel.setOrderId(paymentCacheBean.orderInfo.orderID);
            payOrderCommModel.setRequestId(paymentCacheBean.orderId);
            paymentCacheBean.orderInfo.payOrderCommModel = payOrderCommModel;
            // Android's optString returns the text "null" for a JSON null, so that text is
            // rejected along with the empty string. In either case the merchant id on the comm
            // model stays unset.
            String merchantID = inObj.optString("merchantID", "");
            if (!StringUtil.emptyOrNull(merchantID) && !"null".equalsIgnoreCase(merchantID)) {
                paymentCacheBean.orderInfo.payOrderCommModel.setMerchantId(merchantID);
            }

            // Insurance parsing is best-effort: any Throwable is logged, the rest of parsing
            // carries on, and insuranceList keeps its earlier value. Callers 2 and 3 send CRN
            // models whose amounts go through formatY2F and whose null entries are dropped; for
            // other callers the entries are parsed straight into InsuranceInfoModel.
            try {
                if (entry.getCaller() == 2 || entry.getCaller() == 3) {
                    ArrayList<InsuranceInfoCRNModel> insuranceInfos_CRN = JSONs.parseArray(inObj, "insuranceInfos", InsuranceInfoCRNModel.class);
                    ArrayList<InsuranceInfoModel> insuranceInfos = new ArrayList<>();
                    if (insuranceInfos_CRN != null) {
                        for (InsuranceInfoCRNModel insuranceInfo_CRN : insuranceInfos_CRN) {
                            if (insuranceInfo_CRN != null) {
                                InsuranceInfoModel insuranceInfo = new InsuranceInfoModel();
                                insuranceInfo.amount = PayAmountUtilsKt.formatY2F(insuranceInfo_CRN.amount);
                                insuranceInfo.currency = insuranceInfo_CRN.currency;
                                insuranceInfo.provider = insuranceInfo_CRN.provider;
                                insuranceInfos.add(insuranceInfo);
                            }
                        }
                    }
                    paymentCacheBean.insuranceList = insuranceInfos;
                } else {
                    paymentCacheBean.insuranceList = JSONs.parseArray(inObj, "insuranceInfos", InsuranceInfoModel.class);
                }
            } catch (Throwable e) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_fast_parser_insuranceInfos_error");
            }

            paymentCacheBean.bizParam = inObj.optString("bizParam");
            paymentCacheBean.showOrderAmount = inObj.optBoolean("showOrderAmount", false);

            // Writes "null" instead of an empty merchant id so the file log always shows a value.
            PayFileLogUtilKt.payFileWritePaymentLog("fast pay parsePaymentModel inObj merchantID: " + (StringUtil.isEmpty(paymentCacheBean.orderInfo.payOrderCommModel.getMerchantId()) ? "null" : paymentCacheBean.orderInfo.payOrderCommModel.getMerchantId()));

            logNoTransferTrace(inObj);

        } catch (JSONException e) {
            e.printStackTrace();
            // Code 515 is also what validateEntry throws when the same JSON fails to parse.
            throwBusyError(515, "JSONException:" + e.getMessage());
        }

        return paymentCacheBean;
    }

    /**
     * Fills the map only on the first call, so validateEntry and checkRequiredField can call it
     * again without resetting anything.
     */
    static private void initRequiredFieldCodes() {
        if (requiredFieldCodes == null) {
            requiredFieldCodes = new HashMap<>();
            requiredFieldCodes.put("requestid", 2001);
            requiredFieldCodes.put("paytype", 2002);
            requiredFieldCodes.put("payee", 2003);
            requiredFieldCodes.put("bustype", 2004);
            requiredFieldCodes.put("recall", 2006);
            requiredFieldCodes.put("sback", 2005);
            requiredFieldCodes.put("oamount", 2012);
        }
    }

    /**
     * Checks run in a fixed order, so the first failure decides the code: unparseable JSON gives
     * 515, a null callback 513, caller 0 gives 516, then come the required fields for each operate
     * code, and an unknown operate code gives 514. Caller 3 skips both the field checks and the
     * operate-code check.
     */
    private static void validateEntry(FastPayEntryModel entry) throws CtripPayException {
        int operateCode = entry.getOperateCode();
        IOnPayCallBack callBack = entry.getCallBack();
        JSONObject inObj = null;
        try {
            inObj = new JSONObject(entry.getCacheBean());
        } catch (JSONException e) {
            e.printStackTrace();
            throwBusyError(515, e.getMessage());
        }

        if (null == callBack) {
            throwBusyError(513, "Callback：IOnPayCallBack is null.");

        }
        int caller = entry.getCaller();
        if (caller == 0) {
            throwBusyError(516, "");
        }
        if (caller != 3) {
            switch (operateCode) {
                case 11001:
                    checkRequiredField(inObj, "requestid");
                    checkRequiredField(inObj, "bustype");
                    checkRequiredField(inObj, "paytype");
                    checkRequiredField(inObj, "payee");
                    break;
                case 11002:
                    checkRequiredField(inObj, "requestid");
                    checkRequiredField(inObj, "bustype");
                    break;
                case 11003:
                    checkRequiredField(inObj, "requestid");
                    checkRequiredField(inObj, "bustype");
                    checkRequiredField(inObj, "paytype");
                    checkRequiredField(inObj, "payee");
                    // Only caller 2 must also send "sback" and "recall" for operate code 11003.
                    if (caller == 2) {
                        checkRequiredField(inObj, "sback");
                        checkRequiredField(inObj, "recall");
                    }
                    break;
                default:
                    throwBusyError(514, "");
                    break;
            }
        }
    }

    /**
     * Always throws, so code after a call to it runs only when there is no error. The message is
     * the fixed busy text plus the code, for example "(P2001)" for a missing request id.
     */
    private static void throwBusyError(int errorCode, String errorMsg) throws CtripPayException {
        throw new CtripPayException("系统繁忙，请稍后重试(P" + errorCode + ")");
    }

    private static void checkRequiredField(JSONObject inObj, String key) throws CtripPayException {
        initRequiredFieldCodes();

        // Throws only when the key is missing or JSON null and also has a registered code; a key
        // that is not in requiredFieldCodes is never enforced.
        if (inObj.isNull(key) && requiredFieldCodes.get(key) != null)
            throwBusyError(requiredFieldCodes.get(key), "");

    }


    /**
     * Sends the raw autoalybil, merchantID and showOrderAmount values to a dev trace; missing keys
     * show up as "false" or as empty strings.
     */
    private static void logNoTransferTrace(JSONObject inObj) {
        if (inObj == null) {
            return;
        }

        HashMap<String, String> traceMap = new HashMap<>();
        traceMap.put("autoApplyBill", inObj.optBoolean("autoalybil") + "");
        traceMap.put("merchantID", inObj.optString("merchantID"));
        traceMap.put("showOrderAmount", inObj.optString("showOrderAmount"));

        PayLogUtil.logDevTrace("o_pay_2001_no_transfer", traceMap);

    }

    /**
     * Builds {"insuranceInfos":[{provider, amount, currency}, ...], "orderprice": amount} and
     * returns it Base64-encoded, skipping null entries. It returns "" for a null model or list or
     * on a JSONException, while an empty list still gives a payload with an empty array.
     */
    public static String encodeInsuranceInfo(FastPayOrderModel paymentCacheBean) {
        String insuranceInfoEncode = ""; //编码后的payload
        if (paymentCacheBean == null || paymentCacheBean.insuranceList == null) {
            return insuranceInfoEncode;
        }

        ArrayList<InsuranceInfoModel> insuranceInfos = paymentCacheBean.insuranceList;
        try {
            JSONArray insuranceInfosJSONArray = new JSONArray();
            for (InsuranceInfoModel info : insuranceInfos) {
                if (info == null) {
                    continue;
                }
                JSONObject insuranceInfoJSONObject = new JSONObject();
                insuranceInfoJSONObject.put("provider", info.provider);
                insuranceInfoJSONObject.put("amount", info.amount);
                insuranceInfoJSONObject.put("currency", info.currency);
                insuranceInfosJSONArray.put(insuranceInfoJSONObject);
            }
            JSONObject rootObject = new JSONObject();
            rootObject.put("insuranceInfos", insuranceInfosJSONArray);
            // If "oamount" was absent, mainOrderAmount keeps its default PriceType, so the order
            // price sent is 0.
            rootObject.put("orderprice", paymentCacheBean.orderInfo.mainOrderAmount.priceValue);
            // Base64.DEFAULT wraps long output with line breaks, so a larger payload comes back as
            // a multi-line string.
            insuranceInfoEncode = Base64.encodeToString(rootObject.toString().getBytes(), Base64.DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return insuranceInfoEncode;
    }
}
