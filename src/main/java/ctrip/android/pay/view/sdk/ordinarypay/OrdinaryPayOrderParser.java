/*
 * Parses the JSON for an ordinary payment into a shared PaymentState. parseOrderInfo turns the raw
 * result into a PayOrderInfo through PayOrderInfoParser. It then copies order, payment type,
 * extension and restriction data into the state. Last, when the caller flow is 2, it checks the
 * merchant return URLs and stores them in OrdinaryPayResultUrls. A true result means parsing
 * stopped early, and false means it reached the end. Errors in the main block are logged and
 * swallowed, so the state can be partly filled. parseOrderExtend is a separate entry point that
 * fills help texts, additional info and the back tip from a second JSON string.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.image.PayDiagnostics;
import ctrip.android.pay.business.initpay.PayOrderInfoParser;
import ctrip.android.pay.business.initpay.model.MerchantInfo;
import ctrip.android.pay.business.initpay.model.OrderExtend;
import ctrip.android.pay.business.initpay.model.PayExtend;
import ctrip.android.pay.business.initpay.model.PayOrderInfo;
import ctrip.android.pay.business.initpay.model.PayRestrict;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.util.JSONs;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.component.PayOrderParamParser;
import ctrip.android.pay.view.sdk.ordinarypay.model.CustomCarTitle;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.PayCustomTitleModel;
import ctrip.business.pay.bus.model.PayRemindModel;
import ctrip.business.pay.bus.model.PaymentCarTitleModel;
import ctrip.business.pay.bus.model.PaymentHotelTitleModel;
import ctrip.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; every result is written into the PaymentState passed in
 * or into the OrdinaryPayResultUrls singleton.
 */
