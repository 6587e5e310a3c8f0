/*
 * Builds the UnifiedSendVerificationCodeRequest that asks for an SMS code before a card payment,
 * filling it from the PaymentState, the selected card page and item, and an optional discount and
 * bitmap. Callers obtain an instance with create and then call buildRequest, which stores the
 * request in the inherited businessRequest and returns the builder for chaining. Which amount goes
 * into the request depends on seniorType bits, the wallet money already used and the points
 * deduction.
 */
package ctrip.android.pay.sender.verifycode;

import android.content.Context;

import ctrip.android.pay.business.risk.SmsCodeRequestBuilder;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.model.PointQueryInformationModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.service.UnifiedSendVerificationCodeRequest;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.android.pay.foundation.viewmodel.PointInfoViewModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.business.handle.PriceType;

public class VerifyCodeRequestBuilder extends SmsCodeRequestBuilder {

    /**
     * Static factory; the constructor is private, so this is the only way to get an instance.
     */
    public static VerifyCodeRequestBuilder create(Context context, PhoneVerifyCodeResultModel riskModel) {
        return new VerifyCodeRequestBuilder(context, riskModel);
    }

    private VerifyCodeRequestBuilder(Context context, PhoneVerifyCodeResultModel riskModel) {
        super(riskModel, true);
    }

    public VerifyCodeRequestBuilder buildRequest(PaymentState paymentState,
                                                 CreditCardViewPageModel viewPageModel,
                                                 CreditCardViewItemModel itemModel,
                                                 PayCardOperateEnum payCardOperateEnum,
                                                 SDiscountSubInformationModel sDiscountInfoModel,
                                                 String oPBitMap) {

        UnifiedSendVerificationCodeRequest request = new UnifiedSendVerificationCodeRequest();
        // Uses paymentState.orderId as the request id, while orderId below comes from
        // orderInfo.orderID.
        request.requestId = paymentState.orderId;
        request.payToken = paymentState.orderInfo.payOrderCommModel.getPayToken();
        request.orderId = paymentState.orderInfo.orderID;
        // The amount logic below reads request.seniorType, so this call stays ahead of it.
        fillCreditCardRequest(request, viewPageModel, itemModel, payCardOperateEnum);

        // seniorType 含 4/16/64 任一位时，送审金额需扣除已用钱包金额及积分抵扣金额
        if ((request.seniorType & 4) == 4
                || (request.seniorType & 16) == 16
                || (request.seniorType & 64) == 64) {
            // AMOUNT = mainOrderAmount - 已用钱包金额(不含服务费)
            if (paymentState.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee() > 0L) {
                // Example: mainOrderAmount 10000 and 3000 of wallet money used without service fee
                // give 7000.
                request.amount.priceValue = paymentState.orderInfo.mainOrderAmount.priceValue
                        - paymentState.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee();
            }
            else {
                request.amount.priceValue = paymentState.orderInfo.mainOrderAmount.priceValue;
            }
            // 积分状态位 4 表示使用积分
            if(null!=itemModel && null != itemModel.pointInfo && (itemModel.pointInfo.pointStatus & 4) == 4){

                PointInfoViewModel pointVM = itemModel.pointInfo;
                if (paymentState.orderAmount > 0 && pointVM.pointSupported  && null != pointVM.pointData) {
                    // Continuing the example, an orderAmount of 500 brings 7000 down to 6500.
                    request.amount.priceValue = request.amount.priceValue - paymentState.orderAmount;
                }
            }
        }else{
            // When none of the three bits is set, for example seniorType 0 or 8, the full main
            // order amount is sent with no wallet or points deduction.
            request.amount.priceValue = paymentState.orderInfo.mainOrderAmount.priceValue;
        }

        request.sendMsgCardInfoModel.currency = paymentState.orderInfo.mainCurrency;
        // viewPageModel.selectCreditCard is dereferenced here, so a card must already be selected.
        request.sendMsgCardInfoModel.bankcode = viewPageModel.selectCreditCard.getOriginalBankCode();
        // A null bitmap or discount leaves whatever default the new request already holds.
        if (oPBitMap != null)
            request.oPBitMap = oPBitMap;
        if (sDiscountInfoModel != null) {
            request.sDiscountInfoModel = sDiscountInfoModel;
        }
        // 积分抵扣信息
        if(paymentState.orderAmount > 0 && itemModel!= null && itemModel.pointInfo != null && itemModel.pointInfo.pointSupported && itemModel.pointInfo.pointData != null) {
            PointQueryInformationModel pointData = itemModel.pointInfo.pointData;
            request.sendMsgCardInfoModel.pointInfo.atLeastAmount = pointData.atLeastAmount;
            request.sendMsgCardInfoModel.pointInfo.atMostAmount = pointData.atMostAmount;
            request.sendMsgCardInfoModel.pointInfo.atMostPercent = pointData.atMostPercent;
            request.sendMsgCardInfoModel.pointInfo.pointCountAmount = pointData.pointCountAmount;
            request.sendMsgCardInfoModel.pointInfo.pointCountStep = pointData.pointCountStep;
            request.sendMsgCardInfoModel.pointInfo.pointRuleId = pointData.pointRuleId;
            request.sendMsgCardInfoModel.pointInfo.pointStatus = itemModel.pointInfo.pointStatus;
            // pointValue is orderAmount in the display form of PriceType, not in the raw value
            // that the amount arithmetic above uses.
            request.sendMsgCardInfoModel.pointInfo.pointValue = new PriceType(paymentState.orderAmount).getPriceValueForDisplay();
        }
        // The built request becomes the inherited businessRequest, where the base builder reads
        // it.
        businessRequest = request;
        return this;
    }
}
