/*
 * Turns a payment request from an H5 page into a native payment and sends the result back to that
 * page. startPay pulls the Base64 token and extend values out of the request string and decodes
 * them to JSON. It then validates the token fields and copies both objects into an order Bundle,
 * which CtripPayFactory turns into a pay call committed on the hosting activity. Building that
 * Bundle also stores the from, rback, sback and eback URLs in instance fields. payCallback later
 * reads those fields to build a result URL, load it into the H5Fragment's WebView and close the
 * activity. A summary placed in the static orderSummaryJson beforehand is merged into the next
 * order and then cleared.
 */
package ctrip.android.pay.view.risk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.android.pay.view.PayTextStyles;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.sdk.CtripPayFactory;
import ctrip.android.view.h5.url.H5URL;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.core.util.CommonUtil;
import ctrip.business.controller.BusinessController;
import ctrip.business.controller.CacheKeyEnum;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.utils.SerializerUtils;
import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HybridPayHandler
 * 解析H5页面传入的支付参数，调用原生支付；
 * 支付完毕（成功、失败、取消）后，根据结果拼接sback、eback、rback的参数，加载对应url并关闭支付页面
 */
public class HybridPayHandler {

    /**
     * Summary JSON set from outside before a payment. buildOrderBundle merges it only when its
     * requestid equals the token's requestid, and always resets it to null, so it serves one order
     * at most.
     */
    public static JSONObject orderSummaryJson;
    /**
     * The token's from value, which the cancel callback uses. It stays empty until
     * buildOrderBundle runs.
     */
    private String fromSource = "";
    /**
     * Return URLs from the token's rback, sback and eback keys, written by buildOrderBundle. Each
     * callback skips its URL while the field it checks is still empty.
     */
    private String rbackUrl = "";
    private String sbackUrl = "";
    private String ebackUrl = "";
    /**
     * Host activity taken from the fragment in the constructor. The payment is committed on it,
     * and it is the context for the summary text styles. It stays null when no fragment was given.
     */
    private CtripBaseActivityV2 activity = null;
    /**
     * Maps each payment outcome to a return URL. Every branch that builds a URL also needs a
     * non-null lastRequestInfo, because the URL builders read the order fields from it.
     */
    private ICtripPayCallBack payCallback = new ICtripPayCallBack() {
        @Override
        public void ctripPaySuccess(final Activity activity, Bundle lastRequestInfo) {
            // Example: an sback of "pay/done" gets
            // "?orderID=..&externalNo=..&billNo=..&payType=..&busType=..&price=.." appended. The
            // page is then loaded and the activity closed.
            if (!StringUtil.emptyOrNull(sbackUrl) && lastRequestInfo != null) {
                finishWithUrl(activity, HybridPayHandler.buildSbackUrl(sbackUrl, lastRequestInfo));
            }
        }

        @Override
        public boolean ctripPayFailed(final Activity activity, Bundle lastRequestInfo, int errorCode, String errorMsg) {
            if (!StringUtil.emptyOrNull(ebackUrl) && lastRequestInfo != null) {
                // Codes of 100 and above go to eback with the code and message appended. Code 4
                // goes to sback instead and is the only case that returns true. Any other code, or
                // an empty eback, returns false without loading a URL.
                if (errorCode >= 100) {
                    finishWithUrl(activity, buildEbackUrl(ebackUrl, lastRequestInfo, errorCode, errorMsg));
                } else if (errorCode == 4) {
                    finishWithUrl(activity, HybridPayHandler.buildSbackUrl(sbackUrl, lastRequestInfo));
                    return true;
                }
            }
            return false;
        }

        @Override
        public void ctripPayCancel(Activity activity, int busTypeID) {
            // Cancel hands the from value to loadHybridUrl instead of building a result URL, and
            // does not close the activity.
            loadRbackUrl(fromSource);
        }

        @Override
        public void thirdPaySuccess(final Activity activity, Bundle lastRequestInfo) {
            if (!StringUtil.emptyOrNull(sbackUrl) && lastRequestInfo != null) {
                // Third-party success is handled like native success and builds the same sback
                // URL.
                finishWithUrl(activity, HybridPayHandler.buildSbackUrl(HybridPayHandler.this.sbackUrl, lastRequestInfo));
            }
        }

        @Override
        public void thirdPayFail(final Activity activity, Bundle lastRequestInfo) {
            // Third-party failure and cancel both return to rback with the order fields but
            // without any error code.
            if (!StringUtil.emptyOrNull(HybridPayHandler.this.rbackUrl) && lastRequestInfo != null) {
                finishWithUrl(activity, HybridPayHandler.this.buildRbackUrl(HybridPayHandler.this.rbackUrl, lastRequestInfo));
            }

        }

        @Override
        public void thirdPayCancel(final Activity activity, Bundle lastRequestInfo) {
            if (!StringUtil.emptyOrNull(HybridPayHandler.this.rbackUrl) && lastRequestInfo != null) {
                finishWithUrl(activity, HybridPayHandler.this.buildRbackUrl(HybridPayHandler.this.rbackUrl, lastRequestInfo));
            }
        }
    };
    /**
     * WebView host that every result URL is loaded into. Only the constructor sets it.
     */
    private H5Fragment fragment;