public class OrdinaryPayOrderParser {
    /**
     * Returns true when there is no PayOrderInfo, when checkMustParam reports a required field, or
     * when the merchant URL check fails. state.orderInfo is read before any try block, so a null
     * there reaches the caller as an exception.
     */
    public static boolean parseOrderInfo(PaymentState state, String result) {
        PayOrderInfo payOrderInfo = PayOrderInfoParser.payOrderInfoParserToCommon(state, result);
        if (payOrderInfo == null) {
            return true;
        }

        PayOrderCommModel model = state.orderInfo.payOrderCommModel;
        try {
            if (PayOrderInfoParser.checkMustParam(payOrderInfo.order.orderTitle, model, "orderTitleNull", "6")) {// 缺少参数，则不进行解析
                return true;
            }
            // The amount and currency are set before displayTitle is checked, so they stay set
            // even when that check ends parsing with true.
            state.orderInfo.slaveOrderAmount = new PriceType(PayAmountUtilsKt.formatY2F(payOrderInfo.order.displayAmount));
            state.orderInfo.slaveCurrency = payOrderInfo.order.displayCurrency;
            if (PayOrderInfoParser.checkMustParam(payOrderInfo.order.displayTitle, model, "displayTitleNull", "7")) {
                return true;
            }
            try {
                // parseCustomTitles returns null when displayTitle is not JSON or has no
                // customTitle, and that null is stored. If the call throws, the exception is
                // logged and customTitleModels keeps its earlier value.
                state.customTitleModels = parseCustomTitles(state, payOrderInfo.order.displayTitle);
            } catch (Exception e) {
                PayDiagnostics.logOrdinaryTrace("payCustomTitleModels", model == null ? "" : model.getRequestId(), model == null ? "" : model.getOrderId() + "", e == null ? "" : e.getMessage());
                e.printStackTrace();
            }
            // payee counts attempts including the first, so positive values are stored one lower
            // (e.g. payee 3 gives subPayType 2); zero or negative values are kept as they are.
            if (payOrderInfo.paymentType != null) {
                state.subPayType = payOrderInfo.paymentType.payee > 0 ? payOrderInfo.paymentType.payee - 1 : payOrderInfo.paymentType.payee;
                // payType is read as bit flags. Bit 4 sets bit 1 of payStep, and bit 2 turns on
                // sub-pay. For example, payType 6 does both, and payType 1 does neither. Neither
                // flag is ever cleared here.
                if (4 == (payOrderInfo.paymentType.payType & 4)) {
                    state.payStep |= 1;
                }
                // subPayEnable
                if (2 == (payOrderInfo.paymentType.payType & 2)) {
                    state.isSubPayEnabled = true;
                }
            }

            // lastPayForTime
            state.lastPayForTime = payOrderInfo.order.payDeadLine;

            state.couponTip = payOrderInfo.order.orderAvailableTime;

            PayExtend orderExtend = payOrderInfo.payExtend;
            if (orderExtend != null) {
                // riskToken
                state.riskToken = orderExtend.activityKey;

                state.maxActivityCount = orderExtend.activityMaxCount;

                // Overwrites restrictBit in full: 1 when discounts are disabled, otherwise 0.
                state.restrictInfo.restrictBit = orderExtend.disableDiscount ? 1 : 0;

                state.restrictInfo.discountIDList = orderExtend.supportedDiscountIds;

                state.lastGuaranteeDate = DateUtil.getCalendarByDateStr(orderExtend.lastGuranteeDay);

                state.payRemindList = (ArrayList<PayRemindModel>) JSONs.parseArray(payOrderInfo.payExtend.payRemind, PayRemindModel.class);

                state.cashOfReceiveBranch = orderExtend.cashReceiverRanch;

                state.cashOfReceiveSite = orderExtend.cashReceiveSite;

                // Only the exact string "1" counts as an integral guarantee; null, "0" or any
                // other text gives false.
                state.isIntegralGuarantee = "1".equals(orderExtend.isIntegralGurantee);

                state.integralGuaranteeAmount = PayAmountUtilsKt.formatY2F(orderExtend.integralGuranteeAmount);

                // When invoiceInfo is absent, the three invoice fields keep whatever values the
                // state already held.
                if (orderExtend.invoiceInfo != null) {
                    state.includeInTotalPrice = orderExtend.invoiceInfo.includeInTotalPrice;

                    state.invoiceDeliveryFee = new PriceType(PayAmountUtilsKt.formatY2F(orderExtend.invoiceInfo.invoiceDeliveryFee));
                    state.isNeedInvoice = orderExtend.invoiceInfo.needInvoice ;
                }

                // 乘客信息 筛选身份证
                state.accountInfos = filterIdCardAccounts(orderExtend.travelerList);

                state.loanPayBusType = orderExtend.loanPayBusType;

                // An empty stage count leaves bindCardIndex unchanged. A non-numeric one, such as
                // "3x", is logged with the request, order and merchant ids, and bindCardIndex is
                // also left as it was.
                try {
                    if (!TextUtils.isEmpty(orderExtend.loanPayStageCount)) {
                        state.bindCardIndex = Integer.parseInt(orderExtend.loanPayStageCount);
                    }
                } catch (NumberFormatException e) {
                    String requestID = model == null ? "" : model.getRequestId();
                    String orderID = model == null ? "" : model.getOrderId() + "";
                    String merchantID = model == null ? "" : model.getMerchantId();
                    PayDiagnostics.logOrdinaryTrace("stageCountParseError", requestID, orderID, merchantID);
                }

                state.attach = orderExtend.attach;

                // 我的信息
                state.myAccountInfo = toAccountInformation(orderExtend.myAccountinfo);

                state.goodsTag = orderExtend.goodstag;
                
                state.couponId = orderExtend.couponId;

                state.travelerName = orderExtend.paySort;

            }

            // Runs whether or not payExtend was present; applyPayRestrict returns at once when
            // payRestrict is null.
            applyPayRestrict(state, payOrderInfo.payRestrict);

            if (payOrderInfo.paymentType != null) {
                state.pageTypeBusiness = payOrderInfo.paymentType.paySourceType;
                state.isAutoDeduct = payOrderInfo.paymentType.autoPay;
            }
        } catch (Throwable t) {
            // A failure anywhere above is only logged, with order id 0 and empty ids when the
            // model is null, and execution goes on to the merchant check.
            PayLogUtil.logExceptionWithDevTrace(t, "o_pay_ordinary_payOrderInfoParseError", model == null ? 0 : model.getOrderId(), model == null ? "" : model.getRequestId(), model == null ? "" : model.getMerchantId());
        }

        try {
            // Evaluated outside the first try so that a failure above cannot skip the merchant URL
            // check; it reads caller, which this method does not assign.
            if (checkMerchantUrls(state.caller, payOrderInfo.merchant, model)) {
                return true;
            }
        } catch (Throwable t) {
            PayLogUtil.logExceptionWithDevTrace(t, "o_pay_ordinary_payOrderInfoParseError", model == null ? 0 : model.getOrderId(), model == null ? "" : model.getRequestId(), model == null ? "" : model.getMerchantId());
        }

        // Reached even after the first block threw, so false does not prove that every field was
        // filled.
        return false;
    }

