/*
 * Builds risk-control submit requests from the current PaymentState, one for a credit card payment
 * and one for phone verification. Both copy the order amount, order ID, request ID, business type,
 * pay type, pay token, account info and verify-code rule. The card variant also picks the phone
 * number by risk code, sets the exchange-rate transaction type from a card status bit, and copies
 * the card and ID fields that the selected card's input-control model for the current operation
 * asks for. The phone variant fixes risk code "84" and masks the displayed number.
 */
package ctrip.android.pay.view.risk;

import android.text.TextUtils;

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.RiskSubtypeInfoFactory;
import ctrip.android.pay.foundation.viewmodel.PayCardInputCtrlViewModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.foundation.util.StringUtil;

public class RiskRequestFactory extends RiskSubtypeInfoFactory {

    /**
     * Precondition: viewModel.orderInfo, giftCardPage and submitPaymentModel are read without null
     * checks.
     */
    public static RiskSubmitRequestInfo buildCreditCardRiskInfo(PaymentState viewModel) {
        RiskSubmitRequestInfo riskSubmitRequestInfo = new RiskSubmitRequestInfo();

        riskSubmitRequestInfo.showPhoneNumber = viewModel.sendPhone;
        riskSubmitRequestInfo.amount.priceValue = viewModel.orderInfo.mainOrderAmount.priceValue;
        riskSubmitRequestInfo.orderID = viewModel.orderInfo.orderID;
        // Default type 2, replaced below when a card is used.
        riskSubmitRequestInfo.exRateTransType = 2;
        riskSubmitRequestInfo.requestID = viewModel.getRequestID();
        riskSubmitRequestInfo.buzTypeEnum = viewModel.businessType;
        riskSubmitRequestInfo.payType = StringUtil.toInt(viewModel.payType);
        riskSubmitRequestInfo.payToken = viewModel.orderInfo.payOrderCommModel.getPayToken();
        long giftCardUsedAmount = viewModel.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee();
        // The gift card covers the order when its amount without service fee reaches the order
        // amount; for example, order 10000 and gift card 10000 give 0, so isGiftCardFull is true
        // and no card data is sent.
        boolean isGiftCardFull = viewModel.orderInfo.mainOrderAmount.priceValue - giftCardUsedAmount <= 0;
        riskSubmitRequestInfo.isGiftCardFull = isGiftCardFull;

        riskSubmitRequestInfo.riskCode = viewModel.riskCode;

        // For risk code "83" the phone number comes from sendPhone and no card phone is used.
        if ("83".equals(viewModel.riskCode)) {
            riskSubmitRequestInfo.phoneNumber = viewModel.sendPhone;
        } else {
            // Otherwise the selected card's phone is used only when paying by credit card and the
            // gift card does not cover the whole amount.
            if (viewModel.submitPaymentModel.isUseCreditCard && !isGiftCardFull) {
                riskSubmitRequestInfo.phoneNumber = viewModel.creditCardPage.selectCreditCard.phoneNO;
            }
        }

        if (viewModel.myAccountInfo != null) {
            riskSubmitRequestInfo.myAccountInfo = viewModel.myAccountInfo;
        }

        // Card fields are filled under the same condition as the card phone, with added null
        // checks on the page and the selected card.
        if (viewModel.creditCardPage != null
                && viewModel.creditCardPage.selectCreditCard != null
                && viewModel.submitPaymentModel.isUseCreditCard && !isGiftCardFull) {

            // Bit 0x10 of cardStatusBitMap set gives type 1 and clear gives 2; for example, bitmap
            // 0x13 gives 1 and 0x03 gives 2.
            if ((viewModel.creditCardPage.selectCreditCard.cardStatusBitMap & 0x10) == 16) {
                riskSubmitRequestInfo.exRateTransType = 1;
            } else {
                riskSubmitRequestInfo.exRateTransType = 2;
            }

            riskSubmitRequestInfo.cardTypeCategory = viewModel.creditCardPage.selectCreditCard.cardTypeCategory;

            riskSubmitRequestInfo.msgCardInformationModel.brandId = viewModel.creditCardPage.selectCreditCard.payWayViewModel.brandID;
            riskSubmitRequestInfo.msgCardInformationModel.brandType = viewModel.creditCardPage.selectCreditCard.payWayViewModel.brandType;
            riskSubmitRequestInfo.msgCardInformationModel.channelId = viewModel.creditCardPage.selectCreditCard.payWayViewModel.channelID;
            riskSubmitRequestInfo.msgCardInformationModel.bindId = viewModel.creditCardPage.selectCreditCard.bindID;

            if (!TextUtils.isEmpty(viewModel.creditCardPage.selectCreditCard.cardInfoId)) {
                riskSubmitRequestInfo.msgCardInformationModel.sCardInfoId = String.valueOf(viewModel.creditCardPage.selectCreditCard.cardInfoId);
            }

            // Without an operation no input-control model is chosen, and none of the optional card
            // or ID fields are sent.
            if (viewModel.creditCardPage.operateEnum != null) {
                // An operation not listed in the switch keeps this freshly built model, whose
                // flags then decide what is sent.
                PayCardInputCtrlViewModel tmpControlModel = new PayCardInputCtrlViewModel();
                switch (viewModel.creditCardPage.operateEnum) {
                    case COMMON_CARD:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_CommonCard;
                        break;
                    case ADD:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_Add;
                        break;
                    case UPDATE:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_Update;
                        break;
                    case UPDATEPHONE:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_UpdatePhone;
                        break;
                    case REBIND_CARD:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_RebindCard;
                        break;
                    case HAS_REALNAME:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_HasRealName;
                        break;
                    case CHECK:
                        tmpControlModel = viewModel.creditCardPage.selectCreditCard.inputCtrl_Check;
                        break;
                }

                // The chosen model must be non-null, since its flags are read directly; each flag
                // decides whether the matching field is copied.
                if (tmpControlModel.needBankCardNO) {
                    if (!StringUtil.emptyOrNull(viewModel.creditCardPage.selectCreditCard.getCardNum())) {
                        riskSubmitRequestInfo.msgCardInformationModel.cardNo = viewModel.creditCardPage.selectCreditCard.getCardNum();
                    } else {
                        riskSubmitRequestInfo.msgCardInformationModel.cardNo = viewModel.creditCardPage.selectCreditCard.getCardNum();
                    }

                }
                if (tmpControlModel.needExpireDate) {
                    riskSubmitRequestInfo.msgCardInformationModel.expiryDate =
                            StringUtil.subString(viewModel.creditCardPage.selectCreditCard.getExpireDate(), 6);
                }
                if (tmpControlModel.needCVV) {
                    riskSubmitRequestInfo.msgCardInformationModel.cardVerifyNo = viewModel.creditCardPage.cvvNo;
                }
                if (tmpControlModel.needName) {
                    riskSubmitRequestInfo.msgCardInformationModel.cardHolder = viewModel.creditCardPage.cardHolderName;
                }
                if (tmpControlModel.needCardType) {
                    // idType is sent as the decimal text of the ID card type.
                    riskSubmitRequestInfo.msgCardInformationModel.idType = viewModel.creditCardPage.idCard.iDCardType + "";
                }
                if (tmpControlModel.needCardNo) {
                    riskSubmitRequestInfo.msgCardInformationModel.idNumber = viewModel.creditCardPage.idCard.iDCardNo;
                }
            }

            // Currency, payment way and card type are sent whenever a card is used, whatever the
            // operation.
            riskSubmitRequestInfo.msgCardInformationModel.currency = viewModel.orderInfo.mainCurrency;
            riskSubmitRequestInfo.msgCardInformationModel.paymentWayID = viewModel.creditCardPage.selectCreditCard.paymentWayID;
            riskSubmitRequestInfo.msgCardInformationModel.cardTypeID = viewModel.creditCardPage.selectCreditCard.cardTypeId;
        }
        // The verify-code rule is copied in every case, even when no card is used.
        riskSubmitRequestInfo.riskControlVerifyCodeRule = viewModel.extraFilterRule;
        return riskSubmitRequestInfo;
    }