    /**
     * @param fragment 承载H5页面的fragment
     *                 构造方法
     */
    public HybridPayHandler(H5Fragment fragment) {
        // A null fragment leaves both fragment and activity null. Otherwise the fragment's
        // activity must be a CtripBaseActivityV2, or the cast throws ClassCastException.
        if (fragment != null) {
            this.fragment = fragment;
            this.activity = (CtripBaseActivityV2) this.fragment.getActivity();
        }
    }

    /**
     * 执行支付的入口
     *
     * @param payURL
     */
    public void startPay(String payURL) {
        // Nothing is committed when parsing fails; parseTokenToBundle has already shown a toast in
        // that case.
        Bundle bundle = parseTokenToBundle(payURL);
        if (bundle != null) {
            commitPay(bundle);
        }
    }

    /**
     * 根据url解析提交支付流程，必要的情况直接返回错误码
     *
     * @param payURL
     */
    private Bundle parseTokenToBundle(String payURL) {
        // The token is required. The extend value is optional and may come back as "".
        String token = getParamValue(payURL, "token");
        String extend = getParamValue(payURL, "extend");
        // Error toasts: a missing token shows P10, an undecodable token P11, and an extend that is
        // present but not valid JSON P12. A bad token field shows the code from validateParams,
        // and a Bundle that could not be built shows P10 again.
        if (!TextUtils.isEmpty(token)) {
            JSONObject tokenJsonObj = null;
            JSONObject extendJsonObj = null;
            tokenJsonObj = decodeToJson(token);
            extendJsonObj = decodeToJson(extend);
            //验证参数，返回验证错误码
            String errorCode = validateParams(extendJsonObj, tokenJsonObj, extend);
            if (StringUtil.emptyOrNull(errorCode)) {
                Bundle ret = buildOrderBundle(extendJsonObj, tokenJsonObj);
                if (ret != null) {
                    return ret;
                }
                //如果参数解析有问题，报错
                showErrorCode(10);
            } else {
                //弹出错误码提示
                showBusyToast(errorCode);
            }
        } else {
            showErrorCode(10);
        }
        return null;
    }

    private void commitPay(Bundle orderBundle) {
        // The callback passed here is payCallback, so results reach the H5 page only through the
        // URL fields set while the Bundle was built.
        ICtripPay ctripPayApi = CtripPayFactory.createFromBundle(orderBundle, payCallback);
        try {
            if (ctripPayApi != null) {
                // A null API object starts nothing and shows no message. A CtripPayException from
                // commit is only printed.
                ctripPayApi.commit(activity);
            }
        } catch (CtripPayException e) {
            e.printStackTrace();
        }
    }

