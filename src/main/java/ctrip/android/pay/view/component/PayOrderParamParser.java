/*
 * Turns the token and extend JSON objects handed to the payment page into a checked, flat Bundle
 * of order parameters. validateParams is meant to run first. It returns a numeric error code as a
 * string for the first missing or invalid required token field, or null when the token passes.
 * buildOrderBundle then reads the same token and extend objects, converts amounts, stores flags as
 * ints and attaches parsed lists such as travelers, reminders, insurance entries and custom
 * titles. An optional order summary object adds a detail model and fallback titles, but only when
 * its requestid matches the token's.
 */
package ctrip.android.pay.view.component;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.JSONs;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.PayOrderAdditionalInfoViews;
import ctrip.android.pay.view.utils.PayViewUtil;
import ctrip.business.ViewModel;
import ctrip.business.handle.utils.SerializerUtils;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.business.pay.bus.model.PayCustomTitleModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.pay.bus.model.PayRemindModel;
import ctrip.business.pay.bus.model.PaymentCarTitleModel;
import ctrip.business.pay.bus.model.PaymentHotelTitleModel;
import ctrip.business.pay.bus.model.TempTravelerInfoModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static, so callers never need an instance.
 */
public class PayOrderParamParser {
    public PayOrderParamParser() {
    }

