/*
 * Maps a server-side CreditCardModel onto the UI-facing CreditCardViewItemModel or onto a fresh
 * BindCardInformationModel. Along the way it decodes the cardStatusMap and pointStatus bit flags
 * into booleans. transFatherToChildClassFor3 fills the caller's view item in place and hands it
 * back. It passes each card policy's sub-bitmap to transPolicyMapToCtrlModel, which turns it into
 * per-field "need" flags on the matching input-control model. The isRegisterType switch decides
 * whether per-card identity data (number, phone, expiry, ids) is copied or blanked.
 * compareTwoCalendarByMonth is a standalone helper that measures the month distance between
 * yyyyMM-prefixed strings.
 */
package ctrip.android.pay.foundation.util;

import android.text.TextUtils;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.CardPolicyInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardInputCtrlViewModel;
import ctrip.foundation.util.StringUtil;

public class CreditCardTransUtil {

    /**
     * Overwrites fields on cardInfoForBase and returns that same object; a null creditCard leaves
     * it untouched. When creditCard is non-null, cardInfoForBase and its payWayViewModel and
     * pointInfo must be non-null, because their fields are written directly.
     */
    public static CreditCardViewItemModel transFatherToChildClassFor3(CreditCardViewItemModel cardInfoForBase, CreditCardModel creditCard
            , boolean isRegisterType, boolean isNewEncrypt) {
        if (creditCard != null) {
            // Cleared on every mapping, whatever the input card says.
            cardInfoForBase.isUnBindCardInstallment = false;
            cardInfoForBase.cardTypeId = creditCard.cardTypeID;
            cardInfoForBase.brandId = creditCard.brandId;
            cardInfoForBase.maxPayLimitAmount = creditCard.maxPayLimitAmount;
            cardInfoForBase.collectionId = creditCard.collectionId;
            if (isRegisterType) {
                cardInfoForBase.last4Code = creditCard.last4Code;
                cardInfoForBase.setCardNum(creditCard.cardNumFirstAndLast);
                // Bit 0x1 gates the phone number: without it, phoneNO keeps whatever value the
                // view item already held.
                if ((creditCard.cardStatusMap & 1) == 1) {
                    cardInfoForBase.phoneNO = creditCard.mobilephone;
                }
                cardInfoForBase.setExpireDate(creditCard.expireDate);
                cardInfoForBase.cardInfoId = creditCard.sCardInfoId;
                cardInfoForBase.cardStatusBitMap = creditCard.cardStatusMap;
                // Bit 0x20 takes priority over 0x40, so a map with both bits (0x60) yields
                // EXPIRED, not GOINGEXPIRED.
                if ((creditCard.cardStatusMap & 0x20) == 32) {
                    cardInfoForBase.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.EXPIRED;
                } else if ((creditCard.cardStatusMap & 0x40) == 64) {
                    cardInfoForBase.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.GOINGEXPIRED;
                } else {
                    cardInfoForBase.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.NORMAL;
                }
                cardInfoForBase.bindID = creditCard.bindId;

            } else {
                // For a non-registered card the identity fields are blanked and the expiry status
                // is reset to NORMAL, so no earlier card's number, phone or expiry stays on a
                // reused view item.
                cardInfoForBase.last4Code = "";
                cardInfoForBase.setCardNum("");
                cardInfoForBase.phoneNO = "";
                cardInfoForBase.setExpireDate("");
                cardInfoForBase.cardInfoId = "";
                cardInfoForBase.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.NORMAL;
                // The bitmap is copied, but the phone bit and one expiry bit are subtracted to
                // match the blanked fields. Example: 0x61 (97) loses 1, then 32, giving 64;
                // because of the else-if, the 0x40 bit survives when 0x20 was also set.
                cardInfoForBase.cardStatusBitMap = creditCard.cardStatusMap;
                if ((creditCard.cardStatusMap & 1) == 1)
                    cardInfoForBase.cardStatusBitMap -= 1;
                if ((creditCard.cardStatusMap & 0x20) == 32) {
                    cardInfoForBase.cardStatusBitMap -= 32;
                } else if ((creditCard.cardStatusMap & 0x40) == 64) {
                    cardInfoForBase.cardStatusBitMap -= 64;
                }

            }
            cardInfoForBase.cardTypeMain = creditCard.cardTypeMain;
            cardInfoForBase.activityDesc = creditCard.activityDesc;
            cardInfoForBase.payWayViewModel.brandID = creditCard.brandId;
            cardInfoForBase.payWayViewModel.channelID = creditCard.channelId;
            cardInfoForBase.payWayViewModel.brandType = creditCard.brandType;
            cardInfoForBase.payWayViewModel.chargeMode = creditCard.chargeMode;
            cardInfoForBase.pointInfo.pointStatus = creditCard.pointStatus;
            cardInfoForBase.pointInfo.pointID = creditCard.pointId;
            // pointStatus bit 1 means points are supported and bit 2 that a bind id is required; a
            // status of 3 sets both.
            cardInfoForBase.pointInfo.pointSupported = (creditCard.pointStatus & 1) == 1;
            cardInfoForBase.pointInfo.bindIdRequired = (creditCard.pointStatus & 2) == 2;
            cardInfoForBase.pointInfo.pointData = creditCard.pointQueryInfoModel;
            cardInfoForBase.balance = creditCard.balance;
            cardInfoForBase.setBankCode(creditCard.bankcode);
            // Bit 0x100 of cardStatusMap marks a card that needs risk control.
            cardInfoForBase.isNeedRiskCtrl = (creditCard.cardStatusMap & 0x100) == 256;

            if (cardInfoForBase instanceof CreditCardViewItemModel && creditCard != null) {
                cardInfoForBase.cardTypeName = creditCard.cardTypeName;
            }

            cardInfoForBase.paymentWayID = creditCard.paymentWayID;
            cardInfoForBase.cardTypeCategory = creditCard.cardTypeCategory;

            // 卡替换
            if ((creditCard.cardStatusMap & 0x800) == 2048) {
                // Reached when bit 0x800 marks a replaced card; a null or empty switch text is
                // stored as "" rather than null.
                cardInfoForBase.isCardSwitch = true;
                cardInfoForBase.cardSwitchTxt = TextUtils.isEmpty(creditCard.cardSwitchTxt) ? "" : creditCard.cardSwitchTxt;
            } else {
                cardInfoForBase.isCardSwitch = false;
            }

            // 只有非替换上的卡才需要设置卡控策略
            if (!cardInfoForBase.isCardSwitch) {
                // Runs only for cards that are not switched, so a switched card keeps whatever
                // flags its control models already hold. Policy types 1 to 7 go to the add, check,
                // update, update-phone, rebind, real-name and common-card controls, and other
                // types are ignored. A later policy of the same type overwrites an earlier one.
                for (CardPolicyInformationModel ccPolicyInformationModel : creditCard.cardPolicyBitMapList) {
                    switch (ccPolicyInformationModel.cardPolicyType) {
                        case 1:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_Add, ccPolicyInformationModel);
                            break;
                        case 2:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_Check, ccPolicyInformationModel);
                            break;
                        case 3:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_Update, ccPolicyInformationModel);
                            break;
                        case 4:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_UpdatePhone, ccPolicyInformationModel);
                            break;
                        case 5:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_RebindCard, ccPolicyInformationModel);
                            break;
                        case 6:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_HasRealName, ccPolicyInformationModel);
                            break;
                        case 7:
                            transPolicyMapToCtrlModel(cardInfoForBase.inputCtrl_CommonCard, ccPolicyInformationModel);
                            break;
                        default:
                            break;
                    }
                }
            }

            // The remaining status bits map one-to-one: 0x2 overseas, 0x200 card organization,
            // 0x400 phone not editable, 0x4 pre-auth, 0x8 foreign-card charge, 0x10 DCC.
            if ((creditCard.cardStatusMap & 2) == 2) {
                cardInfoForBase.isOverSea = true;
            } else {
                cardInfoForBase.isOverSea = false;
            }
            if ((creditCard.cardStatusMap & 0x200) == 512) {
                cardInfoForBase.isCardOrganization = true;
            } else {
                cardInfoForBase.isCardOrganization = false;
            }

            if ((creditCard.cardStatusMap & 0x400) == 1024) {
                cardInfoForBase.isPhoneUnModify = true;
            } else {
                cardInfoForBase.isPhoneUnModify = false;
            }
            if ((creditCard.cardStatusMap & 4) == 4) {
                cardInfoForBase.isSupportPreAuth = true;
            } else {
                cardInfoForBase.isSupportPreAuth = false;
            }

            if ((creditCard.cardStatusMap & 8) == 8) {
                cardInfoForBase.isHaveForeignCardCharge = true;
                // A foreign-card charge also emits a dev trace whose data is cardNumFirstAndLast
                // appended to a fixed label with no separator.
                PayLogUtil.payLogDevTrace("o_pay_card_is_foreign", "cardNumFirstAndLast"+creditCard.cardNumFirstAndLast);
            } else {
                cardInfoForBase.isHaveForeignCardCharge = false;
            }

            if ((creditCard.cardStatusMap & 0x10) == 16) {
                cardInfoForBase.isSupportDCC = true;
            } else {
                cardInfoForBase.isSupportDCC = false;
            }

           // With isNewEncrypt the list is copied as is. Otherwise a non-empty available list is
           // appended after a "|", e.g. "1|2" and "4" give "1|2|4".
           cardInfoForBase.mIdCardTypeList = isNewEncrypt ? creditCard.iDCardTypeList:creditCard.iDCardTypeList + (StringUtil.emptyOrNull(creditCard.availableIDCardTypeList)?"":("|"+creditCard.availableIDCardTypeList));
           cardInfoForBase.mIdCardTypeListForBillAddr = creditCard.addedIDCardTypeList;
           cardInfoForBase.mAvailableIdCardTypeList = creditCard.availableIDCardTypeList;
           cardInfoForBase.mCardNoRefID = creditCard.cardNoRefID;

            cardInfoForBase.bankQuickPayAgreementTitle = creditCard.bankQuickPayAgreementTitle;
            cardInfoForBase.bankAgreementID = creditCard.bankAgreementID;

            cardInfoForBase.supportedDiscountKeys = creditCard.supportedDiscountKeys;

            // Saving is the default unless bit 0x80000 is set; 0x80001 gives false, 0x1 gives
            // true.
            cardInfoForBase.defaultSaveCard = !((creditCard.cardStatusMap & 0x80000) != 0);

            cardInfoForBase.cardRecordId = creditCard.sCardRecordId;
        }


        return cardInfoForBase;
    }

    /**
     * Always returns a new model, and a null card yields one with default fields. Unlike the
     * view-item mapping, it copies both cardInfoId and sCardInfoId, and only the first type-4
     * policy contributes its sub-bitmap.
     */
    public static BindCardInformationModel transFatherToBindCardInformationModel(CreditCardModel creditCard) {
        BindCardInformationModel bindCreditCard = new BindCardInformationModel();
        if (creditCard != null) {
            bindCreditCard.cardType = creditCard.cardTypeID;
            bindCreditCard.brandID = creditCard.brandId;
            bindCreditCard.limitAmount = creditCard.maxPayLimitAmount;
            // The phone number is copied only when bit 0x1 is set; otherwise mobilephone keeps the
            // new model's default.
            if ((creditCard.cardStatusMap & 1) == 1) {
                bindCreditCard.mobilephone = creditCard.mobilephone;
            }

            bindCreditCard.cardInfoId = creditCard.cardInfoId;
            bindCreditCard.sCardInfoId = creditCard.sCardInfoId;

            bindCreditCard.bindCardID = creditCard.bindId;
            bindCreditCard.channelID = creditCard.channelId;
            bindCreditCard.brandType = creditCard.brandType;
            bindCreditCard.balance = creditCard.balance;
            bindCreditCard.bankcode = creditCard.bankcode;
            bindCreditCard.paymentWayID = creditCard.paymentWayID;


            // Stops at the first type-4 entry; with none, cardPolicySubBitMap keeps its default.
            for (CardPolicyInformationModel ccPolicyInformationModel : creditCard.cardPolicyBitMapList) {
                if (ccPolicyInformationModel.cardPolicyType == 4) {
                    bindCreditCard.cardPolicySubBitMap = ccPolicyInformationModel.cardPolicySubBitMap;
                    break;
                }
            }

            bindCreditCard.iDCardTypeList = creditCard.iDCardTypeList;
            bindCreditCard.cardNoRefID = creditCard.cardNoRefID;

        }

        return bindCreditCard;
    }

    /**
     * Does nothing if either argument is null. Each sub-bitmap bit sets one "need" flag, and bits
     * 0x800 to 0x4000 are not read. Example: 0x8013 sets only needCVV, needName, needPhoneNo and
     * needPassword.
     */
    private static void transPolicyMapToCtrlModel(PayCardInputCtrlViewModel inputCtrlModel, CardPolicyInformationModel cardPolicy) {
        if (cardPolicy != null && inputCtrlModel != null) {
            inputCtrlModel.cardPolicySubBitMap = cardPolicy.cardPolicySubBitMap;
            inputCtrlModel.needCVV = (inputCtrlModel.cardPolicySubBitMap & 1) == 1;
            inputCtrlModel.needName = (inputCtrlModel.cardPolicySubBitMap & 2) == 2;
            inputCtrlModel.needCardType = (inputCtrlModel.cardPolicySubBitMap & 4) == 4;
            inputCtrlModel.needCardNo = (inputCtrlModel.cardPolicySubBitMap & 8) == 8;
            inputCtrlModel.needPhoneNo = (inputCtrlModel.cardPolicySubBitMap & 0x10) == 16;
            inputCtrlModel.needVerfyCode = (inputCtrlModel.cardPolicySubBitMap & 0x20) == 32;
            inputCtrlModel.needExpireDate = (inputCtrlModel.cardPolicySubBitMap & 0x40) == 64;
            inputCtrlModel.needBankCardNO = (inputCtrlModel.cardPolicySubBitMap & 0x80) == 128;
            inputCtrlModel.needCardBankCountry = (inputCtrlModel.cardPolicySubBitMap & 0x100) == 256;
            inputCtrlModel.needCardBank = (inputCtrlModel.cardPolicySubBitMap & 0x200) == 512;

            // billAddressBitmap is copied only when bit 0x400 is set. Otherwise the flag is
            // cleared, but any earlier billAddressBitmap value stays in place.
            if ((inputCtrlModel.cardPolicySubBitMap & 0x400) == 1024) {
                inputCtrlModel.needBillAddress = true;
                inputCtrlModel.billAddressBitmap = cardPolicy.billAddressBitMap;
            } else {
                inputCtrlModel.needBillAddress = false;
            }

            inputCtrlModel.needPassword = (inputCtrlModel.cardPolicySubBitMap & 0x8000) == 32768;
        }
    }

    /**
     * Reads the first six characters of each string as yyyyMM and returns first minus second in
     * months, so a later first date gives a positive count. Example: "202405" vs "202312" gives
     * (2024*12+5) - (2023*12+12) = 5.
     */
    public static int compareTwoCalendarByMonth(String firstCalendar, String secondCalendar) {
        // Returned as is when either string is null, empty or shorter than six characters.
        int caldiff = 2;

        if (!StringUtil.emptyOrNull(firstCalendar) && firstCalendar.length() >= 6 &&
                !StringUtil.emptyOrNull(secondCalendar) && secondCalendar.length() >= 6) {
            int firstYear = StringUtil.toInt(firstCalendar.substring(0, 4));
            int firstMonth = StringUtil.toInt(firstCalendar.substring(4, 6)) ;
            int secondYear = StringUtil.toInt(secondCalendar.substring(0, 4));
            int secondMonth = StringUtil.toInt(secondCalendar.substring(4, 6)) ;


            caldiff = firstYear*12 + firstMonth - (secondYear*12 + secondMonth);
        }
        return caldiff;
    }
}
