/*
 * Turns a Bundle of order parameters into a PaymentCacheBean, checks its required fields, and
 * opens the ordinary payment screen. The expected order is prepare, which fills dataHolder through
 * initFromBundle and throws on any non-zero status, then startPay, which launches
 * CtripOrdinaryPayActivity. getOrderId and getPaymentModel later read the bean back out of
 * dataHolder, returning 0 or null when no bean of that type or no submit model is held.
 * applyPayRestrictions turns comma-separated whitelist, blacklist and card-segment strings into
 * lists on the bean's restriction model.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.pay.bus.component.CtripPayException;
import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.android.pay.foundation.server.model.BlackPaymentWayEntityModel;
import ctrip.android.pay.foundation.server.model.CardNumSegmentEntityModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.PayOrderInfoViewModel;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.sdk.base.EmptyPayConfig;
import ctrip.android.pay.view.sdk.base.PayProcessor;
import ctrip.android.pay.view.sdk.base.StateHolder;
import ctrip.business.handle.PriceType;
import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

/**
 * 支付流程控制器：
 * （1）外部连接处理
 * （2）数据初始化
 * （3）流程模让控制
 */
public class OrdinaryPayFlow extends PayProcessor {

    public OrdinaryPayFlow(Bundle paramsBundle, ICtripPayCallBack payCallBack) {
        super(paramsBundle, payCallBack);
    }

    @Override
    public void prepare() {
        // The status is embedded in the message, so a failed required-field check shows as, for
        // example, "(Pay-4)", and a missing Bundle or any exception while reading shows as
        // "(Pay-1)".
        int status = initFromBundle(bundle);
        if (0 != status)
            throw new CtripPayException("系统繁忙,请稍后重试(Pay" + status + ")");
    }

    @Override
    public EmptyPayConfig createWorkerTask(StateHolder paymentResultModel) {
        return null;
    }

    @Override
    public void startPay(Activity context) {
        Intent intent = new Intent(context, CtripOrdinaryPayActivity.class);
        // Marks the entry route for the activity through a fixed extra key and value.
        intent.putExtra("VIEW_ENTRY_TAG", "VIEW_ENTRY_VALUE_1");
        // Starts the activity through the base class helper instead of calling
        // context.startActivity directly.
        startActivityWithTransaction(intent, context);

    }

    @Override
    public long getOrderId() {

        // The instanceof test guards the cast below; a holder carrying any other type falls
        // through to the 0 return.
        if (dataHolder != null && dataHolder.getValue() != null && dataHolder.getValue() instanceof PaymentCacheBean) {
            PaymentCacheBean value = (PaymentCacheBean) dataHolder.getValue();
            if (value.orderSubmitPaymentModel != null && value.orderSubmitPaymentModel.orderInfoModel != null) {
                return value.orderSubmitPaymentModel.orderInfoModel.orderID;
            }
        }
        return 0l;
    }

    @Override
    public OrderSubmitPaymentModel getPaymentModel() {
        if (dataHolder != null && dataHolder.getValue() != null) {
            PaymentCacheBean paymentCacheBean;
            if (dataHolder.getValue() instanceof PaymentCacheBean) {
                paymentCacheBean = (PaymentCacheBean) dataHolder.getValue();
                // Returns null when the bean exists but its orderSubmitPaymentModel has not been
                // set, the same as when no bean is held.
                if (paymentCacheBean != null && paymentCacheBean.orderSubmitPaymentModel != null)
                    return paymentCacheBean.orderSubmitPaymentModel;
            }
        }
        return null;
    }


