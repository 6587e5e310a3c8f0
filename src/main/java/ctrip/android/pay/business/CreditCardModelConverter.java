/*
 * Copies a server-side card record into a card view model, turning its status and policy bitmaps
 * into booleans, and also provides a yyyyMM month-difference helper. fillCardInfo writes straight
 * into the model the caller passes and returns that same object. For each policy entry it calls
 * applyCardPolicy, which sets the input requirements on the add, check or update control.
 * isSaveInfo decides whether saved details such as card number, expiry and phone are copied or
 * blanked. getMonthDifference works on its own and shares no state with the other two methods.
 */
package ctrip.android.pay.business;

import android.text.TextUtils;

import java.util.List;

import ctrip.android.pay.foundation.server.model.CardPolicyInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardInputCtrlViewModel;
import ctrip.foundation.util.StringUtil;

public class CreditCardModelConverter {
    /**
     * Mutates and returns the model passed in. When cardModel is null nothing is written and the
     * model comes back unchanged; otherwise creditCardViewItemModel must be non-null. phoneNO and
     * cardSwitchTxt are written only on some branches, and when their branch is skipped they keep
     * whatever value the model already held.
     */
    public static CreditCardViewItemModel fillCardInfo(CreditCardViewItemModel creditCardViewItemModel, CreditCardModel cardModel, boolean isSaveInfo) {
        if (cardModel != null) {
            creditCardViewItemModel.cardTypeId = cardModel.cardTypeID;
            creditCardViewItemModel.maxPayLimitAmount = cardModel.maxPayLimitAmount;
            if (isSaveInfo) {
                creditCardViewItemModel.last4Code = cardModel.last4Code;
                creditCardViewItemModel.setCardNum(cardModel.cardNumFirstAndLast);
                // Bit 1 controls the phone number. When it is clear, phoneNO is not written and
                // keeps its earlier value.
                if ((cardModel.cardStatusBitMap & 1) == 1) {
                    creditCardViewItemModel.phoneNO = cardModel.mobilephone;
                }
                creditCardViewItemModel.setExpireDate(cardModel.expireDate);
                creditCardViewItemModel.cardInfoId = String.valueOf(cardModel.cardInfoId);
                creditCardViewItemModel.cardStatusBitMap = cardModel.cardStatusBitMap;
                // When both bits are set, 32 wins over 64, so a bitmap holding both (96) gives
                // EXPIRED rather than GOINGEXPIRED.
                if ((cardModel.cardStatusBitMap & 32) == 32) {
                    creditCardViewItemModel.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.EXPIRED;
                } else if ((cardModel.cardStatusBitMap & 64) == 64) {
                    creditCardViewItemModel.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.GOINGEXPIRED;
                }else{
                    creditCardViewItemModel.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.NORMAL;
                }
            } else {
                // On this branch the identifying details are blanked. The copied bitmap also loses
                // the phone bit and one expiry bit, so view code that reads cardStatusBitMap sees
                // no saved phone and no expiry warning.
                creditCardViewItemModel.last4Code = "";
                creditCardViewItemModel.setCardNum("");
                creditCardViewItemModel.phoneNO = "";
                creditCardViewItemModel.setExpireDate("");
                creditCardViewItemModel.cardInfoId = "";
                creditCardViewItemModel.expiredStatus = CreditCardViewItemModel.CreditCardExpiredEnum.NORMAL;
                creditCardViewItemModel.cardStatusBitMap = cardModel.cardStatusBitMap;
                // Subtracting clears the bit correctly only because each branch first checks that
                // the bit is set. Example: 97 (1+32+64) loses 1 to give 96, then loses 32 to give
                // 64. The else-if means only one expiry bit is removed, so 64 stays.
                if ((cardModel.cardStatusBitMap & 1) == 1) {
                    creditCardViewItemModel.cardStatusBitMap -= 1;
                }
                if ((cardModel.cardStatusBitMap & 32) == 32) {
                    creditCardViewItemModel.cardStatusBitMap -= 32;
                }else if ((cardModel.cardStatusBitMap & 64) == 64) {
                    creditCardViewItemModel.cardStatusBitMap -= 64;
                }
            }
            creditCardViewItemModel.cardTypeMain = cardModel.cardTypeMain;
            creditCardViewItemModel.activityDesc = cardModel.activityDesc;
            creditCardViewItemModel.payWayViewModel.brandID = cardModel.brandId;
            creditCardViewItemModel.payWayViewModel.channelID = cardModel.channelId;
            creditCardViewItemModel.payWayViewModel.brandType = cardModel.brandType;
            creditCardViewItemModel.bindID = cardModel.bindId;
            // This test and every later flag test read cardModel.cardStatusBitMap, not the
            // stripped copy on the view model, so the unsaved branch does not change them.
            creditCardViewItemModel.isNeedRiskCtrl = (cardModel.cardStatusBitMap & 0x100) == 0x100;

            // cardTypeName is filled from ItemName only when the model is a CardTableModel; other
            // models get no cardTypeName write.
            if (creditCardViewItemModel instanceof CardTableModel) {
                ((CardTableModel) creditCardViewItemModel).cardTypeName = ((CardTableModel) creditCardViewItemModel).ItemName;
            }
            creditCardViewItemModel.paymentWayID = cardModel.paymentWayID;

            // 卡类别
            creditCardViewItemModel.cardTypeCategory = cardModel.cardTypeCategory;

            //卡切换相关的
            if ((cardModel.cardStatusBitMap & 0x800) == 0x800) {
                // A null or empty switch text is stored as "", never null. When the switch bit is
                // clear, the previous cardSwitchTxt is left in place.
                creditCardViewItemModel.isCardSwitch = true;
                creditCardViewItemModel.cardSwitchTxt = TextUtils.isEmpty(cardModel.cardSwitchTxt) ? "" : cardModel.cardSwitchTxt;
            }
            else {
                creditCardViewItemModel.isCardSwitch = false;
            }
            // Policies are applied only to cards without the switch bit, and the list must be
            // non-null here. Policy types other than 1, 2 and 3 are skipped. If the list repeats a
            // type, the last entry wins, because applyCardPolicy overwrites every flag.
            if (!creditCardViewItemModel.isCardSwitch) {
                List<CardPolicyInformationModel> cardPolicyBitMapList = cardModel.cardPolicyBitMapList;
                for (CardPolicyInformationModel cardPolicyModel : cardPolicyBitMapList) {
                    // 策略类型
                    switch (cardPolicyModel.cardPolicyType) {
                        case 1:
                            applyCardPolicy(creditCardViewItemModel.inputCtrl_Add,
                                    cardPolicyModel.cardPolicySubBitMap);
                            break;
                        case 2:
                            applyCardPolicy(creditCardViewItemModel.inputCtrl_Check,
                                    cardPolicyModel.cardPolicySubBitMap);
                            break;
                        case 3:
                            applyCardPolicy(creditCardViewItemModel.inputCtrl_Update,
                                    cardPolicyModel.cardPolicySubBitMap);
                            break;
                    }
                }
            }


            // 是不是海外卡
            if ((cardModel.cardStatusBitMap & 0x2) == 0x2) {
                creditCardViewItemModel.isOverSea = true;
            } else {
                creditCardViewItemModel.isOverSea = false;
            }

            //是否是全球卡组织卡
            if ((cardModel.cardStatusBitMap & 0x200) == 0x200) {
                creditCardViewItemModel.isCardOrganization = true;
            } else {
                creditCardViewItemModel.isCardOrganization = false;
            }

            // 是不是电话不可改

            if ((cardModel.cardStatusBitMap & 0x400) == 0x400) {
                creditCardViewItemModel.isPhoneUnModify = true;
            } else {
                creditCardViewItemModel.isPhoneUnModify = false;
            }

            // 是否支持预授权
            if ((cardModel.cardStatusBitMap & 0x4) == 0x4) {
                creditCardViewItemModel.isSupportPreAuth = true;
            } else {
                creditCardViewItemModel.isSupportPreAuth = false;
            }

            // 是否收取外卡手续费
            if ((cardModel.cardStatusBitMap & 0x8) == 0x8) {
                creditCardViewItemModel.isHaveForeignCardCharge = true;
            } else {
                creditCardViewItemModel.isHaveForeignCardCharge = false;
            }
            //是否支持DCC
            if ((cardModel.cardStatusBitMap & 0x10) == 0x10) {
                creditCardViewItemModel.isSupportDCC = true;
            } else {
                creditCardViewItemModel.isSupportDCC = false;
            }

            //证件类型列表
            creditCardViewItemModel.mIdCardTypeList = cardModel.iDCardTypeList;
        }
        return creditCardViewItemModel;
    }