    /**
     * Hands the white and black pay-way lists, then the card number segments, to PayCacheHelper,
     * and then copies the two pay-way type masks into restrictInfo as ints. It does nothing when
     * either argument is null.
     */
    private static void applyPayRestrict(PaymentState state, PayRestrict payRestrict) {
        if (state == null || payRestrict == null) {
            return;
        }

        PayCacheHelper.INSTANCE.applyPayRestrict(state, payRestrict.whitePayWays, payRestrict.blackPayWays);

        PayCacheHelper.INSTANCE.applyCardSegments(state, payRestrict.cardNumSegments);


        state.restrictInfo.payTypeList = (int) payRestrict.payWayTypes;
        state.restrictInfo.subTypeList = (int) payRestrict.subPayWayTypes;
    }

    /**
     * Maps null to null; otherwise copies only the name, ID number and ID type into a new model.
     */
    private static MyAccountInformationModel toAccountInformation(AccountInfo info) {
        if (info == null) {
            return null;
        }

        MyAccountInformationModel model = new MyAccountInformationModel();
        model.name = info.name;
        model.idNum = info.idCardNumber;
        model.idType = info.idCardType;

        return model;
    }

    /**
     * Always returns a new list, never null, holding only entries whose idCardType is 1. For
     * example, [type 1, type 2, null] gives a list of one, and a null or empty input gives an
     * empty list.
     */
    private static ArrayList<AccountInfo> filterIdCardAccounts(List<AccountInfo> accountList) {

        ArrayList<AccountInfo> filteredList = new ArrayList<>();
        if (CommonUtil.isListEmpty(accountList)) {
            return filteredList;
        }
        for (AccountInfo accountItem : accountList) {
            if (accountItem != null && 1 == accountItem.idCardType) {
                filteredList.add(accountItem);
            }
        }

        return filteredList;
    }

    // 设置 merchantInfo
    private static boolean checkMerchantUrls(final int payFlow, MerchantInfo merchantInfo, PayOrderCommModel model) {
        if (payFlow == 2) {
            if (null == merchantInfo) {
                String requestID = model == null ? "" : model.getRequestId();
                String orderID = model == null ? "" : model.getOrderId() + "";
                String merchantID = model == null ? "" : model.getMerchantId();
                PayDiagnostics.logOrdinaryTrace("MerchantInfoNull", requestID, orderID ,merchantID);
                return true;
            }
            boolean mustParamIsNull;
            if (CtripPayInit.INSTANCE.getCtripPayConfig() == null) {
                mustParamIsNull = PayOrderInfoParser.checkMustParam(merchantInfo.fromUrl, model, "fromURlNull", "8");
                if (mustParamIsNull) {
                    return true;
                }
            }
            mustParamIsNull = PayOrderInfoParser.checkMustParam(merchantInfo.sback, model, "SbackURlNull", "9");
            if (mustParamIsNull) {
                return true;
            }
            mustParamIsNull = PayOrderInfoParser.checkMustParam(merchantInfo.eback, model, "EbackURlNull", "10");
            if (mustParamIsNull) {
                return true;
            }
            // The cancel URL is replaced only by a non-empty fromUrl, so an earlier value survives
            // otherwise. rback is stored whenever it is non-null, even when empty.
            if (!TextUtils.isEmpty(merchantInfo.fromUrl)) {
                OrdinaryPayResultUrls.INSTANCE.setCancelUrl(merchantInfo.fromUrl);
            }
            OrdinaryPayResultUrls.INSTANCE.setSuccessUrl(merchantInfo.sback);
            OrdinaryPayResultUrls.INSTANCE.setFailUrl(merchantInfo.eback);
            if (null != merchantInfo.rback) {
                OrdinaryPayResultUrls.INSTANCE.setThirdPayCancelUrl(merchantInfo.rback);
            }
        }

        return false;
    }

