/*
 * Assembles one SMS verification-code request and sends it through PayBusinessSOTPClient. A caller
 * obtains a builder with create, calls a prepare method to store a request in businessRequest,
 * then calls requestSmsCode, which sends whatever businessRequest holds at that moment.
 * prepareSmsRequest and prepareBankCardRequest always build a UnifiedSendVerificationCodeRequest,
 * while prepareRiskRequest chooses between the unified and the older SendVerificationCodeRequest
 * shape using the useUnifiedRequest flag fixed at construction. Each prepare method returns this
 * so the send can be chained, and a later prepare call replaces the earlier request.
 * fillCreditCardRequest fills a unified request supplied by the caller, using the chosen credit
 * card and its input rules.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.UnifiedSendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.android.pay.foundation.util.RequestUtils;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardInputCtrlViewModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.foundation.util.StringUtil;

public class SmsCodeRequestBuilder {
    /**
     * Fixed at construction; prepareRiskRequest is the only method that reads it, to choose the
     * request shape.
     */
    private boolean useUnifiedRequest;
    protected CtripBusinessBean businessRequest;
    /**
     * Passed unchanged to PayBusinessSOTPClient with every send, alongside businessRequest.
     */
    private PhoneVerifyCodeResultModel verifyCodeResult;

    public static SmsCodeRequestBuilder create(PhoneVerifyCodeResultModel verifyCodeResult, boolean useUnifiedRequest) {
        return new SmsCodeRequestBuilder(verifyCodeResult, useUnifiedRequest);
    }

    protected SmsCodeRequestBuilder(PhoneVerifyCodeResultModel verifyCodeResult, boolean useUnifiedRequest) {
        this.verifyCodeResult = verifyCodeResult;
        this.useUnifiedRequest = useUnifiedRequest;
    }

    /**
     * 一个特殊的request，不在builder里做
     */
    public void requestSmsCode(PaySOTPCallback<SendVerificationCodeResponse> verifyCodeCallback) {
        // Sends the current businessRequest, so a prepare method must run first; otherwise the
        // null field is passed to the client.
        PayBusinessSOTPClient.INSTANCE.requestSmsCode(businessRequest, verifyCodeResult, verifyCodeCallback);
    }

    /**
     * Builds a unified request for a phone verification without card data. A null
     * payOrderCommModel leaves payToken, requestId and orderId at the request's defaults, and the
     * amount is written into the request's existing amount object.
     */
    public SmsCodeRequestBuilder prepareSmsRequest(String phoneNum, long priceValue, PayOrderCommModel payOrderCommModel) {
        UnifiedSendVerificationCodeRequest unifiedSendVerificationCodeRequest = new UnifiedSendVerificationCodeRequest();
        if (payOrderCommModel != null) {
            unifiedSendVerificationCodeRequest.payToken = payOrderCommModel.getPayToken();
            unifiedSendVerificationCodeRequest.requestId = payOrderCommModel.getRequestId();
            unifiedSendVerificationCodeRequest.orderId = payOrderCommModel.getOrderId();
        }
        unifiedSendVerificationCodeRequest.phoneNum = phoneNum;
        unifiedSendVerificationCodeRequest.amount.priceValue = priceValue;
        // Fixed seniorType 0x80 for this path, unlike 0x20 in prepareBankCardRequest and the
        // operation-dependent values in fillCreditCardRequest.
        unifiedSendVerificationCodeRequest.seniorType = 0x00000080;
        businessRequest = unifiedSendVerificationCodeRequest;
        return this;
    }

    /**
     * In both branches actionType becomes the request's seniorType, and payToken comes from the
     * argument rather than from riskSubmitRequestInfo.
     */
    public SmsCodeRequestBuilder prepareRiskRequest(RiskSubmitRequestInfo riskSubmitRequestInfo, int actionType, String payToken) {
        if (useUnifiedRequest) {
            businessRequest = buildUnifiedRequest(riskSubmitRequestInfo, actionType, payToken);
        } else {
            businessRequest = buildSendRequest(riskSubmitRequestInfo, actionType, payToken);
        }
        return this;
    }

    /**
     * Older request shape: besides the shared fields it sets serviceVersion, platform 2, payType,
     * businessEType and, optionally, myAccoutInfoModel, none of which the unified builder fills.
     */
    private SendVerificationCodeRequest buildSendRequest(RiskSubmitRequestInfo riskSubmitRequestInfo, int actionType, String payToken) {
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.serviceVersion = RequestUtils.getServiceVersion();
        request.platform = 2;
        request.seniorType = actionType;

        request.phoneNum = riskSubmitRequestInfo.phoneNumber;
        // The same pay amount fills both amount and orderAmount.
        request.amount.priceValue = riskSubmitRequestInfo.amount.priceValue;
        request.orderAmount.priceValue = riskSubmitRequestInfo.amount.priceValue;
        // Concatenation makes the value a String, so an orderID of 12345 becomes "12345".
        request.orderId = riskSubmitRequestInfo.orderID + "";
        request.payType = riskSubmitRequestInfo.payType;


        request.businessEType = riskSubmitRequestInfo.buzTypeEnum;
        // 兑换金额类型
        request.exRateTransType = riskSubmitRequestInfo.exRateTransType;
        request.riskCode = riskSubmitRequestInfo.riskCode;
        // Card details are copied only when a card model exists and isGiftCardFull is false;
        // otherwise sendMsgCardInfoModel and cardTypeCategory keep their defaults.
        if (riskSubmitRequestInfo.msgCardInformationModel != null && !riskSubmitRequestInfo.isGiftCardFull) {
            request.cardTypeCategory = riskSubmitRequestInfo.cardTypeCategory;
            request.sendMsgCardInfoModel.brandId = riskSubmitRequestInfo.msgCardInformationModel.brandId;
            request.sendMsgCardInfoModel.brandType = riskSubmitRequestInfo.msgCardInformationModel.brandType;
            request.sendMsgCardInfoModel.channelId = riskSubmitRequestInfo.msgCardInformationModel.channelId;
            request.sendMsgCardInfoModel.bindId = riskSubmitRequestInfo.msgCardInformationModel.bindId;
            request.sendMsgCardInfoModel.sCardInfoId = riskSubmitRequestInfo.msgCardInformationModel.sCardInfoId;
            request.sendMsgCardInfoModel.cardNo = riskSubmitRequestInfo.msgCardInformationModel.cardNo;
            request.sendMsgCardInfoModel.expiryDate = riskSubmitRequestInfo.msgCardInformationModel.expiryDate;
            request.sendMsgCardInfoModel.cardVerifyNo = riskSubmitRequestInfo.msgCardInformationModel.cardVerifyNo;
            request.sendMsgCardInfoModel.cardHolder = riskSubmitRequestInfo.msgCardInformationModel.cardHolder;
            request.sendMsgCardInfoModel.idType = riskSubmitRequestInfo.msgCardInformationModel.idType;
            request.sendMsgCardInfoModel.idNumber = riskSubmitRequestInfo.msgCardInformationModel.idNumber;
            // 币种ID - INT - 否
            request.sendMsgCardInfoModel.currency = riskSubmitRequestInfo.msgCardInformationModel.currency;
            request.sendMsgCardInfoModel.paymentWayID = riskSubmitRequestInfo.msgCardInformationModel.paymentWayID;
            //卡类型CardType - Int
            request.sendMsgCardInfoModel.cardTypeID = riskSubmitRequestInfo.msgCardInformationModel.cardTypeID;
            request.sendMsgCardInfoModel.bankcode = riskSubmitRequestInfo.msgCardInformationModel.bankcode;
        }
        // A null myAccountInfo leaves the request's own myAccoutInfoModel in place instead of
        // overwriting it with null.
        if (riskSubmitRequestInfo.myAccountInfo != null) {
            request.myAccoutInfoModel = riskSubmitRequestInfo.myAccountInfo;
        }
        request.payToken = payToken;
        return request;
    }

    /**
     * Unified shape: carries requestId, uses orderId as is, and copies the same card block under
     * the same condition as buildSendRequest.
     */
    private UnifiedSendVerificationCodeRequest buildUnifiedRequest(RiskSubmitRequestInfo riskSubmitRequestInfo, int actionType, String payToken) {
        UnifiedSendVerificationCodeRequest request = new UnifiedSendVerificationCodeRequest();
        request.requestId = riskSubmitRequestInfo.requestID;
        request.payToken = payToken;
        request.phoneNum = riskSubmitRequestInfo.phoneNumber;
        // 支付金额 - Emoney
        request.amount.priceValue = riskSubmitRequestInfo.amount.priceValue;
        request.seniorType = actionType;
        request.exRateTransType = riskSubmitRequestInfo.exRateTransType;
        request.orderId = riskSubmitRequestInfo.orderID;
        if (riskSubmitRequestInfo.msgCardInformationModel != null && !riskSubmitRequestInfo.isGiftCardFull) {
            request.cardTypeCategory = riskSubmitRequestInfo.cardTypeCategory;
            request.sendMsgCardInfoModel.brandId = riskSubmitRequestInfo.msgCardInformationModel.brandId;
            request.sendMsgCardInfoModel.brandType = riskSubmitRequestInfo.msgCardInformationModel.brandType;
            request.sendMsgCardInfoModel.channelId = riskSubmitRequestInfo.msgCardInformationModel.channelId;
            request.sendMsgCardInfoModel.bindId = riskSubmitRequestInfo.msgCardInformationModel.bindId;
            request.sendMsgCardInfoModel.sCardInfoId = riskSubmitRequestInfo.msgCardInformationModel.sCardInfoId;
            request.sendMsgCardInfoModel.cardNo = riskSubmitRequestInfo.msgCardInformationModel.cardNo;
            request.sendMsgCardInfoModel.expiryDate = riskSubmitRequestInfo.msgCardInformationModel.expiryDate;
            request.sendMsgCardInfoModel.cardVerifyNo = riskSubmitRequestInfo.msgCardInformationModel.cardVerifyNo;
            request.sendMsgCardInfoModel.cardHolder = riskSubmitRequestInfo.msgCardInformationModel.cardHolder;
            request.sendMsgCardInfoModel.idType = riskSubmitRequestInfo.msgCardInformationModel.idType;
            request.sendMsgCardInfoModel.idNumber = riskSubmitRequestInfo.msgCardInformationModel.idNumber;
            // 币种ID - INT - 否
            request.sendMsgCardInfoModel.currency = riskSubmitRequestInfo.msgCardInformationModel.currency;
            request.sendMsgCardInfoModel.paymentWayID = riskSubmitRequestInfo.msgCardInformationModel.paymentWayID;
            //卡类型CardType - Int
            request.sendMsgCardInfoModel.cardTypeID = riskSubmitRequestInfo.msgCardInformationModel.cardTypeID;
            request.sendMsgCardInfoModel.bankcode = riskSubmitRequestInfo.msgCardInformationModel.bankcode;
        }
        // riskCode is set outside the card check, so it is sent even when there is no card data.
        request.riskCode = riskSubmitRequestInfo.riskCode;
        return request;
    }

    /**
     * Builds a unified request for a bank card entered on a card page. payOrderModel, cardModel,
     * cardInfoModel and cardModel.cardInfoModel are all dereferenced, so none of them may be null,
     * while idCardChildModel may be.
     */
    public SmsCodeRequestBuilder prepareBankCardRequest(PayOrderModel payOrderModel, BankCardPageModel cardModel, BindCardInformationModel cardInfoModel, String payToken) {

        UnifiedSendVerificationCodeRequest unifiedSendVerificationCodeRequest = new UnifiedSendVerificationCodeRequest();
        unifiedSendVerificationCodeRequest.requestId = payOrderModel.requestID;
        unifiedSendVerificationCodeRequest.payToken = payToken;
        unifiedSendVerificationCodeRequest.seniorType = 0x00000020;
        unifiedSendVerificationCodeRequest.phoneNum = cardModel.phoneNO;
        unifiedSendVerificationCodeRequest.amount.priceValue = payOrderModel.mainOrderAmount.priceValue;
        unifiedSendVerificationCodeRequest.orderId = payOrderModel.orderID;
        // cardType 2 maps to DC, and cardType 1 maps to CCD when bit 0x80 of cardBitmap is set and
        // to CCY otherwise, so cardBitmap 0xC0 gives CCD and 0x40 gives CCY; any other cardType
        // leaves cardTypeCategory unset.
        if (cardInfoModel.cardType == 2) {
            unifiedSendVerificationCodeRequest.cardTypeCategory = PaymentCardTypeCategoryEnum.DC;
        } else if (cardInfoModel.cardType == 1) {
            if ((cardInfoModel.cardBitmap & 0x80) != 0) {
                unifiedSendVerificationCodeRequest.cardTypeCategory = PaymentCardTypeCategoryEnum.CCD;
            } else {
                unifiedSendVerificationCodeRequest.cardTypeCategory = PaymentCardTypeCategoryEnum.CCY;
            }
        }
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.brandId = cardInfoModel.brandID;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.brandType = cardInfoModel.brandType;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.channelId = cardInfoModel.channelID;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.bindId = cardInfoModel.bindCardID;
        // Bit 0x40 of cardBitmap selects exRateTransType 1, otherwise 2; with cardBitmap 0xC0 both
        // this bit and the 0x80 bit above are set, which gives CCD and 1.
        if ((cardInfoModel.cardBitmap & 0x40) != 0) {
            unifiedSendVerificationCodeRequest.exRateTransType = 1;
        } else {
            unifiedSendVerificationCodeRequest.exRateTransType = 2;
        }

        if (!CreditCardUtil.isIllegalsCardinfoId(cardInfoModel.sCardInfoId)){
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.sCardInfoId = cardInfoModel.sCardInfoId;
        }

        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardNo = cardModel.cardInfoModel.getCardNameModel().getBankCardNO();
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.expiryDate = StringUtil.subString(cardModel.getExpireDate(), 6);
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardVerifyNo = cardModel.cvv;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardHolder = cardModel.cardHolder;
        if (cardModel.idCardChildModel != null) {
            // Concatenation turns the numeric id type into a String; without idCardChildModel both
            // id fields stay unset.
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.idType = cardModel.idCardChildModel.iDCardType + "";
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.idNumber = cardModel.idCardChildModel.iDCardNo;
        }
        // 币种ID - INT - 否
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.currency = payOrderModel.mainCurrency;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.paymentWayID = cardInfoModel.paymentWayID;
        //卡类型CardType - Int
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardTypeID = cardInfoModel.cardBankID;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.bankcode = cardInfoModel.bankcode;
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.bankName = cardModel.cardInfoModel.getCardNameModel().getCardName();
        unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.sCardInfoId = cardInfoModel.sCardInfoId;
        businessRequest = unifiedSendVerificationCodeRequest;
        return this;
    }

    /**
     * Fills a unified request supplied by the caller from the credit card page: riskCode is
     * cleared, seniorType follows the operation, and card fields are copied only when choosedCard
     * is non-null. creditCardModel and its selectCreditCard are always dereferenced, so neither
     * may be null; operateEnum may be null.
     */
    protected void fillCreditCardRequest(UnifiedSendVerificationCodeRequest unifiedSendVerificationCodeRequest, CreditCardViewPageModel creditCardModel, CreditCardViewItemModel choosedCard, PayCardOperateEnum operateEnum) {
        unifiedSendVerificationCodeRequest.riskCode = "";
        // The checks run in order, so UPDATE, UPDATEPHONE or a card that needs verification gives
        // 0x10, even for REBIND_CARD. REBIND_CARD otherwise gives 0x40, and every other case,
        // including a null operation on a card that needs no verification, gives 0x04.
        if (operateEnum == PayCardOperateEnum.UPDATE || operateEnum == PayCardOperateEnum.UPDATEPHONE || creditCardModel.selectCreditCard.verifyModel.isNeedVerifyCardInfo()) {
            unifiedSendVerificationCodeRequest.seniorType = 0x00000010;
        } else if (operateEnum == PayCardOperateEnum.REBIND_CARD) {
            unifiedSendVerificationCodeRequest.seniorType = 0x00000040;
        } else {
            unifiedSendVerificationCodeRequest.seniorType = 0x00000004;
        }
        unifiedSendVerificationCodeRequest.phoneNum = creditCardModel.selectCreditCard.phoneNO;
        // With no chosen card, only riskCode, seniorType and phoneNum are written.
        if (choosedCard != null) {
            unifiedSendVerificationCodeRequest.cardTypeCategory = choosedCard.cardTypeCategory;
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.brandId = choosedCard.payWayViewModel.brandID;
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.brandType = choosedCard.payWayViewModel.brandType;
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.channelId = choosedCard.payWayViewModel.channelID;
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.bindId = choosedCard.bindID;
            // Bit 0x10 of cardStatusBitMap selects exRateTransType 1, otherwise 2; for example,
            // 0x30 gives 1 and 0x20 gives 2.
            if ((choosedCard.cardStatusBitMap & 0x10) == 16) {
                unifiedSendVerificationCodeRequest.exRateTransType = 1;
            } else {
                unifiedSendVerificationCodeRequest.exRateTransType = 2;
            }
            // An id for which isIllegalsCardinfoId returns true is not copied, so sCardInfoId
            // keeps its default.
            if (!CreditCardUtil.isIllegalsCardinfoId(choosedCard.cardInfoId)) {
                unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.sCardInfoId = choosedCard.cardInfoId;
            }
            // A null operateEnum skips every card detail below, so the card number, expiry, CVV,
            // holder and id fields stay unset.
            if (operateEnum != null) {
                // The new model is used only when the switch reaches default; every listed
                // operation replaces it with that card's own input rules.
                PayCardInputCtrlViewModel inputCtrlViewModel = new PayCardInputCtrlViewModel();
                switch (operateEnum) {
                    case ADD:
                        inputCtrlViewModel = choosedCard.inputCtrl_Add;
                        break;
                    case CHECK:
                        inputCtrlViewModel = choosedCard.inputCtrl_Check;
                        break;
                    case UPDATE:
                        inputCtrlViewModel = choosedCard.inputCtrl_Update;
                        break;
                    case UPDATEPHONE:
                        inputCtrlViewModel = choosedCard.inputCtrl_UpdatePhone;
                        break;
                    case REBIND_CARD:
                        inputCtrlViewModel = choosedCard.inputCtrl_RebindCard;
                        break;
                    case HAS_REALNAME:
                        inputCtrlViewModel = choosedCard.inputCtrl_HasRealName;
                        break;
                    case COMMON_CARD:
                        inputCtrlViewModel = choosedCard.inputCtrl_CommonCard;
                        break;
                    default:
                        break;
                }
                // Each need flag of the selected input rules gates one field, so only the details
                // that the operation asks for are sent.
                if (inputCtrlViewModel.needBankCardNO) {
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardNo = choosedCard.getCardNum();
                }
                if (inputCtrlViewModel.needExpireDate) {
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.expiryDate = StringUtil.subString(creditCardModel.selectCreditCard.getExpireDate(), 6);
                }
                if (inputCtrlViewModel.needCVV) {
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardVerifyNo = creditCardModel.cvvNo;
                }
                if (inputCtrlViewModel.needName) {
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardHolder = creditCardModel.cardHolderName;
                }
                // The id type and number also need creditCardModel.idCard to be non-null, and
                // concatenation turns the type into a String.
                if(inputCtrlViewModel.needCardType&&creditCardModel.idCard!=null){
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.idType = creditCardModel.idCard.iDCardType+"";
                }
                if(inputCtrlViewModel.needCardNo&&creditCardModel.idCard!=null){
                    unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.idNumber = creditCardModel.idCard.iDCardNo;

                }
            }
            // These three fields are copied for any chosen card, whatever the operation.
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.paymentWayID = choosedCard.paymentWayID;
            //卡类型CardType - Int
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.cardTypeID = choosedCard.cardTypeId;
            unifiedSendVerificationCodeRequest.sendMsgCardInfoModel.bankcode = choosedCard.getOriginalBankCode();
        }
    }
}