    /**
     * Passes empty order id and amount strings, which only affect the logged traces: the
     * null-token trace gets an empty order id and every trace gets an empty amount.
     */
    public static String validateParams(JSONObject json, JSONObject jsonObject, String source) {
        return validateParams(json, jsonObject, source, "", "");
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, each one also logging a
     * trace under its own tag. orderIdStr and amountStr are used only in those traces, never in
     * the checks. A null extend is an error ("12") only when source is non-empty, so callers
     * without a source may omit extend. Example: token
     * {"oid":5,"requestid":"r","title":"","amount":"10"} passes the oid and requestid checks and
     * stops at the empty title with "8".
     */
    public static String validateParams(JSONObject extendJson, JSONObject tokenJson, String source, String orderIdStr, String amountStr) {
        String errorCode = null;

        if (tokenJson == null) {
            // token 订单数据为空
            errorCode = String.valueOf(11);
            PayViewUtil.logOrdinaryPayTrace("tokenNull", orderIdStr, amountStr);
        } else if (extendJson == null && !TextUtils.isEmpty(source)) {
            // The order id is read here only so the trace can name the order.
            long orderID = tokenJson.optLong("oid");
            errorCode = String.valueOf(12);
            PayViewUtil.logOrdinaryPayTrace("extendNull", orderID + "", amountStr);
        } else {
            long orderID = tokenJson.optLong("oid");
            // Outside production the raw token and extend are written to the payment file log. A
            // null extend is swapped for an empty object only to build this log text; nothing else
            // uses it.
            if (!Env.isProductEnv()) {
                if (extendJson == null) {
                    try {
                        extendJson = new JSONObject("{}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | parseTheParam |\n解析的token结果是：\n" + tokenJson.toString() +
                        "解析的extend结果是：\n" + extendJson.toString());
            }
            String requestID = PayResourcesUtilKt.getStringFromJson(tokenJson, "requestid");
            String displayTitleStr = PayResourcesUtilKt.getStringFromJson(tokenJson, "title");
            // The amount checked is the token's own "amount" field, not the amountStr argument.
            String amountStr2 = PayResourcesUtilKt.getStringFromJson(tokenJson, "amount");

            // A missing oid reads as 0 through optLong, so it fails here with "1" before any other
            // field is looked at.
            if (orderID <= 0) {
                errorCode = String.valueOf(1);
                PayViewUtil.logOrdinaryPayTrace("orderIdNull", requestID, amountStr);
            } else if (StringUtil.emptyOrNull(requestID)) {
                errorCode = String.valueOf(3);
                PayViewUtil.logOrdinaryPayTrace("requestIdNull", orderID + "", amountStr);
            } else if (StringUtil.emptyOrNull(displayTitleStr)) {
                // 标题为空
                errorCode = String.valueOf(8);
                PayViewUtil.logOrdinaryPayTrace("titleNull", orderID + "", amountStr);
            } else {
                try {
                    // A non-positive amount and an amount that throws NumberFormatException both
                    // give "9". They log different trace tags, so the two cases can be told apart
                    // in the logs.
                    long mainAmount = SerializerUtils.toDecimalLong(amountStr2);
                    if (mainAmount <= 0) {
                        PayViewUtil.logOrdinaryPayTrace("mainAmountNull", orderID + "", amountStr);
                        errorCode = String.valueOf(9);
                    }
                } catch (NumberFormatException e) {
                    // 订单主金额解析失败
                    errorCode = String.valueOf(9);
                    PayViewUtil.logOrdinaryPayTrace("mainAmountError", orderID + "", amountStr);
                }
            }
        }


        // Null means every check passed.
        return errorCode;
    }

    /**
     * 构建订单数据
     */
    public static Bundle buildOrderBundle(JSONObject extend, JSONObject token, JSONObject orderSummaryJson) {
        // Returns null only when token is null. Otherwise it always returns a filled bundle,
        // because no field is treated as required here: missing values fall back to 0, false or
        // empty strings, and required-field checks are left to validateParams.
        Bundle bundle = null;


        // 传进的数据不为空的时候才初始化对象
        if (token != null) {

            // A missing extend becomes an empty object, so every extend read below falls back to
            // its default and the later extend.toString() and JSONs calls get a non-null object.
            // The catch path builds the same empty object.
            if (extend == null) {
                try {
                    extend = new JSONObject("{}");
                } catch (JSONException e) {
                    e.printStackTrace();
                    extend = new JSONObject();
                }
            }
            long orderId = token.optLong("oid");
            int businessCode = token.optInt("bustype");
            String requestId = PayResourcesUtilKt.getStringFromJson(token, "requestid");
            String title = PayResourcesUtilKt.getStringFromJson(token, "title");
            String subTitle = PayResourcesUtilKt.getStringFromJson(token, "subtitle");
            String orderMoneyStr = PayResourcesUtilKt.getStringFromJson(token, "amount");
            // isNull is true for both an absent key and a JSON null, so either case gives ""
            // without reaching optString.
            String orderCurrency = token.isNull("currency") ? "" : token.optString("currency", "");
            String orderReferenceMoneyStr = PayResourcesUtilKt.getStringFromJson(token, "displayAmount");
            String orderReferenceCurrency = PayResourcesUtilKt.getStringFromJson(token, "displayCurrency");
            String orderReference = PayResourcesUtilKt.getStringFromJson(token, "extno");
            boolean bNeedInvoice = token.optBoolean("needInvoice");
            String invoiceDeliveryFeeStr = PayResourcesUtilKt.getStringFromJson(token, "invoiceDeliveryFee");
            boolean bInvoiceFee = token.optBoolean("includeInTotalPrice");
            String recallType = PayResourcesUtilKt.getStringFromJson(token, "recall");

            //用户限制
            int iUseType = extend.optInt("useEType");
            //子支付类型
            int iSubPayType = extend.optInt("subPayType");
            //限制的主支付类型列表
            int iRestrictPayTypeList = extend.optInt("payTypeList");
            //限制的子支付类型列表
            int iRestrictSubPayTypeList = extend.optInt("subPayTypeList");
            //信用卡提示
            String creditCardUseExplanation = PayResourcesUtilKt.getStringFromJson(extend, "creditCardUseExplain");
            //最晚担保时间
            String lastGuranteeDay = PayResourcesUtilKt.getStringFromJson(extend, "lastGuranteeDay");
            //白名单
            String payWayWhiteList = PayResourcesUtilKt.getStringFromJson(extend, "payWayWhiteList");
            //黑名单
            String payWayBlackList = PayResourcesUtilKt.getStringFromJson(extend, "PayWayBlackList");
            //预授权
            boolean needPreAuthorization = extend.optBoolean("IsNeedPreAuth");
            //卡风控
            boolean needCardRisk = extend.optBoolean("IsNeedCardRisk");
            //卡号段列表
            String cardNumSegmentList = PayResourcesUtilKt.getStringFromJson(extend, "CardNumSegmentList");
            //领款银行
            int cashReceiverBank = extend.optInt("CashReceiveBranch");
            //领款网点
            int cashReceiverBranch = extend.optInt("CashReceiveSite");
            //积分担保
            int isIntegralGurantee = extend.optInt("isIntegralGurantee", 0);
            //积分担保分
            long integralGuranteeAmount = extend.optLong("integralGuranteeAmount", 0);

            String ps = PayResourcesUtilKt.getStringFromJson(extend, "ps");
            // TextUtils.isEmpty also covers null, so ps and paydeadline are never stored as null.
            if (TextUtils.isEmpty(ps)) ps = "";
            //支付截止时间
            String paydeadline = PayResourcesUtilKt.getStringFromJson(extend, "paydeadline");
            if (TextUtils.isEmpty(paydeadline)) paydeadline = "";

            String activityKey = PayResourcesUtilKt.getStringFromJson(extend, "ActivityKey");
            int activityMaxCount = extend.optInt("MaxActivityCount");
            //是否自动申请发票
            int iIsAutoApplyBill = extend.optInt("isAutoApplyBill");

            //读取但未使用
            int hasOrderSummary = extend.optInt("HasOrderSummary");

            // The three money strings are converted the same way. An empty string leaves 0, and a
            // NumberFormatException is written to the payment file log and also leaves 0, so a bad
            // amount never stops the bundle from being built.
            long orderMoney = 0;
            if (!StringUtil.emptyOrNull(orderMoneyStr)) {
                try {
                    orderMoney = SerializerUtils.toDecimalLong(orderMoneyStr);
                } catch (NumberFormatException e) {
                    String exceptionInfo = "Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e);
                    PayFileLogUtilKt.payFileWritePaymentLog(exceptionInfo);
                }
            }
            long orderReferenceMoney = 0;
            if (!StringUtil.emptyOrNull(orderReferenceMoneyStr)) {
                try {
                    orderReferenceMoney = SerializerUtils.toDecimalLong(orderReferenceMoneyStr);
                } catch (NumberFormatException e) {
                    String exceptionInfo = "Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e);
                    PayFileLogUtilKt.payFileWritePaymentLog(exceptionInfo);
                }
            }
            long invoiceFee = 0;
            if (!StringUtil.emptyOrNull(invoiceDeliveryFeeStr)) {
                try {
                    invoiceFee = SerializerUtils.toDecimalLong(invoiceDeliveryFeeStr);
                } catch (NumberFormatException e) {
                    String exceptionInfo = "Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e);
                    PayFileLogUtilKt.payFileWritePaymentLog(exceptionInfo);
                }
            }

            int autoPay = extend.optInt("autoPay");
            // The notify URL comes from token, not extend.
            String mPaymentNotifyUrl = PayResourcesUtilKt.getStringFromJson(token, "paymentnotifyurl");

            // 支付来源类型，默认为 1
            int payType = 1;
            // The default of 1 applies only when the key is absent. A present value that optInt
            // cannot read as an int stores 0.
            if (extend.has("pay_source_type")) {
                payType = extend.optInt("pay_source_type");
            }

            // 分期数与业务类型扩展参数
            int iQunarIfCount = extend.optInt("qstagecount", -1);
            String preBusType = extend.optString("qbustype");
            bundle = new Bundle();

            bundle.putLong("order_id", orderId);
            bundle.putInt("order_businesstype", businessCode);
            bundle.putString("order_requestid", requestId);
            bundle.putString("order_title", title);
            bundle.putString("order_subtitle", subTitle);
            bundle.putLong("order_main_amount", orderMoney);
            bundle.putString("order_main_currency", orderCurrency);
            bundle.putString("order_slave_currency", orderReferenceCurrency);
            bundle.putLong("order_slave_amount", orderReferenceMoney);
            bundle.putString("order_external_no", orderReference);
            bundle.putString("recall_type", recallType);

            // Booleans from token and extend are stored as 1 or 0 ints, not as bundle booleans.
            bundle.putInt("invoice_isneed", bNeedInvoice ? 1 : 0);
            bundle.putLong("invoice_deliveryfee", invoiceFee);
            bundle.putInt("invoice_include_in_totalprice", bInvoiceFee ? 1 : 0);

            bundle.putInt("usetype", iUseType);
            bundle.putInt("subpaytype", iSubPayType);
            bundle.putInt("restrict_paytype", iRestrictPayTypeList);
            bundle.putInt("restrict_subpaytype", iRestrictSubPayTypeList);
            bundle.putString("restric_cardnumsegmentlist", cardNumSegmentList);
            bundle.putString("restric_payway_whiteList", payWayWhiteList);
            bundle.putString("restric_payway_blacklist", payWayBlackList);
            bundle.putString("instruction_creditcard", creditCardUseExplanation);
            bundle.putString("lastguranteeday", lastGuranteeDay);
            bundle.putInt("is_preauth", needPreAuthorization ? 1 : 0);
            bundle.putInt("is_cardrisk", needCardRisk ? 1 : 0);
            bundle.putInt("is_autoapplybill", iIsAutoApplyBill);
            bundle.putInt("is_integralgurantee", isIntegralGurantee);
            bundle.putLong("integral_guranteeamount", integralGuranteeAmount);

            //领款人领款地
            bundle.putInt("cash_receiver_ranch", cashReceiverBank);
            bundle.putInt("cash_receive_site", cashReceiverBranch);
            //促销活动
            bundle.putString("activity_key", activityKey);
            bundle.putInt("activity_maxcount", activityMaxCount);

            //是否境外
            bundle.putInt("is_aboard_booking", 0);
            bundle.putInt("pay_source_type", payType);
            bundle.putInt("autoPay", autoPay);

            bundle.putString("paymentNotifyUrl", mPaymentNotifyUrl);

            bundle.putString("paySort", ps);
            bundle.putString("paydeadline", paydeadline);
            PayOrderAdditionalInfoModel orderAdditionalInfo = null;
            String orderMainTitle = "";
            String orderMinorTitle = "";
            // All three summary reads use the same summary object. Each returns null or "" unless
            // the summary's requestid equals the token's requestid, so a summary from another
            // request adds nothing.
            if (orderSummaryJson != null) {
                orderAdditionalInfo = PayOrderParamParser.parseOrderAdditionalInfo(requestId, orderSummaryJson, true);
                // 订单概要中的主副标题，在未传标题时作为兜底
                orderMainTitle = PayOrderParamParser.getOrderMainTitle(requestId, orderSummaryJson);
                orderMinorTitle = PayOrderParamParser.getOrderMinorTitle(requestId, orderSummaryJson);
            }
            if (orderAdditionalInfo != null) {
                bundle.putSerializable("order_summary", orderAdditionalInfo);
            }
            // This runs after the token title is stored, so the summary's main title fills in only
            // when the token title was empty. Example: token title "" and summary KOrderMainTitle
            // "Room" give order_title "Room". The subtitle below follows the same rule.
            if (TextUtils.isEmpty(bundle.getString("order_title", "")) && !TextUtils.isEmpty(orderMainTitle)) {
                bundle.putString("order_title", orderMainTitle);
            }
            if (TextUtils.isEmpty(bundle.getString("order_subtitle", "")) && !TextUtils.isEmpty(orderMinorTitle)) {
                bundle.putString("order_subtitle", orderMinorTitle);
            }
            boolean isNotFinish = true;
            // Always true; no input changes it.
            bundle.putBoolean("IS_NOT_FINISH_PAY_PAGE", isNotFinish);
            final String saveExtend = "extend---" + extend.toString();
            final String saveToken = "token---" + token.toString();
            // The serialized inputs are dumped only outside production, although both strings are
            // built every time.
            if (!Env.isProductEnv()) {
                PayFileLogUtilKt.payFileWritePaymentLog(saveExtend);
                PayFileLogUtilKt.payFileWritePaymentLog(saveToken);
            }

            bundle.putInt("qunar_stage_count", iQunarIfCount);
            bundle.putString("qunar_bus_type", preBusType);
            // 加入数据

            final ArrayList<TempTravelerInfoModel> persons = JSONs.parseArray(extend, "travelerlist", TempTravelerInfoModel.class);
            // Traveler entries are converted to AccountInfo, and entries that convert to null are
            // dropped.
            bundle.putSerializable("traveler_info", convertTravelers(persons));

            final ArrayList<ViewModel> customTitles = parseCustomTitles(extend);
            // custom_title and insurance_infos are stored only when non-empty. pay_remind below is
            // stored even when its parsed list is empty.
            if (!CommonUtil.isListEmpty(customTitles)) {
                bundle.putSerializable("custom_title", customTitles);
            }

            final ArrayList<PayRemindModel> payReminds = JSONs.parseArray(extend, "payremind", PayRemindModel.class);
            bundle.putSerializable("pay_remind", payReminds);
            bundle.putString("backTip", extend.optString("backtip"));

            final ArrayList<InsuranceInfoModel> insuranceInfoModels = parseInsuranceInfos(extend);
            if (!CommonUtil.isListEmpty(insuranceInfoModels)) {
                bundle.putSerializable("insurance_infos", insuranceInfoModels);
            }

            bundle.putString("attach", extend.optString("attach"));
            // r_back is read from token, while the neighbouring fields come from extend.
            bundle.putString("r_back", token.optString("rback"));

            bundle.putString("orderAvailableTime", extend.optString("orderavailabletime"));

            // restrict_bit defaults to 0 when absent.
            bundle.putInt("restrict_bit", extend.optInt("restrictbit", 0));

            bundle.putString("discount_id_list", extend.optString("discountidlist"));

            // accountinfo is a single object, not a list. When it is absent, convertTraveler
            // yields null, and that null is stored under the key.
            final TempTravelerInfoModel tempTravelerInfoModel = JSONs.parseObject(extend, "accountinfo", TempTravelerInfoModel.class);
            bundle.putSerializable("accountinfo", convertTraveler(tempTravelerInfoModel));

            bundle.putString("onlineHelpURL", extend.optString("onlinehelpurl"));

            //业务扩展字段
            bundle.putString("goodstag", extend.optString("goodstag"));
            bundle.putString("couponID", extend.optString("couponid"));

            String participateDiscAmount = extend.optString("participateDiscAmount");
            long participateDiscFen = 0;
            // The broad catch means any failure in formatY2F leaves the stored value at 0 and logs
            // a dev trace instead of aborting the bundle.
            try {
                participateDiscFen = PayAmountUtilsKt.formatY2F(participateDiscAmount);
            } catch (Exception e) {
                PayLogUtil.payLogDevTrace("o_pay_participateDiscAmount_format_error", "exception" + e.toString());
            }
            bundle.putLong("participateDiscAmount", participateDiscFen);
        }

        return bundle;
    }


    /**
     * Returns null when extend is null, or when the key is absent or not an array. Otherwise it
     * returns a list, possibly empty, with one model per object entry whose parsing did not throw,
     * in array order. Non-object entries are skipped.
     */
    private static ArrayList<InsuranceInfoModel> parseInsuranceInfos(JSONObject extend) {
        ArrayList<InsuranceInfoModel> insuranceInfoModels = null;
        if (extend != null) {
            if (extend.has("insuranceinfos")) {
                JSONArray jsonArray = extend.optJSONArray("insuranceinfos");
                if (jsonArray != null) {
                    insuranceInfoModels = new ArrayList<>();
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            InsuranceInfoModel insuranceInfoModel = new InsuranceInfoModel();

                            try {
                                if (jsonObject.has("provider")) {
                                    // getInt throws JSONException when provider cannot be read as
                                    // an int. The outer catch then drops this whole entry, not
                                    // just the provider.
                                    insuranceInfoModel.provider = jsonObject.getInt("provider") + "";
                                }
                                String insAmount = PayResourcesUtilKt.getStringFromJson(jsonObject, "amount");
                                if (!StringUtil.emptyOrNull(insAmount)) {
                                    // A bad amount is only logged; the entry is still added, with
                                    // its amount left at the model's default.
                                    try {
                                        insuranceInfoModel.amount = SerializerUtils.toDecimalLong(insAmount);
                                    } catch (NumberFormatException e) {
                                        PayLogUtil.logExceptionWithDevTrace(e, "insAmountError");
                                        e.printStackTrace();
                                        String exceptionInfo = "Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e);
                                        PayFileLogUtilKt.payFileWritePaymentLog(exceptionInfo);
                                    }
                                }
                                insuranceInfoModel.currency = PayResourcesUtilKt.getStringFromJson(jsonObject, "currency");

                                insuranceInfoModels.add(insuranceInfoModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PayLogUtil.logExceptionWithDevTrace(e, "parserinsuranceError");
                                String exceptionInfo = "Exception--" + PayCommonUtilKt.getErrorInfoFromThrowable(e);
                                PayFileLogUtilKt.payFileWritePaymentLog(exceptionInfo);
                            }
                        }
                    }
                }
            }
        }
        return insuranceInfoModels;
    }

    /**
     * The JSONObject passed in is the order summary object itself. The main title is returned only
     * when both request ids are non-empty and equal, and the summary has a KOrderSummary object;
     * otherwise the result is "".
     */
    private static String getOrderMainTitle(String requestId, JSONObject extendJson) {
        String result = "";
        String requestIdOfSummary = PayResourcesUtilKt.getStringFromJson(extendJson, "requestid");
        JSONObject orderSummaryJson = extendJson.optJSONObject("KOrderSummary");
        if (orderSummaryJson != null) {
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestIdOfSummary) && requestId.equals(requestIdOfSummary)) {
                result = PayResourcesUtilKt.getStringFromJson(orderSummaryJson, "KOrderMainTitle");
            }
        }
        return result;
    }