    /**
     * Stores the raw sub-bitmap and then sets every requirement flag to true or false, so no
     * earlier setting survives. Example: 19 (1+2+16) turns on needCVV, needName and needPhoneNo
     * and turns off the other five flags.
     */
    private static void applyCardPolicy(PayCardInputCtrlViewModel cardPolicyCtrlModel,
                                        int cardPolicySubBitMap) {
        cardPolicyCtrlModel.cardPolicySubBitMap = cardPolicySubBitMap;

        if ((cardPolicySubBitMap & 1) == 1) {
            // 需要填写CVV
            cardPolicyCtrlModel.needCVV = true;
        } else {
            cardPolicyCtrlModel.needCVV = false;
        }
        if ((cardPolicySubBitMap & 2) == 2) {
            // 需要填写持卡人姓名
            cardPolicyCtrlModel.needName = true;
        } else {
            cardPolicyCtrlModel.needName = false;
        }
        if ((cardPolicySubBitMap & 4) == 4) {
            // 需要填写持卡人证件类型
            cardPolicyCtrlModel.needCardType = true;
        } else {
            cardPolicyCtrlModel.needCardType = false;
        }
        if ((cardPolicySubBitMap & 8) == 8) {
            // 需要填写持卡人证件号码
            cardPolicyCtrlModel.needCardNo = true;
        } else {
            cardPolicyCtrlModel.needCardNo = false;
        }
        if ((cardPolicySubBitMap & 16) == 16) {
            // 需要填写手机号
            cardPolicyCtrlModel.needPhoneNo = true;
        } else {
            cardPolicyCtrlModel.needPhoneNo = false;
        }
        if ((cardPolicySubBitMap & 32) == 32) {
            // 需要填写验证码
            cardPolicyCtrlModel.needVerfyCode = true;
        } else {
            cardPolicyCtrlModel.needVerfyCode = false;
        }
        if ((cardPolicySubBitMap & 64) == 64) {
            // 需要填写过期日期
            cardPolicyCtrlModel.needExpireDate = true;
        } else {
            cardPolicyCtrlModel.needExpireDate = false;
        }
        if ((cardPolicySubBitMap & 128) == 128) {
            // 需要填写银行卡号（或卡bin）
            cardPolicyCtrlModel.needBankCardNO = true;
        } else {
            cardPolicyCtrlModel.needBankCardNO = false;
        }
    }