    /**
     * Returns null when displayTitle is not valid JSON or its customTitle is empty. Otherwise it
     * returns a list whose contents depend on titleType: types 1 and 2 add every parsed item, type
     * 3 adds one car model built from the first item, and any other type returns an empty list.
     */
    private static ArrayList<ViewModel> parseCustomTitles(PaymentState state, String displayTitle) {
        ArrayList<ViewModel> payCustomTitleModels = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(displayTitle);
        } catch (JSONException e) {
            String orderId = "" + state.orderInfo.payOrderCommModel.getOrderId();
            String requestId = state.orderInfo.payOrderCommModel.getRequestId();
            String chineseMerchantId = state.orderInfo.payOrderCommModel.getMerchantId();
            PayUbtLogUtilKt.payLogTraceMerchantId("o_pay_displayTitle_error", orderId, requestId, chineseMerchantId);
            return null;
        }
        String customTitle = jsonObj.optString("customTitle");
        if (!TextUtils.isEmpty(customTitle)) {
            // A missing titleType becomes 0, which takes the default branch.
            Integer titleType_ = JSONs.parseObject(jsonObj, "titleType", Integer.class);
            int titleType = titleType_ == null ? 0 : titleType_;

            switch (titleType) {
                case 1: {// 酒店订单
                    payCustomTitleModels.addAll(com.alibaba.fastjson.JSONObject.parseArray(customTitle, PaymentHotelTitleModel.class));
                    break;
                }
                case 2: {
                    payCustomTitleModels.addAll(com.alibaba.fastjson.JSONObject.parseArray(customTitle, PayCustomTitleModel.class));
                    break;
                }
                case 3: {// 用车
                    // Only the first car title is converted; any further entries in the array are
                    // ignored, and an empty array adds nothing.
                    List<CustomCarTitle> customCarTitles = com.alibaba.fastjson.JSONObject.parseArray(customTitle, CustomCarTitle.class);
                    if (!CommonUtil.isListEmpty(customCarTitles)) {
                        CustomCarTitle customCarTitle = customCarTitles.get(0);
                        PaymentCarTitleModel carTitleModel = new PaymentCarTitleModel();
                        carTitleModel.carmodel = customCarTitle.carModel;
                        carTitleModel.takecartime = customCarTitle.takeCarTime;
                        carTitleModel.takecaraddress = customCarTitle.takeCarAddress;
                        carTitleModel.recartime = customCarTitle.recarTime;
                        carTitleModel.recaraddress = customCarTitle.recarAddress;
                        carTitleModel.useduration = customCarTitle.useDuration;
                        List<ViewModel> carCustomTitles = new ArrayList<>();
                        carCustomTitles.add(carTitleModel);
                        payCustomTitleModels.addAll(carCustomTitles);
                    }
                    break;
                }
                default: {
                    // This branch adds nothing to the result. Instead, it writes the first item's
                    // title and content into orderDesc and contactName, but only when that title
                    // is non-empty.
                    List<PayCustomTitleModel> customTitles = com.alibaba.fastjson.JSONObject.parseArray(customTitle, PayCustomTitleModel.class);
                    if (!CommonUtil.isListEmpty(customTitles)) {
                        PayCustomTitleModel customTitleModel = customTitles.get(0);
                        if (!TextUtils.isEmpty(customTitleModel.title)) {
                            state.orderInfo.orderDesc = customTitleModel.title;
                            state.contactName = customTitleModel.content;
                        }
                    }
                    break;
                }
            }
        } else {
            return null;
        }

        return payCustomTitleModels;
    }

    /**
     * Returns without change when state is null, result is empty or the parse gives null.
     * Otherwise instruction, onlineHelpURL and backTip are always overwritten, even with null.
     */
    public static void parseOrderExtend(PaymentState state, String result) {
        if (state == null || TextUtils.isEmpty(result))
            return;
        OrderExtend orderExtend = JSON.parseObject(result, OrderExtend.class);
        if (orderExtend == null)
            return;
        state.instruction = orderExtend.creditCardUseExplain;

        state.onlineHelpURL = orderExtend.onlineHelpURL;

        if (orderExtend.orderSummary != null) {
            JSONObject jsonObject = null;
            try {
                // When orderSummary is not valid JSON, the error is logged and additionalInfo
                // keeps its previous value, but backTip is still set below.
                jsonObject = new JSONObject(orderExtend.orderSummary);
            } catch (JSONException e) {
                PayUbtLogUtilKt.payLogTraceMerchantId("o_pay_orderSummary_error", "" + state.orderInfo.payOrderCommModel.getOrderId(),
                        state.orderInfo.payOrderCommModel.getRequestId(), state.orderInfo.payOrderCommModel.getMerchantId());
            }
            if (null != jsonObject)
                state.additionalInfo = PayOrderParamParser.parseOrderAdditionalInfo(state.orderInfo.payOrderCommModel.getRequestId(), jsonObject, false);
        }
        state.backTip = orderExtend.backTip;
    }
}