    private String getParamValue(String url, String key) {
        String ret = "";
        // Returns "" unless the request splits on '&' into more than two parts. The first part
        // that starts with key supplies the value, taken by StringUtil.getSplitTextWithinPosition
        // at position 1 of its '=' split.
        String[] params = url.split("&");
        if (params.length > 2) {
            for (String param :
                    params) {
                if (param.startsWith(key)) {
                    ret = StringUtil.getSplitTextWithinPosition(param, "=", 1);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 将值使用base64解码成json对象
     *
     * @param value
     * @return
     */
    private JSONObject decodeToJson(String value) {
        JSONObject ret = null;
        try {
            String decodeValue = decodeBase64Url(value);
            // Empty input and undecodable Base64 both come back as null here. Text that is not
            // valid JSON also gives null, after the exception is logged.
            if (StringUtil.emptyOrNull(decodeValue))
                return null;
            ret = new JSONObject(decodeValue);
        } catch (JSONException e) {
            FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
        }
        return ret;
    }

    /**
     * 解码
     *
     * @param encodeValue
     * @return
     */
    private String decodeBase64Url(String encodeValue) {
        String ret = null;
        try {
            if (StringUtil.emptyOrNull(encodeValue))
                return ret;
            // Percent escapes are undone before Base64 decoding. Malformed escapes or Base64 throw
            // IllegalArgumentException, which is logged and yields null.
            encodeValue = URLDecoder.decode(encodeValue, "UTF-8");
            byte[] bytesDecode = Base64.decode(encodeValue, Base64.DEFAULT);
            // The decoded bytes become a String in the platform default charset.
            ret = new String(bytesDecode);
        } catch (UnsupportedEncodingException e) {
            FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
        } catch (IllegalArgumentException e) {
            FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
        }
        return ret;
    }

    /**
     * 弹出支付流程错误，系统繁忙的提示并包含错误码
     *
     * @param errorCode
     */
    private void showBusyToast(String errorCode) {
        // The code is shown after a P prefix; for example, error 9 ends the toast with "(P9)".
        CommonUtil.showToast("系统繁忙，请稍后重试(P" + errorCode + ")");
    }

    /**
     * 弹出支付流程错误，系统繁忙的提示并包含错误码
     *
     * @param errorCode
     */
    private void showErrorCode(int errorCode) {
        showBusyToast(String.valueOf(errorCode));
    }

    /**
     * 校验参数
     *
     * @param extendJsonObj
     * @param tokenJsonObj
     * @param extend
     * @return
     */
    private String validateParams(JSONObject extendJsonObj, JSONObject tokenJsonObj, String extend) {
        String error = null;
        // Decode failures are checked first. A null token always yields 11. A null extend yields
        // 12 only when a raw extend string was present, because extend is optional.
        if (tokenJsonObj == null) {
            error = String.valueOf(11);
            return error;
        }
        if (extendJsonObj == null && !TextUtils.isEmpty(extend)) {
            error = String.valueOf(12);
            return error;
        }

        if (!FileLogUtil.isProduct()) {
            if (null == extendJsonObj) {
                try {
                    extendJsonObj = new JSONObject("{}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | parseTheParam |\n解析的token结果是：\n" + tokenJsonObj.toString() + "解析的extend结果是：\n" + extendJsonObj.toString());
        }

        long orderId = tokenJsonObj.optLong("oid");
        int businessType = tokenJsonObj.optInt("bustype");
        String requestId = tokenJsonObj.optString("requestid");
        String from = tokenJsonObj.optString("from");
        String sbackUrl = tokenJsonObj.optString("sback");
        String ebackUrl = tokenJsonObj.optString("eback");
        String orderTitle = tokenJsonObj.optString("title");
        String amount = tokenJsonObj.optString("amount");

        // Checks run in a fixed order and only the first failure is reported: oid must be positive
        // (1), then requestid (3), from (4), eback (7), sback (6) and title (8) must be non-empty.
        // Last, amount must convert without NumberFormatException to a value that is not negative
        // (9). A null result means valid.
        if (orderId <= 0) {
            error = String.valueOf(1);
        } else if (StringUtil.emptyOrNull(requestId)) {
            error = String.valueOf(3);
        } else if (StringUtil.emptyOrNull(from)) {
            error = String.valueOf(4);
        } else if (StringUtil.emptyOrNull(ebackUrl)) {
            error = String.valueOf(7);
        } else if (StringUtil.emptyOrNull(sbackUrl)) {
            error = String.valueOf(6);
        } else if (StringUtil.emptyOrNull(orderTitle)) {
            error = String.valueOf(8);
        } else if (StringUtil.emptyOrNull(orderTitle)) {
            error = String.valueOf(8);
        } else {
            try {
                if (SerializerUtils.toDecimalInt(amount) < 0) {
                    error = String.valueOf(9);
                }
            } catch (NumberFormatException e) {
                error = String.valueOf(9);
            }
        }
        return error;
    }

    private Bundle buildOrderBundle(JSONObject extendJsonObj, JSONObject tokenJsonObj) {
        // Returns null only for a null token. A value that fails to parse falls back to a default
        // instead of stopping the build.
        Bundle ret = null;
        if (tokenJsonObj != null) {
            // A missing extend becomes an empty object, so every extend option below reads as 0,
            // false or "".
            if (null == extendJsonObj) {
                try {
                    extendJsonObj = new JSONObject("{}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ret = new Bundle();
            long orderId = tokenJsonObj.optLong("oid");
            int businessType = tokenJsonObj.optInt("bustype");
            String requestId = tokenJsonObj.optString("requestid");
            // These four fields are the state the payment callbacks read later, so this method
            // must run before any payment result arrives.
            this.fromSource = tokenJsonObj.optString("from");
            this.rbackUrl = tokenJsonObj.optString("rback");
            this.sbackUrl = tokenJsonObj.optString("sback");
            this.ebackUrl = tokenJsonObj.optString("eback");
            String orderTitle = tokenJsonObj.optString("title");
            String orderSubTitle = tokenJsonObj.optString("subtitle");
            String amount = tokenJsonObj.optString("amount");
            // The currency defaults to CNY when the token has none.
            String priceCurrency = tokenJsonObj.optString("currency", "CNY");
            String displayPriceInt = tokenJsonObj.optString("displayAmount");
            String displayPriceCurrency = tokenJsonObj.optString("displayCurrency");
            String extNo = tokenJsonObj.optString("extno");
            boolean isNeedInvoice = tokenJsonObj.optBoolean("needInvoice");
            String InvoiceDeliveryFee = tokenJsonObj.optString("invoiceDeliveryFee");
            boolean includeInTotalPrice = tokenJsonObj.optBoolean("includeInTotalPrice");
            String recallType = tokenJsonObj.optString("recall");
            int usetype = extendJsonObj.optInt("useEType");
            int subpaytype = extendJsonObj.optInt("subPayType");
            int restrict_paytype = extendJsonObj.optInt("payTypeList");
            int restrict_subpaytype = extendJsonObj.optInt("subPayTypeList");
            String creditCardUseExplain = extendJsonObj.optString("creditCardUseExplain");
            String lastGuranteeday = extendJsonObj.optString("lastGuranteeDay");
            String payWayWhiteList = extendJsonObj.optString("payWayWhiteList");//支付方式白名单
            String payWayBlackList = extendJsonObj.optString("PayWayBlackList");//支付方式黑名单
            boolean isNeedPreAuth = extendJsonObj.optBoolean("IsNeedPreAuth");
            boolean isNeedCardRisk = extendJsonObj.optBoolean("IsNeedCardRisk");////风控标示
            int isRealTimePay = extendJsonObj.optInt("isRealTimePay");
            String cardNumSegmentList = extendJsonObj.optString("CardNumSegmentList");////银行卡bin限制
            int cash_receive_ranch = extendJsonObj.optInt("CashReceiveBranch");////分公司ID
            int cash_receive_site = extendJsonObj.optInt("CashReceiveSite");
            int isIntegralGurantee = extendJsonObj.optInt("isIntegralGurantee", 0);//是否允许积分担保
            int integralGuranteeAmount = extendJsonObj.optInt("integralGuranteeAmount", 0);
            String paySort = extendJsonObj.optString("ps");
            paySort = TextUtils.isEmpty(paySort) ? "" : paySort;
            String payDeadline = extendJsonObj.optString("paydeadline");
            payDeadline = TextUtils.isEmpty(payDeadline) ? "" : payDeadline;
            String activityKey = extendJsonObj.optString("ActivityKey");
            int maxActivityCount = extendJsonObj.optInt("MaxActivityCount");
            int isAutoApplyBill = extendJsonObj.optInt("isAutoApplyBill");
            //是否有支付面板的前置页面摘要
            int HasOrderSummary = extendJsonObj.optInt("HasOrderSummary");

            // Each amount stays 0 when its string is empty or toDecimalInt throws, so a bad
            // displayAmount or invoiceDeliveryFee never stops the payment. The main amount was
            // already checked by validateParams.
            int priceCurrencyInt = 0;
            if (!StringUtil.emptyOrNull(amount)) {
                try {
                    priceCurrencyInt = SerializerUtils.toDecimalInt(amount);
                } catch (NumberFormatException e) {
                    FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
                }
            }

            int displayPriceCurrencyInt = 0;
            if (!StringUtil.emptyOrNull(displayPriceInt)) {
                try {
                    displayPriceCurrencyInt = SerializerUtils.toDecimalInt(displayPriceInt);
                } catch (NumberFormatException e) {
                    FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
                }
            }
            int invoiceFee = 0;
            if (!StringUtil.emptyOrNull(InvoiceDeliveryFee)) {
                try {
                    invoiceFee = SerializerUtils.toDecimalInt(InvoiceDeliveryFee);
                } catch (NumberFormatException e) {
                    FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
                }
            }

            //从create里面拿到的摘要信息数据
            String createOTitle = "";
            String createOsubTitle = "";
            PayOrderAdditionalInfoModel subInfoObjectValue = null;
            // The create summary is used only when its requestid equals this token's requestid.
            // Otherwise the helpers return a null model and empty titles.
            if (null != orderSummaryJson) {
                //标记此为支付面板顶部的摘要
                subInfoObjectValue = buildOrderSummary(requestId, orderSummaryJson);
                createOTitle = getOrderMainTitle(requestId, orderSummaryJson);
                createOsubTitle = getOrderMinorTitle(requestId, orderSummaryJson);

            }
            // Cleared whether or not it matched, so a summary never carries over to a later
            // payment.
            orderSummaryJson = null;

            ret.putLong("order_id", orderId);
            ret.putInt("order_businesstype", businessType);
            ret.putString("order_requestid", requestId);
            ret.putString("order_title", orderTitle);
            ret.putString("order_subtitle", orderSubTitle);
            ret.putInt("order_main_amount", priceCurrencyInt);
            ret.putString("order_main_currency", priceCurrency);
            ret.putString("order_slave_currency", displayPriceCurrency);
            ret.putInt("order_slave_amount", displayPriceCurrencyInt);
            ret.putString("order_external_no", extNo);
            ret.putString("recall_type", recallType);
            // Booleans are stored as ints, 1 for true and 0 for false.
            ret.putInt("invoice_isneed", isNeedInvoice ? 1 : 0);
            ret.putInt("invoice_deliveryfee", invoiceFee);
            ret.putInt("invoice_include_in_totalprice", includeInTotalPrice ? 1 : 0);
            ret.putInt("usetype", usetype);//交易类型【使用场景】
            ret.putInt("subpaytype", subpaytype);//交易子类型
            ret.putInt("restrict_paytype", restrict_paytype);//限制客户端使用paytype
            ret.putInt("restrict_subpaytype", restrict_subpaytype);//限制客户端使用subpaytype
            ret.putString("restric_cardnumsegmentlist", cardNumSegmentList);//限制使用的银行卡号bin段
            ret.putString("restric_payway_whiteList", payWayWhiteList);//支付方式白名单
            ret.putString("restric_payway_blacklist", payWayBlackList);//支付方式黑名单
            ret.putString("instruction_creditcard", creditCardUseExplain);
            ret.putString("lastguranteeday", lastGuranteeday);////最晚担保时间（担保时间限制）
            ret.putInt("is_preauth", isNeedPreAuth ? 1 : 0);//是否预授权
            ret.putInt("is_cardrisk", isNeedCardRisk ? 1 : 0);//是否风控
            ret.putInt("is_realtimepay", isRealTimePay);
            ret.putInt("is_autoapplybill", isAutoApplyBill);
            ret.putInt("is_integralgurantee", isIntegralGurantee);
            ret.putInt("integral_guranteeamount", integralGuranteeAmount);
            ret.putInt("cash_receiver_ranch", cash_receive_ranch);
            ret.putInt("cash_receive_site", cash_receive_site);

            ret.putString("activity_key", activityKey);
            ret.putInt("activity_maxcount", maxActivityCount);
            // 是否出境预订，固定为0
            ret.putInt("is_aboard_booking", 0);
            // 支付来源类型
            ret.putInt("pay_source_type", 1);
            ret.putString("paySort", paySort);
            ret.putString("paydeadline", payDeadline);
            // 内嵌中的支付摘要
            if (null != subInfoObjectValue) {
                // order_summary is added only when buildOrderSummary built a model, which needs
                // matching requestids and a KOrderDetail array.
                ret.putSerializable("order_summary", subInfoObjectValue);
            }

            //如果解析的title为空，取create
            if (TextUtils.isEmpty(ret.getString("order_title", "")) && !TextUtils.isEmpty(createOTitle)) {
                // Reached only when the token title is empty and the create summary supplied one,
                // so a non-empty token title always wins. The subtitle below follows the same
                // rule.
                ret.putString("order_title", createOTitle);
            }

            //如果解析的subTitle为空，取create
            if (TextUtils.isEmpty(ret.getString("order_subtitle", "")) && !TextUtils.isEmpty(createOsubTitle)) {
                ret.putString("order_subtitle", createOsubTitle);
            }
        }
        return ret;
    }

    /**
     * Returns KOrderMainTitle from KOrderSummary only when the first argument, the token's
     * requestid, is non-empty and equals the summary's requestid. Any missing piece gives "".
     */
    private String getOrderMainTitle(String orderID, JSONObject createJsonObject) {
        String ret = "";
        String requestid = createJsonObject.optString("requestid");
        JSONObject korderSummaryJson = createJsonObject.optJSONObject("KOrderSummary");
        if (null != korderSummaryJson) {
            if (!TextUtils.isEmpty(orderID)) {
                if (!TextUtils.isEmpty(requestid) && orderID.equals(requestid)) {
                    ret = korderSummaryJson.optString("KOrderMainTitle");
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same matching rule as getOrderMainTitle but returns KOrderMinorTitle.
     */
    private String getOrderMinorTitle(String orderID, JSONObject createJsonObject) {
        String ret = "";
        String requestid = createJsonObject.optString("requestid");
        JSONObject korderSummaryJson = createJsonObject.optJSONObject("KOrderSummary");
        if (null != korderSummaryJson) {
            if (!TextUtils.isEmpty(orderID)) {
                if (!TextUtils.isEmpty(requestid) && orderID.equals(requestid)) {
                    ret = korderSummaryJson.optString("KOrderMinorTitle");
                }
            }
        }
        return ret;
    }

    /**
     * KOrderTips become a styled title and content. Each KOrderDetail entry becomes one detail
     * row, or a titled group of rows when it has KOrderDetailMinor. The model is dropped when
     * KOrderDetail is missing or the requestids differ.
     */
    private PayOrderAdditionalInfoModel buildOrderSummary(String orderID, JSONObject createJsonObject) {
        PayOrderAdditionalInfoModel ret = null;
        if (null == createJsonObject)
            return ret;
        ret = new PayOrderAdditionalInfoModel();
        String requestid = createJsonObject.optString("requestid");//订单号，这个检查的是否和参数中的ID一致
        JSONObject korderSummaryJson = createJsonObject.optJSONObject("KOrderSummary");//直接忽略了。

        JSONObject kOrderTips = createJsonObject.optJSONObject("KOrderTips");//提示标题KOrderTipsTitle,提示内容KOrderTipsContent
        if (null != kOrderTips) {
            //提示标题
            String kordertipsTitle = kOrderTips.optString("KOrderTipsTitle");
            String kordertipsContent = kOrderTips.optString("KOrderTipsContent");
            SpannableString fontSizeSpan;
            if (kordertipsTitle != null) {
                fontSizeSpan = new SpannableString(kordertipsTitle);
                // The tips title and content each get a text appearance over their whole length,
                // title style for the title and value style for the content. The activity supplies
                // the styles.
                fontSizeSpan.setSpan(new TextAppearanceSpan(activity, PayTextStyles.TextAppearanceStyles.styleTitle),
                        0, fontSizeSpan.length(),//setSpan停止的位置
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //文本样式改为 titleStyle
                ret.setDescriptionTitle(fontSizeSpan);
            }
            //提示内容
            if (kordertipsContent != null) {
                fontSizeSpan = new SpannableString(kordertipsContent);
                fontSizeSpan.setSpan(new TextAppearanceSpan(activity, PayTextStyles.TextAppearanceStyles.styleValue),
                        0, fontSizeSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //文本样式改为 contentStyle
                ret.setDectriptionContent(fontSizeSpan);
            }
        }

        JSONArray korderDetailJsonArray = createJsonObject.optJSONArray("KOrderDetail");
        if (null != korderDetailJsonArray) {
            ArrayList<PayOrderAdditionalDetailInfoModel> retList = new ArrayList<PayOrderAdditionalDetailInfoModel>();
            int arrayLength = korderDetailJsonArray.length();
            //循环遍历KOrderDetail的列表，这是个大列表
            for (int i = 0; i < arrayLength; i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject tmpMainJson = korderDetailJsonArray.optJSONObject(i);
                //取到子列表的数据
                if (null != tmpMainJson) {
                    //判断是否有子列表
                    JSONArray korderMinorDetailJsonArray = tmpMainJson.optJSONArray("KOrderDetailMinor");
                    // Example: an entry with KOrderDetailMainTitle "Room" and two
                    // KOrderDetailMinor items becomes one model named Room whose subDetailInfoList
                    // holds two rows. Without KOrderDetailMinor the entry becomes a single row
                    // with a name, value and remark.
                    if (null == korderMinorDetailJsonArray) {
                        //没有子列表，只有一个数组的情况
                        PayOrderAdditionalDetailInfoModel model = new PayOrderAdditionalDetailInfoModel();
                        model.name = tmpMainJson.optString("KOrderDetailMainTitle");
                        model.value = tmpMainJson.optString("KOrderDetailMainValue");
                        model.remark = tmpMainJson.optString("KOrderDetailMainComment");
                        retList.add(model);
                    } else {
                        //有子列表，大小列表的情况。
                        PayOrderAdditionalDetailInfoModel model = new PayOrderAdditionalDetailInfoModel();
                        model.name = tmpMainJson.optString("KOrderDetailMainTitle");
                        ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoModelList = new ArrayList<PayOrderAdditionalDetailInfoModel>();
                        int detailLength = korderMinorDetailJsonArray.length();
                        //遍历子数组
                        for (int j = 0; j < detailLength; j++) {
                            JSONObject tmpminorMainJson = korderMinorDetailJsonArray.optJSONObject(j);
                            PayOrderAdditionalDetailInfoModel subModel = new PayOrderAdditionalDetailInfoModel();
                            subModel.name = tmpminorMainJson.optString("KOrderDetailMinorTitle");
                            subModel.value = tmpminorMainJson.optString("KOrderDetailMinorValue");
                            subModel.remark = tmpminorMainJson.optString("KOrderDetailMinorComment");
                            detailInfoModelList.add(subModel);
                        }
                        model.subDetailInfoList = detailInfoModelList;
                        retList.add(model);
                    }
                }
            }
            ret.detailInfoList = retList;
        } else {
            //没有明细列表时不展示摘要
            ret = null;
        }

        //如果订单id不相同
        if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(requestid) || !orderID.equals(requestid)) {
            // The requestid check runs last, so tips and details built above are still dropped
            // when the create data belongs to a different request.
            ret = null;
        }

        return ret;
    }

    /**
     * 封装url加载逻辑
     */
    public static void loadHybridUrl(H5Fragment fragment, String url) {
        //预先设置默认客户端
        //mClientID
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The client id from BusinessController is sent as the mClientID header when present.
        String cid = BusinessController.getAttribute(CacheKeyEnum.client_id);
        if (!StringUtil.emptyOrNull(cid)) {
            extraHeaders.put("mClientID", cid);
        }
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | URL_BUILD | 页面跳转，传进的URL是：" + url);
        }
        // Anything that does not start with http is treated as a local webapp path and rewritten
        // by buildHybridUrl. If that returns null, the check below skips loading.
        if (!url.startsWith("http")) {
            url = HybridPayHandler.buildHybridUrl(url);
        }
        // Loading needs a non-empty URL and an enabled WebView on the fragment. Otherwise nothing
        // happens.
        if (!StringUtil.emptyOrNull(url) && null != fragment && null != fragment.mWebView && fragment.mWebView.isEnabled()) {
            // loadUrl with extra headers exists from API level 8 on, so older devices load without
            // the mClientID header. In both branches an empty URL is loaded before the target.
            if (Build.VERSION.SDK_INT >= 8) {
                fragment.mWebView.loadUrl("", extraHeaders);
                fragment.mWebView.loadUrl(url, extraHeaders);
            } else {
                fragment.mWebView.loadUrl("");
                fragment.mWebView.loadUrl(url);
            }
        }
    }

    /**
     * 将含有webapp/的路径转换为本地hybrid模块目录下的url，
     * 路径中没有webapp/时返回null
     */
    public static String buildHybridUrl(String originUrl) {
        // Example: in "/webapp/payment/index.html#result" the module is "payment" and the rest is
        // "/index.html#result". Because a '#' is present, the result is the hybrid folder path
        // plus "payment/index.html#result". Without '#', "webapp/payment/a/b.html" keeps its path
        // and becomes the folder path plus "payment/a/b.html".
        String returnUrl = null;
        //判断有没有在路径中有webapp/
        if (!StringUtil.emptyOrNull(originUrl)) {
            int startIndex = "webapp/".length();
            // Returns null when webapp/ is absent, or below when no '/' follows the module name.
            int resultIndex = originUrl.indexOf("webapp/");
            if (startIndex < 0 || resultIndex < 0) {
                return returnUrl;
            }
            //找到里面的模块截取字串
            int endIndex = originUrl.substring(startIndex + resultIndex).indexOf("/");//范围内
            if (endIndex < 0) {
                return returnUrl;
            }
            String moduleName = originUrl.substring(startIndex + resultIndex, startIndex + resultIndex + endIndex);
            String pathAfterModule = originUrl.substring(endIndex + (startIndex + resultIndex), originUrl.length());
            // pathAfterModule starts at the '/' after the module name. When it holds a '#',
            // everything before the '#' is replaced by /index.html.
            returnUrl = H5URL.getHybridModleFolderPath() + moduleName + (pathAfterModule.contains("#") ? ("/index.html" + pathAfterModule.substring(pathAfterModule.indexOf("#"), pathAfterModule.length())) : pathAfterModule);
        }
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | URL_JUMP | 页面跳转，最终处理过的URL是：" + returnUrl);
        }
        return returnUrl;
    }

    /**
     * Appends the order fields from lastRequestInfo as query parameters. getUrlSeparator makes a
     * URL that already has '?' continue with '&'.
     */
    public static String buildSbackUrl(String sbackUrl, Bundle lastRequestInfo) {
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | buildParamForSback：" + sbackUrl);
        }
        StringBuilder param = new StringBuilder();
        param.append(HybridPayHandler.getUrlSeparator(sbackUrl));
        // Keys that buildOrderBundle does not write, such as order_bill_no, come back as "" or 0
        // when absent.
        param.append("orderID=").append(lastRequestInfo.getLong("order_id"));
        param.append("&");
        param.append("externalNo=").append(lastRequestInfo.getString("order_external_no", ""));
        param.append("&");
        param.append("billNo=").append(lastRequestInfo.getString("order_bill_no", ""));
        param.append("&");
        param.append("payType=").append(HybridPayHandler.getPayTypeFlags(lastRequestInfo));
        param.append("&");
        param.append("busType=").append(lastRequestInfo.getInt("order_businesstype"));
        param.append("&");
        // The price is the order_main_amount int passed through PriceType.getPriceValueForDisplay.
        param.append("price=").append(new PriceType(lastRequestInfo.getInt("order_main_amount")).getPriceValueForDisplay());
        return sbackUrl + param.toString();
    }

    /**
     * Returns "&" for a URL that already has '?' and "?" otherwise. An empty or null URL gives "",
     * so the parameters are appended with no separator.
     */
    public static String getUrlSeparator(String url) {
        String ret = "";
        if (!StringUtil.emptyOrNull(url)) {
            if (url.contains("?")) {
                ret = "&";
            } else {
                ret = "?";
            }
        }
        return ret;
    }

    //将选中的支付方式转换为回传给H5的payType标志位
    public static int getPayTypeFlags(Bundle bundle) {
        // Bits 2, 4 and 16 of select_pay_type are copied as they are. Bit 1 is kept only when
        // amount_giftcard is positive, and bit 32 becomes 8 only when amount_wallet is positive.
        // Example: select_pay_type 35 with amount_giftcard 0 and amount_wallet 500 gives 2 | 8 =
        // 10. A null bundle gives 0.
        int ret = 0;
        if (null != bundle) {
            int select_pay_type = bundle.getInt("select_pay_type");
            if ((select_pay_type & 2) == 2) {
                ret = ret | 2;
            }
            if ((select_pay_type & 4) == 4) {
                ret = ret | 4;
            }
            if ((select_pay_type & 1) == 1
                    && bundle.getInt("amount_giftcard") > 0) {
                ret = ret | 1;
            }
            if ((select_pay_type & 16) == 16) {
                ret = ret | 16;
            }
            if ((select_pay_type & 32) == 32
                    && bundle.getInt("amount_wallet") > 0) {
                ret = ret | 8;
            }
        }
        return ret;
    }

    /**
     * Carries the same fields as the sback URL except payType, plus ErrorCode and ErrorMessage.
     * The message is appended as given.
     */
    private String buildEbackUrl(String ebackUrl, Bundle lastRequestInfo, int errorCode, String errorMsg) {
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | buildParamForEback：" + ebackUrl);
        }
        StringBuilder param = new StringBuilder();
        param.append(HybridPayHandler.getUrlSeparator(ebackUrl));
        param.append("orderID=").append(lastRequestInfo.getLong("order_id"));
        param.append("&");
        param.append("externalNo=").append(lastRequestInfo.getString("order_external_no", ""));
        param.append("&");
        param.append("billNo=").append(lastRequestInfo.getString("order_bill_no", ""));
        param.append("&");
        param.append("busType=").append(lastRequestInfo.getInt("order_businesstype"));
        param.append("&");
        param.append("price=").append(new PriceType(lastRequestInfo.getInt("order_main_amount")).getPriceValueForDisplay());
        param.append("&");
        param.append("ErrorCode=").append(errorCode);
        param.append("&");
        param.append("ErrorMessage=").append(errorMsg);
        return ebackUrl + param.toString();
    }

    /**
     * Carries the same fields as the eback URL, without the error pair.
     */
    private String buildRbackUrl(String rbackUrl, Bundle lastRequestInfo) {
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | buildParamForRback：" + rbackUrl);
        }
        StringBuilder param = new StringBuilder();
        param.append(HybridPayHandler.getUrlSeparator(rbackUrl));
        param.append("orderID=").append(lastRequestInfo.getLong("order_id"));
        param.append("&");
        param.append("externalNo=").append(lastRequestInfo.getString("order_external_no", ""));
        param.append("&");
        param.append("billNo=").append(lastRequestInfo.getString("order_bill_no", ""));
        param.append("&");
        param.append("busType=").append(lastRequestInfo.getInt("order_businesstype"));
        param.append("&");
        param.append("price=").append(new PriceType(lastRequestInfo.getInt("order_main_amount")).getPriceValueForDisplay());
        return rbackUrl + param.toString();
    }

    /**
     * Loads the result URL first. Then, only for a CtripBaseActivityV2, it shows a progress dialog
     * tagged TAG_PROCESS. After 1500 ms it removes that dialog and finishes the activity with a
     * custom transition.
     */
    private void finishWithUrl(final Activity activity, String url) {
        loadHybridUrl(fragment, url);
        //关闭自己
        if (null != activity) {
            if (activity instanceof CtripBaseActivityV2) {
                PayUtil.showProgressDialog((CtripBaseActivityV2) activity, "TAG_PROCESS");
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CtripFragmentExchangeController.removeFragment(((CtripBaseActivityV2) activity).getSupportFragmentManager(),
                                "TAG_PROCESS");
                        ((CtripBaseActivityV2) activity).finishCurrentActivity();
                        activity.overridePendingTransition(2130968615, 2130968614);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Only forwards to loadHybridUrl; the activity stays open.
     */
    private void loadRbackUrl(String url) {
        loadHybridUrl(fragment, url);
    }
}