    /**
     * Inputs are expected to start with yyyyMM. The result is the current date minus the expiry
     * date, counted in months. For example, 202405 against 202311 gives 24293 - 24287 = 6.
     */
    public static int getMonthDifference(String CurrentDate, String ExpireDate) {
        // 2 is returned when either date is null, empty or shorter than six characters. Only the
        // first six characters are read, so any trailing day or time digits are ignored.
        int results = 2;
        if (!StringUtil.emptyOrNull(CurrentDate) && CurrentDate.length() >= 6
                && !StringUtil.emptyOrNull(ExpireDate) && ExpireDate.length() >= 6) {

            int nDtYear1 = StringUtil.toInt(CurrentDate.substring(0, 4));
            int nDtYear2 = StringUtil.toInt(ExpireDate.substring(0, 4));
            int nDtMonth1 = StringUtil.toInt(CurrentDate.substring(4, 6));
            int nDtMonth2 = StringUtil.toInt(ExpireDate.substring(4, 6));

            // Working in total months handles year boundaries: 202401 against 202312 gives 24289 -
            // 24288 = 1. The result is zero in the same month and negative when the current date
            // is before expiry.
            results = nDtYear1 * 12 + nDtMonth1 - (nDtYear2 * 12 + nDtMonth2);

        }
        return results;

    }
}