    /**
     * Builds the phone verification request: the risk code is always "84", isGiftCardFull is false
     * and no card fields are set. phoneNumber carries the number as stored, while showPhoneNumber
     * holds its display form.
     */
    public static RiskSubmitRequestInfo buildPhoneRiskInfo(PaymentState viewModel) {
        RiskSubmitRequestInfo riskSubmitRequestInfo = new RiskSubmitRequestInfo();
        // A number that already contains "*" is shown as given; one longer than six characters is
        // masked, so "12345678901" shows as "123****8901".
        if (!StringUtil.emptyOrNull(viewModel.stageInfo.payPhone) && viewModel.stageInfo.payPhone.contains("*")) {
            riskSubmitRequestInfo.showPhoneNumber = viewModel.stageInfo.payPhone;
        } else if (!StringUtil.emptyOrNull(viewModel.stageInfo.payPhone) && viewModel.stageInfo.payPhone.length() > 6) {
            // mask the 4th to 7th digit
            riskSubmitRequestInfo.showPhoneNumber = viewModel.stageInfo.payPhone.substring(0, 3) + "****"
                    + viewModel.stageInfo.payPhone.substring(7);
        } else {
            // Numbers that are empty or at most six characters long are shown unmasked.
            riskSubmitRequestInfo.showPhoneNumber = viewModel.stageInfo.payPhone;
        }

        riskSubmitRequestInfo.amount.priceValue = viewModel.orderInfo.mainOrderAmount.priceValue;
        riskSubmitRequestInfo.orderID = viewModel.orderInfo.orderID;
        riskSubmitRequestInfo.requestID = viewModel.getRequestID();
        riskSubmitRequestInfo.buzTypeEnum = viewModel.businessType;
        riskSubmitRequestInfo.payType = StringUtil.toInt(viewModel.payType);
        riskSubmitRequestInfo.payToken = viewModel.orderInfo.payOrderCommModel.getPayToken();
        riskSubmitRequestInfo.isGiftCardFull = false;
        riskSubmitRequestInfo.riskCode = "84";

        // The number as stored is sent alongside the masked display form.
        riskSubmitRequestInfo.phoneNumber = viewModel.stageInfo.payPhone;

        if (viewModel.myAccountInfo != null) {
            riskSubmitRequestInfo.myAccountInfo = viewModel.myAccountInfo;
        }
        riskSubmitRequestInfo.riskControlVerifyCodeRule = viewModel.extraFilterRule;

        return riskSubmitRequestInfo;
    }
}