    /**
     * Uses the same request id and KOrderSummary rule as getOrderMainTitle, reading
     * KOrderMinorTitle instead.
     */
    private static String getOrderMinorTitle(String requestId, JSONObject extendJson) {
        String result = "";
        String requestIdOfSummary = PayResourcesUtilKt.getStringFromJson(extendJson, "requestid");
        JSONObject orderSummaryJson = extendJson.optJSONObject("KOrderSummary");
        if (orderSummaryJson != null) {
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestIdOfSummary) && requestId.equals(requestIdOfSummary)) {
                result = PayResourcesUtilKt.getStringFromJson(orderSummaryJson, "KOrderMinorTitle");
            }
        }
        return result;
    }


    /**
     * Builds a display model from KOrderTips and KOrderDetail. It returns null when extendJson is
     * null or has no keys, when there are no detail rows and no non-empty tip text, or when
     * checkRequestId is set and the object's requestid is empty or differs from requestId. With
     * checkRequestId false the request id is ignored.
     */
    public static PayOrderAdditionalInfoModel parseOrderAdditionalInfo(String requestId, JSONObject extendJson, boolean checkRequestId) {
        PayOrderAdditionalInfoModel orderAdditionalInfoModel = null;
        if (extendJson != null && extendJson.length() != 0) {
            orderAdditionalInfoModel = new PayOrderAdditionalInfoModel();
            String requestIdOfOrderSummary = "";
            if (checkRequestId) {
                requestIdOfOrderSummary = PayResourcesUtilKt.getStringFromJson(extendJson, "requestid");
            }
            // The tip title and content are styled with the title and remark text appearances
            // through the application context. CtripPayInit must therefore already hold an
            // application before this runs.
            JSONObject orderTipsJsonObject = extendJson.optJSONObject("KOrderTips");
            boolean hasDescription = false;
            if (null != orderTipsJsonObject) {
                String tipsTitle = PayResourcesUtilKt.getStringFromJson(orderTipsJsonObject, "KOrderTipsTitle");
                String tipsContent = PayResourcesUtilKt.getStringFromJson(orderTipsJsonObject, "KOrderTipsContent");
                if (!TextUtils.isEmpty(tipsTitle)) {
                    hasDescription = true;
                    SpannableString tipsTitleStr = new SpannableString(tipsTitle);
                    tipsTitleStr.setSpan(new TextAppearanceSpan(CtripPayInit.INSTANCE.getApplication().getApplicationContext(),
                            PayOrderAdditionalInfoViews.TextAppearances.titleAppearance), 0, tipsTitleStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderAdditionalInfoModel.setDescriptionTitle(tipsTitleStr);
                }
                if (!TextUtils.isEmpty(tipsContent)) {
                    hasDescription = true;
                    SpannableString tipsContentStr = new SpannableString(tipsContent);
                    tipsContentStr.setSpan(new TextAppearanceSpan(CtripPayInit.INSTANCE.getApplication().getApplicationContext(),
                            PayOrderAdditionalInfoViews.TextAppearances.remarkAppearance), 0, tipsContentStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderAdditionalInfoModel.setDectriptionContent(tipsContentStr);
                }
            } else {
                hasDescription = false;
            }

            JSONArray summaryArray = extendJson.optJSONArray("KOrderDetail");
            // Each object entry becomes one row. Without KOrderDetailMinor a row carries the main
            // title, value and comment. With it, a row carries only the main title plus one child
            // row per minor index, and the main value and comment are not read. Non-object entries
            // in KOrderDetail are skipped.
            if (summaryArray != null && summaryArray.length() != 0) {
                ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoList = new ArrayList<>();
                for (int i = 0, count = summaryArray.length(); i < count; i++) {
                    final JSONObject jsonObject = summaryArray.optJSONObject(i);
                    if (jsonObject != null) {
                        final JSONArray subSummaryArray = jsonObject.optJSONArray("KOrderDetailMinor");
                        if (subSummaryArray == null) {
                            PayOrderAdditionalDetailInfoModel payOrderAdditionalDetailInfoModel = new PayOrderAdditionalDetailInfoModel();
                            payOrderAdditionalDetailInfoModel.name = PayResourcesUtilKt.getStringFromJson(jsonObject, "KOrderDetailMainTitle");
                            payOrderAdditionalDetailInfoModel.value = PayResourcesUtilKt.getStringFromJson(jsonObject, "KOrderDetailMainValue");
                            payOrderAdditionalDetailInfoModel.remark = PayResourcesUtilKt.getStringFromJson(jsonObject, "KOrderDetailMainComment");
                            detailInfoList.add(payOrderAdditionalDetailInfoModel);
                        } else {
                            PayOrderAdditionalDetailInfoModel payOrderAdditionalDetailInfoModel = new PayOrderAdditionalDetailInfoModel();
                            payOrderAdditionalDetailInfoModel.name = PayResourcesUtilKt.getStringFromJson(jsonObject, "KOrderDetailMainTitle");
                            ArrayList<PayOrderAdditionalDetailInfoModel> subSummaryItemList = new ArrayList<>();
                            for (int j = 0, subCount = subSummaryArray.length(); j < subCount; j++) {
                                final JSONObject subObject = subSummaryArray.optJSONObject(j);
                                PayOrderAdditionalDetailInfoModel subItem = new PayOrderAdditionalDetailInfoModel();
                                subItem.name = PayResourcesUtilKt.getStringFromJson(subObject, "KOrderDetailMinorTitle");
                                subItem.value = PayResourcesUtilKt.getStringFromJson(subObject, "KOrderDetailMinorValue");
                                subItem.remark = PayResourcesUtilKt.getStringFromJson(subObject, "KOrderDetailMinorComment");
                                subSummaryItemList.add(subItem);
                            }
                            payOrderAdditionalDetailInfoModel.subDetailInfoList = subSummaryItemList;
                            detailInfoList.add(payOrderAdditionalDetailInfoModel);
                        }
                    }
                }
                orderAdditionalInfoModel.detailInfoList = detailInfoList;
            } else if (!hasDescription) {
                orderAdditionalInfoModel = null;
            }

            // The request id check runs last, so a mismatch discards everything parsed above. The
            // empty branch means a match keeps the model as built.
            if (checkRequestId) {
                if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestIdOfOrderSummary) && requestId.equals(requestIdOfOrderSummary)) {
                } else {
                    orderAdditionalInfoModel = null;
                }
            }
        }

        return orderAdditionalInfoModel;
    }

    /**
     * Maps each traveler and drops those that convert to null. The input list is iterated
     * directly, so it must be non-null.
     */
    private static ArrayList<AccountInfo> convertTravelers(ArrayList<TempTravelerInfoModel> list) {
        ArrayList<AccountInfo> accountInfos = new ArrayList<>();
        for (TempTravelerInfoModel travelerModel : list) {
            AccountInfo accountInfo = convertTraveler(travelerModel);
            if (accountInfo != null) {
                accountInfos.add(accountInfo);
            }
        }
        return accountInfos;
    }

    /**
     * Only the name, id number and id type are carried over; any other traveler fields are not
     * copied.
     */
    private static AccountInfo convertTraveler(TempTravelerInfoModel travelerModel) {
        if (travelerModel == null) {
            return null;
        }

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.name = travelerModel.name;
        accountInfo.idCardNumber = travelerModel.idcardnumber;
        accountInfo.idCardType = travelerModel.idcardtype;

        return accountInfo;
    }

    // 按 titletype 解析自定义标题，未提供 titletype 时返回 null
    private static ArrayList<ViewModel> parseCustomTitles(final JSONObject extendJson) {
        final ArrayList<ViewModel> models = new ArrayList<>();

        // titletype selects which model class parses the same customtitle array: 1, 2 or 3. Any
        // other value leaves the returned list empty rather than null.
        final Integer integer = JSONs.parseObject(extendJson, "titletype", Integer.class);
        if (integer == null) {
            return null;
        } else {
            switch (integer) {
                case 1:
                    models.addAll(JSONs.parseArray(extendJson, "customtitle", PaymentHotelTitleModel.class));
                    break;
                case 2:
                    models.addAll(JSONs.parseArray(extendJson, "customtitle", PayCustomTitleModel.class));
                    break;
                case 3:
                    models.addAll(JSONs.parseArray(extendJson, "customtitle", PaymentCarTitleModel.class));
                    break;
                default:
                    break;
            }
        }


        return models;
    }
}