    /**
     * Returns 0 when every required field is present, -2 to -5 for a failed required-field check,
     * and -1 when params is null or reading throws.
     */
    public int initFromBundle(Bundle params) {
        try {
            if (params != null) {
                PaymentCacheBean paymentCacheData = new PaymentCacheBean();
                // dataHolder is replaced before any field is read, so if an exception stops
                // parsing partway, the holder keeps a partly filled bean while the method returns
                // -1.
                dataHolder = new StateHolder<>(paymentCacheData);
                paymentCacheData.orderInfoModel = new PayOrderInfoViewModel();
                paymentCacheData.orderInfoModel.orderDesc = params.getString("order_title", "");
                // Bundle.getLong gives 0 for a missing key, so an absent order_id later yields
                // status -3.
                paymentCacheData.orderInfoModel.orderID = params.getLong("order_id");
                // Amounts are read with getInt, so a missing key gives a PriceType built from 0.
                paymentCacheData.orderInfoModel.mainOrderAmount = new PriceType(params.getInt("order_main_amount"));
                paymentCacheData.orderInfoModel.mainCurrency = params.getString("order_main_currency", "CNY");
                paymentCacheData.orderInfoModel.slaveOrderAmount = new PriceType(params.getInt("order_slave_amount"));
                paymentCacheData.orderInfoModel.slaveCurrency = params.getString("order_slave_currency", "");
                paymentCacheData.orderInfoModel.recallTypeForPay = params.getString("recall_type", "");
                paymentCacheData.paytoSubTitle = params.getString("order_subtitle", "");
                paymentCacheData.isNeedCardRisk = params.getInt("is_cardrisk") == 1;
                // A value of another Serializable type makes this cast throw ClassCastException,
                // which the catch turns into -1.
                paymentCacheData.payOrderAdditionalInfoModel = (PayOrderAdditionalInfoModel) params
                        .getSerializable("order_summary");

                paymentCacheData.payRestrictModel = new PayRestrictEntityModel();
                paymentCacheData.payRestrictModel.payTypeList = params
                        .getInt("restrict_paytype");
                paymentCacheData.payRestrictModel.subTypeList = params
                        .getInt("restrict_subpaytype");
                // usetype defaults to 1, so only an explicit 2 marks the order as a guarantee.
                paymentCacheData.isGurantee = (params.getInt("usetype", 1) == 2) ? true
                        : false;
                //设置白名单、黑名单、银行卡段限
                applyPayRestrictions(paymentCacheData,
                        params.getString("restric_payway_whiteList", ""), params.getString("restric_payway_blacklist", ""), params.getString("restric_cardnumsegmentlist", ""));
                // The restrictions above are applied before the remaining fields are read; a
                // failure inside them also ends in -1.
                paymentCacheData.subPayType = params.getInt("subpaytype");
                // 以下是check into room 相关设置和担保相关
                paymentCacheData.subUseEType |= params.getInt("is_preauth");
                // An absent lastguranteeday key passes an empty string to the date parser.
                paymentCacheData.lastGuranteeDay = DateUtil
                        .getCalendarByDateStr(params.getString("lastguranteeday",
                                ""));
                // The default of -1 means a missing business type fails the check below with -5.
                paymentCacheData.mBuzTypeEnum = params.getInt("order_businesstype", -1);
                paymentCacheData.requestID = params.getString("order_requestid", "");
                paymentCacheData.orderInfoModel.externalNOForGroup = params.getString("order_external_no", "");

                paymentCacheData.isRealTimePay = params.getInt("is_realtimepay") == 1 ? true : false;
                paymentCacheData.cashOfReceiveBranch = params.getInt("cash_receiver_ranch");
                paymentCacheData.cashOfReceiveSite = params.getInt("cash_receive_site");
                paymentCacheData.isIntegralGuarantee = params.getInt(
                        "is_integralgurantee") == 1 ? true : false;
                paymentCacheData.integralGuaranteeAmount = params.getInt(
                        "integral_guranteeamount");
                paymentCacheData.activityKey = params.getString("activity_key", "");
                paymentCacheData.maxActivityCount = params.getInt("activity_maxcount");

                paymentCacheData.includeInTotalPrice = params.getInt("invoice_include_in_totalprice") == 1 ? true : false;
                paymentCacheData.isNeedInvoice = params.getInt("invoice_isneed") == 1 ? true : false;
                paymentCacheData.invoiceDeliveryFee = new PriceType(params.getInt("invoice_deliveryfee"));
                paymentCacheData.isAutoApplyBill = params.getInt("is_autoapplybill") == 1 ? true : false;
                // getString without a default returns null for a missing key, and unlike paySort
                // and lastPayForTime this value is not normalised to "".
                paymentCacheData.instruction = params.getString("instruction_creditcard");
                paymentCacheData.isAboardBooking = params.getInt("is_aboard_booking") == 1 ? true : false;
                paymentCacheData.pageTypeBusiness = params.getInt("pay_source_type");
                paymentCacheData.paySort = params.getString("paySort");
                if (TextUtils.isEmpty(paymentCacheData.paySort)) {
                    paymentCacheData.paySort = "";
                }

                paymentCacheData.lastPayForTime = params.getString("paydeadline");
                if (TextUtils.isEmpty(paymentCacheData.lastPayForTime)) {
                    paymentCacheData.lastPayForTime = "";
                }
                // 后面的校验失败会覆盖前面的错误码
                int status = TextUtils.isEmpty(paymentCacheData.orderInfoModel.orderDesc) ? -2 : 0;
                // Example: an empty title and an empty request ID give -2, then -4, so -4 is
                // returned, and the business-type check can still replace it with -5.
                if (paymentCacheData.orderInfoModel.orderID <= 0)
                    status = -3;
                if (TextUtils.isEmpty(paymentCacheData.requestID))
                    status = -4;
                if (paymentCacheData.mBuzTypeEnum <= 0)
                    status = -5;
                return status;

            }
        } catch (Exception ex) {
            // The stack trace summary is written to the payment log only in non-production builds;
            // production builds swallow the exception silently.
            if (!FileLogUtil.isProduct())
                FileLogUtil.writePaymentLog(PayUtil.getStackTraceSummary(ex));
        }

        return -1;
    }

    /**
     * Each list is rebuilt only when its string is non-empty; an empty or null string leaves any
     * existing list on the model untouched.
     */
    private void applyPayRestrictions(PaymentCacheBean cacheBean, String whitelistString, String blackListString, String bankListString) {
        if (cacheBean == null) {
            cacheBean = new PaymentCacheBean();
        }
        if (cacheBean.payRestrictModel == null) {
            cacheBean.payRestrictModel = new PayRestrictEntityModel();
        }
        //WhiteList
        if (!StringUtil.emptyOrNull(whitelistString)) {
            cacheBean.payRestrictModel.whitePaymentWayIDList = new ArrayList<>();
            // String.split keeps interior empty tokens, so "a,,b" adds three entries, the middle
            // one with an empty ID.
            String[] whiteLists = whitelistString.split(",");
            // A non-empty string can still split to zero elements; "," gives an empty array,
            // leaving an empty but non-null list.
            if (whiteLists.length > 0) {
                for (String whitePaymentWayID : whiteLists) {
                    WhitePaymentWayEntityModel whitePaymentWayEntityModel = new WhitePaymentWayEntityModel();
                    whitePaymentWayEntityModel.whitePaymentWayID = whitePaymentWayID;
                    cacheBean.payRestrictModel.whitePaymentWayIDList.add(whitePaymentWayEntityModel);
                }
            }
        }
        //BlackList
        if (!StringUtil.emptyOrNull(blackListString)) {
            // The blacklist follows the same rules as the whitelist: a fresh list replaces any
            // earlier one, with one entry per comma-separated token.
            cacheBean.payRestrictModel.blackPaymentWayIDList = new ArrayList<>();
            String[] blackLists = blackListString.split(",");
            if (blackLists.length > 0) {
                for (String blackPaymentWayID : blackLists) {
                    BlackPaymentWayEntityModel blackPaymentWayEntityModel = new BlackPaymentWayEntityModel();
                    blackPaymentWayEntityModel.blackPaymentWayID = blackPaymentWayID;
                    cacheBean.payRestrictModel.blackPaymentWayIDList.add(blackPaymentWayEntityModel);
                }
            }
        }
        //BankList
        if (!StringUtil.emptyOrNull(bankListString)) {
            // Each card segment is a hyphen-separated triple of payment way ID, start number and
            // end number.
            cacheBean.payRestrictModel.cardNumSegmentList = new ArrayList<>();
            String[] bankLists = bankListString.split(",");
            if (bankLists.length > 0) {
                for (String cardNumSegment : bankLists) {
                    String[] segments = cardNumSegment.split("-");
                    // Example: "A-100-199" gives ID "A", start "100", end "199"; "A-100" is
                    // skipped, and parts after the third, as in "A-100-199-x", are ignored.
                    if (segments.length >= 3) {
                        CardNumSegmentEntityModel cardNumSegmentEntityModel = new CardNumSegmentEntityModel();
                        cardNumSegmentEntityModel.cNPayMentWayID = segments[0];
                        cardNumSegmentEntityModel.startNumber = segments[1];
                        cardNumSegmentEntityModel.endNumber = segments[2];
                        cacheBean.payRestrictModel.cardNumSegmentList.add(cardNumSegmentEntityModel);
                    }
                }
            }
        }
    }

}
