/*
 * Static helpers for the payment screens. They turn a PaymentState into the
 * OrderSubmitPaymentModel sent on submit, read per-operation input rules from a card item, and
 * decide which pay types remain, are ready or need no payment. They also build styled texts,
 * dialogs and log entries. Only sortAndFilterPayTypes writes back into a PaymentState, and
 * checkAndLogThirdPayCancel reads and then clears the two static third-pay flags.
 * resetPaymentState chains clearPaymentData, a keyboard reset, a reflective field reset and
 * clearFoundationPayCache, making it the widest cleanup here.
 */
package ctrip.android.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.unionpay.UPPayAssistEx;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.component.keyboard.KeyboardDialogHelper;
import ctrip.android.pay.business.image.CardInputValidator;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PaymentType;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.wechat.WxApiManager;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.PackageUtils;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayComparator;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.ThirdPayUtilsKt;
import ctrip.android.pay.foundation.view.component.NoLineClickSpan;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.utils.PayTypeUtil;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    /**
     * Receives the steps of a third-party or web payment: its result code, a web pay URL to open,
     * an app pay request, and the simple pay URL and result.
     */
    public interface PayResultListener {
        void onWapPayResult(int code);

        void onWapPayUrl(String url);

        void onAppPayRequest(String payInfo);

        void onSimplePayUrl(String url);

        void onSimplePayResult(int code);
    }

    /**
     * Shared static flags read by checkAndLogThirdPayCancel, which treats started-without-result
     * as a cancel. That method resets both to false on every call, so one start is reported as a
     * cancel at most once.
     */
    public static boolean isThirdPayStarted;
    /**
     * Must be true before checkAndLogThirdPayCancel runs whenever a result did arrive; otherwise a
     * finished third pay is logged as a cancel.
     */
    public static boolean isThirdPayResultReceived;

    /**
     * Builds the submit model from the flags in paymentState.payTypeFlags and the page models.
     * Each use* flag on the result comes from one flag test, and opAdapterBitMap collects extra
     * request options as OR-ed bits. giftCardPage, orderInfo and userVerifyInfo are dereferenced
     * without checks, and so is stageViewPage when flag 512 is set, so they must be present.
     */
    public static OrderSubmitPaymentModel buildSubmitPaymentModel(PaymentState paymentState) {
        OrderSubmitPaymentModel submitPaymentModel = new OrderSubmitPaymentModel();
        if (PaymentType.containPayType(paymentState.payTypeFlags, 1)) {
            // Wallet money is taken first. The travel money part below is only what remains of the
            // travel money used after the wallet share.
            if (paymentState.giftCardPage.getWalletMoneyOfUsedWithoutServiceFee() > 0) {
                submitPaymentModel.isUseWallet = true;
                submitPaymentModel.walletMoneyOfUsed.priceValue = paymentState.giftCardPage.getWalletMoneyOfUsedWithoutServiceFee();
                submitPaymentModel.travelMoneyOfPassword = paymentState.giftCardPage.getTravelMoneyOfPassword();
            }

            // Example: travel money used 5000 and wallet used 2000 give travelMoneyOfUsed 3000. If
            // wallet equals travel money, no travel money part is sent. Both parts copy the same
            // password value.
            if (paymentState.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee() - paymentState.giftCardPage.getWalletMoneyOfUsedWithoutServiceFee() > 0L) {
                submitPaymentModel.isUseTravelMoney = true;
                submitPaymentModel.travelMoneyOfUsed.priceValue = paymentState.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee() - paymentState.giftCardPage.getWalletMoneyOfUsedWithoutServiceFee();
                submitPaymentModel.travelMoneyOfPassword = paymentState.giftCardPage.getTravelMoneyOfPassword();
                submitPaymentModel.travelMoneyOfPaymentWayID = paymentState.travelMoneyOfPaymentWayID;
            }
        }

        // Card use follows flag 2 alone. The card page itself is copied further down only when no
        // third pay is used.
        submitPaymentModel.isUseCreditCard = PaymentType.containPayType(paymentState.payTypeFlags, 2);
        // A third-party type without a thirdPayViewModel leaves isUseThirdPay false, which in turn
        // lets the card page be copied below.
        if (PayTypeUtil.isThirdPartyPayType(paymentState.payTypeFlags) && paymentState.thirdPayViewModel != null) {
            submitPaymentModel.isUseThirdPay = true;
            submitPaymentModel.selectThirdPayType = paymentState.thirdPayViewModel.payType;
            submitPaymentModel.thirdPayInfo = paymentState.thirdPayViewModel.infoModel.clone();
        }

        submitPaymentModel.isUseCash = PaymentType.containPayType(paymentState.payTypeFlags, 16);
        submitPaymentModel.isUseIntegralGuarantee = PaymentType.containPayType(paymentState.payTypeFlags, 128);
        // Flag 512 copies the stage page and stores productName in takeSpendOfPassword. Without
        // the flag that field stays unset and the use flag is cleared explicitly.
        if (PaymentType.containPayType(paymentState.payTypeFlags, 512)) {
            submitPaymentModel.isUseTakeSpend = true;
            submitPaymentModel.takeSpendStageViewPageModel = paymentState.stageViewPage.clone();
            submitPaymentModel.takeSpendOfPassword = paymentState.productName;
        } else {
            submitPaymentModel.isUseTakeSpend = false;
        }

        submitPaymentModel.orderInfoModel = paymentState.orderInfo.clone();
        submitPaymentModel.businessTypeEnum = paymentState.businessType;
        // The foreign card fee is sent only when a card is selected and that card reports a
        // foreign charge. The amount and a trace entry go out together.
        if (!submitPaymentModel.isUseThirdPay && paymentState.creditCardPage != null) {
            submitPaymentModel.cardViewPageModel = paymentState.creditCardPage.clone();
            if (paymentState.creditCardPage.selectCreditCard != null && paymentState.creditCardPage.selectCreditCard.isHaveForeignCardCharge) {
                submitPaymentModel.foreignCardFee.priceValue = paymentState.foreignCardFee.priceValue;
                PayLogTraceUtil.INSTANCE.logTrace("o_pay_card_foreign_fee_add_request", Pair.create("foreignCardFee", paymentState.foreignCardFee.priceValue + ""));
            }
        }

        // Bit 1 follows isNeedCardRisk, while bit 4 is set on every submit.
        if (paymentState.isNeedCardRisk) {
            submitPaymentModel.opAdapterBitMap |= 1;
        }

        submitPaymentModel.opAdapterBitMap |= 4;
        // Bit 16 is set when fingerprint use is on for a pay part that is actually used: gift
        // cards (wallet or travel money), take-spend, or credit card. && binds tighter than ||, so
        // each line is one pay part with its own check.
        if (paymentState.userVerifyInfo.getGiftCardUserVerifyModel().isUseFingerPay() && (submitPaymentModel.isUseWallet || submitPaymentModel.isUseTravelMoney)
                || paymentState.userVerifyInfo.getPayTakeSpendInfoModel().isTakeSpendUseFingerPay() && submitPaymentModel.isUseTakeSpend
                || paymentState.userVerifyInfo.getPayUserVerifyModel().isUseFingerPay() && submitPaymentModel.isUseCreditCard) {
            submitPaymentModel.opAdapterBitMap |= 16;
        }

        // Bit 32 needs an Alipay pay type, isAlipayInstalled to pass its version check, and
        // isSignContractShown to be false.
        if (PayTypeUtil.isAlipayPayType(paymentState.payTypeFlags) && isAlipayInstalled() && !PayTypeUtil.isSignContractShown()) {
            submitPaymentModel.opAdapterBitMap |= 32;
        }

        // Bit 64 is set only when take-spend is the sole flag (payTypeFlags equal to 512) and SMS
        // verify for take-spend is not supported. It also needs verifyCode and payPhone to be
        // filled and productName to be empty.
        if (paymentState.payTypeFlags == 512 && !CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend() && !StringUtil.emptyOrNull(paymentState.stageInfo.verifyCode) && !StringUtil.emptyOrNull(paymentState.stageInfo.payPhone) && StringUtil.emptyOrNull(paymentState.productName)) {
            submitPaymentModel.opAdapterBitMap |= 64;
        }

        // The last three bits report a non-empty account list, a missing WeChat install and a
        // missing local Alipay install. The two install bits are set when the app is absent, not
        // present.
        if (!CommonUtil.isListEmpty(paymentState.accountInfos)) {
            submitPaymentModel.opAdapterBitMap |= 4096;
        }

        if (!ThirdPayUtilsKt.isWXpayInstalled()) {
            submitPaymentModel.opAdapterBitMap |= 8192;
        }

        if (!PackageUtils.isAlipayLocalInstalled()) {
            submitPaymentModel.opAdapterBitMap |= 16384;
        }

        return submitPaymentModel;
    }

    /**
     * Shows an EXCUTE-type dialog built from three string resources: the message, the download
     * button and the cancel button. Being resources, they follow the app locale.
     */
    public static void showWechatNotInstalledDialog(FragmentManager fragmentManager, String tag, Fragment fragment) {
        CtripDialogExchangeModel exchangeModel = (new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag)).setDialogContext(PayResourcesUtilKt.getString(R.string.pay_wechat_isnot_install_msg)).setPostiveText(PayResourcesUtilKt.getString(R.string.pay_go_download)).setNegativeText(PayResourcesUtilKt.getString(R.string.pay_cancel)).creat();
        CtripDialogManager.showDialogFragment(fragmentManager, exchangeModel, fragment, null);
    }

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false. An
     * installed package also has to report versionCode 37 or higher.
     */
    public static boolean isAlipayInstalled() {
        try {
            PackageInfo alipayInfo = FoundationContextHolder.context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return alipayInfo != null && alipayInfo.versionCode >= 37;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware, which yields
     * false here rather than an exception.
     */
    public static boolean isNfcEnabled(Context ctx) {
        boolean isNfcEnable = false;
        NfcAdapter nfcAdp = NfcAdapter.getDefaultAdapter(ctx);
        if (nfcAdp != null) {
            isNfcEnable = nfcAdp.isEnabled();
        }

        return isNfcEnable;
    }

    /**
     * Each needs* method below reads one flag from the input rules of the card item that match the
     * card operation. ADD, CHECK, UPDATE, UPDATEPHONE, REBIND_CARD, HAS_REALNAME and COMMON_CARD
     * each select their own inputCtrl_ object. A null operation, or any constant the switch does
     * not list, gives false. The card item is read without a null check.
     */
    public static boolean needsCvv(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean needCvv = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    needCvv = cardViewItemModel.inputCtrl_Add.needCVV;
                    break;
                case CHECK:
                    needCvv = cardViewItemModel.inputCtrl_Check.needCVV;
                    break;
                case UPDATE:
                    needCvv = cardViewItemModel.inputCtrl_Update.needCVV;
                    break;
                case UPDATEPHONE:
                    needCvv = cardViewItemModel.inputCtrl_UpdatePhone.needCVV;
                    break;
                case REBIND_CARD:
                    needCvv = cardViewItemModel.inputCtrl_RebindCard.needCVV;
                    break;
                case HAS_REALNAME:
                    needCvv = cardViewItemModel.inputCtrl_HasRealName.needCVV;
                    break;
                case COMMON_CARD:
                    needCvv = cardViewItemModel.inputCtrl_CommonCard.needCVV;
                    break;
            }
        }

        return needCvv;
    }

    /**
     * Same operation lookup as needsCvv, reading needName.
     */
    public static boolean needsName(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean needName = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    needName = cardViewItemModel.inputCtrl_Add.needName;
                    break;
                case CHECK:
                    needName = cardViewItemModel.inputCtrl_Check.needName;
                    break;
                case UPDATE:
                    needName = cardViewItemModel.inputCtrl_Update.needName;
                    break;
                case UPDATEPHONE:
                    needName = cardViewItemModel.inputCtrl_UpdatePhone.needName;
                    break;
                case REBIND_CARD:
                    needName = cardViewItemModel.inputCtrl_RebindCard.needName;
                    break;
                case HAS_REALNAME:
                    needName = cardViewItemModel.inputCtrl_HasRealName.needName;
                    break;
                case COMMON_CARD:
                    needName = cardViewItemModel.inputCtrl_CommonCard.needName;
                    break;
            }
        }

        return needName;
    }

    /**
     * Same operation lookup as needsCvv, reading needCardType.
     */
    public static boolean needsCardType(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needCardType;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needCardType;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needCardType;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needCardType;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needCardType;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needCardType;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needCardType;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needCardNo.
     */
    public static boolean needsCardNo(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needCardNo;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needCardNo;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needCardNo;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needCardNo;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needCardNo;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needCardNo;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needCardNo;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needPhoneNo.
     */
    public static boolean needsPhoneNo(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needPhoneNo;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needPhoneNo;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needPhoneNo;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needPhoneNo;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needPhoneNo;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needPhoneNo;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needPhoneNo;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needVerfyCode.
     */
    public static boolean needsVerifyCode(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needVerfyCode;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needVerfyCode;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needVerfyCode;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needVerfyCode;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needVerfyCode;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needVerfyCode;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needVerfyCode;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup, reading needBankCardNO. Unlike its siblings, this one also returns
     * false for a null card item.
     */
    public static boolean needsBankCardNo(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardViewItemModel != null && cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needBankCardNO;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needBankCardNO;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needBankCardNO;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needBankCardNO;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needBankCardNO;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needBankCardNO;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needBankCardNO;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needExpireDate.
     */
    public static boolean needsExpireDate(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needExpireDate;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needExpireDate;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needExpireDate;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needExpireDate;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needExpireDate;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needExpireDate;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needExpireDate;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needCardBankCountry.
     */
    public static boolean needsCardBankCountry(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needCardBankCountry;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needCardBankCountry;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needCardBankCountry;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needCardBankCountry;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needCardBankCountry;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needCardBankCountry;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needCardBankCountry;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needCardBank.
     */
    public static boolean needsCardBank(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needCardBank;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needCardBank;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needCardBank;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needCardBank;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needCardBank;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needCardBank;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needCardBank;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needBillAddress.
     */
    public static boolean needsBillAddress(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needBillAddress;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needBillAddress;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needBillAddress;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needBillAddress;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needBillAddress;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needBillAddress;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needBillAddress;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Same operation lookup as needsCvv, reading needPassword.
     */
    public static boolean needsPassword(CreditCardViewItemModel cardViewItemModel, PayCardOperateEnum cardOperateEnum) {
        boolean isNeed = false;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    isNeed = cardViewItemModel.inputCtrl_Add.needPassword;
                    break;
                case CHECK:
                    isNeed = cardViewItemModel.inputCtrl_Check.needPassword;
                    break;
                case UPDATE:
                    isNeed = cardViewItemModel.inputCtrl_Update.needPassword;
                    break;
                case UPDATEPHONE:
                    isNeed = cardViewItemModel.inputCtrl_UpdatePhone.needPassword;
                    break;
                case REBIND_CARD:
                    isNeed = cardViewItemModel.inputCtrl_RebindCard.needPassword;
                    break;
                case HAS_REALNAME:
                    isNeed = cardViewItemModel.inputCtrl_HasRealName.needPassword;
                    break;
                case COMMON_CARD:
                    isNeed = cardViewItemModel.inputCtrl_CommonCard.needPassword;
                    break;
            }
        }

        return isNeed;
    }

    /**
     * Returns billAddressBitmap of the matching input rules. 0 doubles as the result for a null or
     * unlisted operation, so callers cannot tell that case apart from an empty bitmap.
     */
    public static int getBillAddressBitmap(CreditCardViewItemModel cardItemModel, PayCardOperateEnum cardOperateEnum) {
        int billAddressBitmap = 0;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    billAddressBitmap = cardItemModel.inputCtrl_Add.billAddressBitmap;
                    break;
                case CHECK:
                    billAddressBitmap = cardItemModel.inputCtrl_Check.billAddressBitmap;
                    break;
                case UPDATE:
                    billAddressBitmap = cardItemModel.inputCtrl_Update.billAddressBitmap;
                    break;
                case UPDATEPHONE:
                    billAddressBitmap = cardItemModel.inputCtrl_UpdatePhone.billAddressBitmap;
                    break;
                case REBIND_CARD:
                    billAddressBitmap = cardItemModel.inputCtrl_RebindCard.billAddressBitmap;
                    break;
                case HAS_REALNAME:
                    billAddressBitmap = cardItemModel.inputCtrl_HasRealName.billAddressBitmap;
                    break;
                case COMMON_CARD:
                    billAddressBitmap = cardItemModel.inputCtrl_CommonCard.billAddressBitmap;
                    break;
            }
        }

        return billAddressBitmap;
    }

    /**
     * Same lookup as getBillAddressBitmap, reading cardPolicySubBitMap, with 0 for a null or
     * unlisted operation.
     */
    public static int getCardPolicySubBitMap(CreditCardViewItemModel cardItemModel, PayCardOperateEnum cardOperateEnum) {
        int cardPolicySubBitMap = 0;
        if (cardOperateEnum != null) {
            switch (cardOperateEnum) {
                case ADD:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_Add.cardPolicySubBitMap;
                    break;
                case CHECK:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_Check.cardPolicySubBitMap;
                    break;
                case UPDATE:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_Update.cardPolicySubBitMap;
                    break;
                case UPDATEPHONE:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_UpdatePhone.cardPolicySubBitMap;
                    break;
                case REBIND_CARD:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_RebindCard.cardPolicySubBitMap;
                    break;
                case HAS_REALNAME:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_HasRealName.cardPolicySubBitMap;
                    break;
                case COMMON_CARD:
                    cardPolicySubBitMap = cardItemModel.inputCtrl_CommonCard.cardPolicySubBitMap;
                    break;
            }
        }

        return cardPolicySubBitMap;
    }

    /**
     * Styles a text made of actionStr, currencyPreStr and the formatted amount. The action and the
     * currency each get their own appearance. The integer part gets bold plus
     * decimalPriceStrTextStyle, and the last three characters get decimalDotPriceStrTextStyle.
     * Nothing is set when any of the first four arguments is null.
     */
    public static void setAmountSpannableText(Context context, TextView textView, String actionStr, String currencyPreStr, long amount, int actionTextStyle, int currencyPreStrTextStyle, int decimalPriceStrTextStyle, int decimalDotPriceStrTextStyle) {
        if (context != null && textView != null && actionStr != null && currencyPreStr != null) {
            int actionCount = actionStr.length();
            int currencyPreSymbolConut = currencyPreStr.length();
            int actionAndCurrencyCount = actionCount + currencyPreSymbolConut;
            int decimalPriceAndCurrencyConunt = PayAmountUtilsKt.toDecimalString(amount).length();
            // The styled tail is always the last three characters of the formatted amount,
            // whatever toDecimalString returns.
            int decimalPriceSymbolConut = 3;
            int actionAndCurrencyAndDecimalPriceCount = actionAndCurrencyCount + decimalPriceAndCurrencyConunt;
            int startIndex = actionAndCurrencyAndDecimalPriceCount - decimalPriceSymbolConut;
            int endIndex = actionAndCurrencyAndDecimalPriceCount;
            // Example: action "Pay " (4), currency of 1 character and a formatted amount of 6
            // characters give actionAndCurrencyCount 5, total 11, startIndex 8 and endIndex 11.
            // The integer part then spans 5..8 and the tail 8..11. An amount shorter than three
            // characters puts startIndex inside the currency, and the view is left untouched.
            if (startIndex >= actionAndCurrencyCount) {
                endIndex = startIndex + decimalPriceSymbolConut;
                SpannableString spannableString = new SpannableString(actionStr + currencyPreStr + PayAmountUtilsKt.toDecimalString(amount));
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(context, actionTextStyle);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE and 18 is SPAN_INCLUSIVE_INCLUSIVE. The
                // two bold spans therefore widen to take in text inserted at their edges, while
                // the appearance spans do not.
                spannableString.setSpan(textAppearanceSpan1, 0, actionCount, 33);
                TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(context, currencyPreStrTextStyle);
                spannableString.setSpan(textAppearanceSpan2, actionCount, actionAndCurrencyCount, 33);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, actionAndCurrencyCount, startIndex, 18);
                TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(context, decimalPriceStrTextStyle);
                spannableString.setSpan(textAppearanceSpan3, actionAndCurrencyCount, startIndex, 33);
                TextAppearanceSpan textAppearanceSpan4 = new TextAppearanceSpan(context, decimalDotPriceStrTextStyle);
                spannableString.setSpan(textAppearanceSpan4, startIndex, endIndex, 33);
                StyleSpan decimalStyleSpan = new StyleSpan(Typeface.BOLD);
                // The bold starts one past startIndex, which leaves the first of the three tail
                // characters without bold.
                spannableString.setSpan(decimalStyleSpan, startIndex + 1, endIndex, 18);
                textView.setText(spannableString);
            }
        }
    }

    public static boolean isHotelBusinessType(int businessType) {
        return businessType == BasicBusinessTypeEnum.HotelInland.getValue() || businessType == BasicBusinessTypeEnum.HotelInternational.getValue() || businessType == (BasicBusinessTypeEnum.HotelXH).getValue();
    }

    /**
     * Replaces the first "{0}" in textPattern with replace and styles three ranges: the text
     * before, the replacement, and the text after. The before and after parts share one style.
     * Returns null when "{0}" is absent or at index 0, because the check is index > 0. For
     * example, "{0} left" gives null, while "Pay {0} now" gives spans 0..4, 4..4+replace length,
     * and the rest.
     */
    public static SpannableString formatTemplateWithColor(String textPattern, String replace, Context context) {
        SpannableString sp = null;

        int index = textPattern.indexOf("{0}");
        if (index > 0) {
            int sIndex = index + "{0}".length();
            String start = textPattern.substring(0, index);
            String end = textPattern.substring(sIndex);
            sp = new SpannableString(start + replace + end);
            sp.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.text_16_000000), 0, start.length(), 33);
            sp.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.text_16_ff9a14_b), start.length(), start.length() + replace.length(), 33);
            sp.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.text_16_000000), start.length() + replace.length(), start.length() + replace.length() + end.length(), 33);
        }

        return sp;
    }

    /**
     * Shows a progress dialog that business code cannot cancel. It runs only for a non-empty tag
     * and a CtripBaseActivity, and does nothing otherwise. The activity, not a fragment, is passed
     * to showDialogFragment.
     */
    public static void showProgressDialog(FragmentActivity activity, String tag) {
        if (activity != null) {
            if (!TextUtils.isEmpty(tag) && activity instanceof CtripBaseActivity) {
                CtripDialogExchangeModel.CtripDialogExchangeModelBuilder modelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, tag);
                modelBuilder.setBussinessCancleable(false);
                CtripDialogExchangeModel model = modelBuilder.creat();
                CtripDialogManager.showDialogFragment(activity.getSupportFragmentManager(), model, null, activity);
            }
        }
    }

    /**
     * Works like showProgressDialog, but one flag drives setBussinessCancleable, setBackable and
     * setSpaceable together. The dialog text comes from the String parameter named context.
     * Returns null whenever the dialog is not shown, so callers must check before dismissing it.
     */
    public static CtripBaseDialogFragmentV2 showProgressDialogFragment(FragmentActivity activity, String tag, boolean isCanCanceled, String context) {
        CtripBaseDialogFragmentV2 dialogFragmentV2 = null;
        if (activity != null) {
            if (!TextUtils.isEmpty(tag) && activity instanceof CtripBaseActivity) {
                CtripDialogExchangeModel.CtripDialogExchangeModelBuilder modelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, tag);
                modelBuilder.setBussinessCancleable(isCanCanceled);
                modelBuilder.setBackable(isCanCanceled);
                modelBuilder.setSpaceable(isCanCanceled);
                modelBuilder.setDialogContext(context);
                CtripDialogExchangeModel model = modelBuilder.creat();
                dialogFragmentV2 = CtripDialogManager.showDialogFragment(activity.getSupportFragmentManager(), model, null, activity);
            }
        }

        return dialogFragmentV2;
    }

    /**
     * Calls onKeyDown directly with a key-down event for KEYCODE_BACK (action 0, key code 4). The
     * activity's own back handling runs without a key-up event and without going through window
     * dispatch. A null activity is only logged.
     */
    public static void simulateBackKey(Activity activity) {
        if (activity != null) {
            activity.onKeyDown(4, new KeyEvent(0, 4));
        } else {
            logShouldNotHappen("PayUtil.onKeyBack(CtripBaseActivity activity) | activity is null");
        }

    }

    /**
     * Writes to the payment file log under a fixed "ShouldNotHappen" prefix followed by the given
     * position text.
     */
    public static void logShouldNotHappen(String position) {
        PayFileLogUtilKt.payFileWritePaymentLog("ShouldNotHappen | Position:" + position);
    }

    /**
     * All transfer traces share one dev-trace key, and the map carries the details.
     */
    public static void logTransferTrace(HashMap<String, String> map) {
        PayLogUtil.logDevTrace("o_pay_bu_transfer", map);
    }

    /**
     * Returns the first line of the file. A missing file gives "", and other read errors also give
     * "" because the initial value is kept. An empty file gives null, since readLine returns null
     * at end of stream. The reader is closed in finally on every path where it was opened.
     */
    public static String readFirstLine(String path) {
        String tempString = "";
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(path));
            tempString = reader.readLine();
        } catch (FileNotFoundException e) {
            tempString = "";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        return tempString;
    }

    /**
     * Null becomes "", and text longer than 5 characters keeps its first 5; for example, "abcdefg"
     * gives "abcde".
     */
    public static String truncateTo5(String text) {
        if (text == null) {
            text = "";
        }

        return text.length() > 5 ? text.substring(0, 5) : text;
    }

    /**
     * Same as truncateTo5 with a limit of 7. formatTagText differs only in returning null
     * unchanged.
     */
    public static String truncateTo7(String text) {
        if (text == null) {
            text = "";
        }

        return text.length() > 7 ? text.substring(0, 7) : text;
    }

    /**
     * Reorders paywayList by showSortList when the sort list is at least as long as paywayList and
     * its sort values, once sorted, run without gaps. Every failing case returns paywayList
     * untouched. On success it returns a new list and writes isPaymentBusy and installmentOptions
     * into paymentState. showSortList is sorted in place either way.
     */
    public static List<Integer> sortAndFilterPayTypes(PaymentState paymentState, List<Integer> paywayList, List<ShowSortEntityModel> showSortList) {
        if (showSortList != null && showSortList.size() != 0 && showSortList.size() >= paywayList.size()) {
            List filterArrayList;
            int i;
            if (showSortList.size() > 0) {
                Collections.sort(showSortList, new PayComparator());

                // the sort values must be consecutive, otherwise keep the original order
                for (i = 0; i < showSortList.size(); ++i) {
                    // Example: sort values 1, 2, 3 pass. 1, 2, 4 return at the step from 2 to 4,
                    // and duplicates such as 2, 2 fail too because their difference is 0.
                    if (i != showSortList.size() - 1) {
                        int currentSort = (showSortList.get(i)).itemSort;
                        int nextSort = (showSortList.get(i + 1)).itemSort;
                        int diff = nextSort - currentSort;
                        if (diff != 1) {
                            return paywayList;
                        }
                    }
                }
            }

            // Every sort entry whose itemKey equals a pay type is collected, in paywayList order.
            // A key listed twice in either list is collected twice.
            filterArrayList = new ArrayList();
            Iterator<Integer> payTypeIterator = paywayList.iterator();

            while (payTypeIterator.hasNext()) {
                Integer payType = payTypeIterator.next();
                Iterator<ShowSortEntityModel> showSortIterator = showSortList.iterator();

                while (showSortIterator.hasNext()) {
                    ShowSortEntityModel showSort = showSortIterator.next();
                    int itemKey = showSort.itemKey;
                    // payType is unboxed here, so the Integer is compared by value.
                    if (payType == itemKey) {
                        filterArrayList.add(showSort);
                    }
                }
            }

            // Reordering applies only when the collected list is not shorter than paywayList. The
            // test is by count, not by matching each pay type, so a pay type with no sort entry
            // usually leaves the order as it was.
            if (filterArrayList.size() >= paywayList.size() && filterArrayList != null && filterArrayList.size() > 0) {
                Collections.sort(filterArrayList, new PayComparator());
                paywayList = new ArrayList();
                List noInstallmentPaywayList = new ArrayList();

                for (i = 0; i < filterArrayList.size(); ++i) {
                    ShowSortEntityModel showSortModel = (ShowSortEntityModel) filterArrayList.get(i);
                    paywayList.add(showSortModel.itemKey);
                    showSortModel = (ShowSortEntityModel) filterArrayList.get(i);
                    // Entries with itemStatus 2 stay in the returned list, but they mark the
                    // payment busy and are left out of installmentOptions. Every other entry is
                    // added there. isPaymentBusy is only ever set to true here, never cleared.
                    if (showSortModel.itemStatus == 2) {
                        paymentState.isPaymentBusy = true;
                    } else {
                        showSortModel = (ShowSortEntityModel) filterArrayList.get(i);
                        noInstallmentPaywayList.add(showSortModel.itemKey);
                    }
                }

                // installmentOptions is replaced, not merged, and only on this success path.
                paymentState.installmentOptions = noInstallmentPaywayList;
                return paywayList;
            } else {
                return paywayList;
            }
        } else {
            return paywayList;
        }
    }

    /**
     * Returns whether a third pay was started without a result, and in that case logs a cancel
     * trace with the order id, request id and business type. The trace reads
     * paymentState.submitPaymentModel, so it must be set then. Both flags are reset on every call,
     * so a second call right after returns false.
     */
    public static boolean checkAndLogThirdPayCancel(PaymentState paymentState) {
        boolean isCanceled = isThirdPayStarted && !isThirdPayResultReceived;
        if (isThirdPayStarted && !isThirdPayResultReceived) {
            PayUbtLogUtilKt.payLogTrace("o_pay_third_pay_cancel", paymentState.orderInfo.orderID + "", paymentState.getRequestID(), paymentState.submitPaymentModel.businessTypeEnum + "", "", "", "");
        }

        isThirdPayStarted = false;
        isThirdPayResultReceived = false;
        return isCanceled;
    }

    /**
     * Shows the toast only in the test environment; elsewhere the call does nothing.
     */
    public static void showTestToast(String str) {
        if (Env.isTestEnv()) {
            CommonUtil.showToast(str);
        }

    }

    /**
     * Halves a positive number and rounds half up by adding 0.5 before the int cast: 5 gives 3, 4
     * gives 2, and 3.2 gives 2 (1.6 + 0.5 = 2.1). Zero and negatives give 0. The cast truncates,
     * which equals rounding down only because the value here is positive.
     */
    public static int halveAndRound(float num) {
        return num <= 0.0F ? 0 : (int)(num / 2.0F + 0.5F);
    }

    /**
     * Widens the view's touch area by the given pixel amounts through a TouchDelegate set on its
     * parent. The work is posted to the parent so that getHitRect reads the bounds after layout. A
     * view without a parent View is left alone. A parent holds a single TouchDelegate, so a later
     * call for a sibling view replaces this one.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (view != null && view.getParent() != null && view.getParent() instanceof View) {
            ((View)view.getParent()).post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    // Enabling the view is a side effect: a disabled view becomes clickable once
                    // this runs.
                    view.setEnabled(true);
                    view.getHitRect(bounds);
                    bounds.top -= top;
                    bounds.bottom += bottom;
                    bounds.left -= left;
                    bounds.right += right;
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                    ((View)view.getParent()).setTouchDelegate(touchDelegate);
                }
            });
        }

    }

    /**
     * Decides whether the supported pay types shrink to nothing once unusable parts are removed,
     * starting from supportPayType. It drops gift card flags 1 and 64 when gift cards cannot be
     * used or their totals are zero. It drops card flag 2 when selectedStages holds neither 1 nor
     * 2, and reports true when 0 is left. Each removal subtracts a flag only after containPayType
     * reports it, so no flag is subtracted twice.
     */
    public static boolean isNoPaymentNeeded(PaymentState paymentState) {
        int currentSelectedPaymentType = paymentState.supportPayType;
        boolean giftCardsUnavailable = false;
        // A non-member login makes gift cards unavailable outright, and the ticket scans below are
        // skipped.
        if (paymentState.orderInfo.payOrderCommModel.isNonMemberLogin()) {
            giftCardsUnavailable = true;
        } else {
            boolean serviceException = false;
            // A service error on any ticket keeps gift cards counted as usable. The flags are then
            // dropped only by the zero-total checks in the else branch.
            Iterator<TravelTicketPaymentModel> ticketIterator = paymentState.giftCardPage.getTravelTicketList().iterator();

            boolean hasIteminAmount;
            while(ticketIterator.hasNext()) {
                TravelTicketPaymentModel giftCardModel = ticketIterator.next();
                hasIteminAmount = giftCardModel.mIsServiceError;
                if (hasIteminAmount) {
                    serviceException = true;
                }
            }

            // With both totals at zero, gift cards count as unavailable unless some ticket is
            // marked unavailable yet still has an available amount above 0. The do-while stops at
            // the first such ticket and leaves the flag false. An empty ticket list sets the flag
            // at once.
            if (!serviceException && paymentState.giftCardPage.getTravelMoneyOfTotal().priceValue + paymentState.giftCardPage.getWalletMoneyOfTotal().priceValue <= 0L) {
                ticketIterator = paymentState.giftCardPage.getTravelTicketList().iterator();

                do {
                    if (!ticketIterator.hasNext()) {
                        giftCardsUnavailable = true;
                        break;
                    }

                    TravelTicketPaymentModel giftCardModel = ticketIterator.next();
                    boolean isAvailable = giftCardModel.mIsAvailable;
                    hasIteminAmount = false;
                    if (!isAvailable && giftCardModel.getAvailableAmount().priceValue > 0L) {
                        hasIteminAmount = true;
                    }
                } while(!hasIteminAmount);
            }
        }

        if (giftCardsUnavailable) {
            if (PaymentType.containPayType(currentSelectedPaymentType, 1)) {
                currentSelectedPaymentType -= 1;
            }

            if (PaymentType.containPayType(currentSelectedPaymentType, 64)) {
                currentSelectedPaymentType -= 64;
            }
        } else {
            // Even usable gift cards lose a flag whose own total is 0: flag 1 is checked against
            // travel money and flag 64 against wallet money.
            if (PaymentType.containPayType(currentSelectedPaymentType, 1) && paymentState.giftCardPage.getTravelMoneyOfTotal().priceValue == 0L) {
                currentSelectedPaymentType -= 1;
            }

            if (PaymentType.containPayType(currentSelectedPaymentType, 64) && paymentState.giftCardPage.getWalletMoneyOfTotal().priceValue == 0L) {
                currentSelectedPaymentType -= 64;
            }
        }

        // Example: supportPayType 2 with selectedStages [3] drops to 0 and returns true, while [1]
        // keeps 2 and returns false. A null or empty selectedStages also drops the card flag.
        if (PaymentType.containPayType(currentSelectedPaymentType, 2) && !containsPayType(2, paymentState.selectedStages) && !containsPayType(1, paymentState.selectedStages)) {
            currentSelectedPaymentType -= 2;
        }

        return currentSelectedPaymentType == 0;
    }

    /**
     * A null or empty list gives false instead of throwing.
     */
    public static boolean containsPayType(int payType, List<Integer> payTypeList) {
        return !CommonUtil.isListEmpty(payTypeList) ? payTypeList.contains(payType) : false;
    }

    /**
     * True only for a non-empty list of exactly one element.
     */
    public static boolean isSingleItemList(List list) {
        return !CommonUtil.isListEmpty(list) ? list.size() == 1 : false;
    }

    /**
     * Writes resultCode, secretKeyGUID and deviceGUID into jsonObject. resultCode is 0 when a key
     * GUID is present, and 1 when it is empty or deviceInfos is null. In the second case both
     * GUIDs are written as "", so the three keys are always put. A JSON error is logged, and the
     * object then holds only the keys put before it.
     */
    public static void putDeviceInfoJson(JSONObject jsonObject, CtripPaymentDeviceInfosModel deviceInfos, boolean isRisk) {
        String secretKeyGUID = null;
        String deviceGUID = null;
        int resultCode = 0;
        if (deviceInfos != null) {
            secretKeyGUID = deviceInfos.getMKeyGUID();
            deviceGUID = deviceInfos.getMPayDeviceInformationModel().deviceGUID;
        }

        if (TextUtils.isEmpty(secretKeyGUID)) {
            ++resultCode;
            secretKeyGUID = "";
            deviceGUID = "";
        }

        try {
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("secretKeyGUID", secretKeyGUID);
            jsonObject.put("deviceGUID", deviceGUID);
        } catch (JSONException e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_getGuid_error");
        }
    }

    /**
     * Replaces characters 3 to 6 with four asterisks, keeping the length: "6222021234567890"
     * becomes "622****234567890". Text already containing "****" is returned as is, and null or
     * empty text gives "". Text of 7 characters or fewer comes back unmasked.
     */
    public static String maskCardNo(String cardNo) {
        if (StringUtil.emptyOrNull(cardNo)) {
            return "";
        } else if (cardNo.contains("****")) {
            return cardNo;
        } else {
            StringBuilder roundOk = new StringBuilder();
            int cardLen = cardNo.length();
            if (cardLen > 7) {
                roundOk.append(cardNo, 0, 3);
                roundOk.append("****");
                roundOk.append(cardNo, 7, cardLen);
            } else {
                roundOk.append(cardNo);
            }

            String result = roundOk.toString();
            return result;
        }
    }

    /**
     * Converts an amount in fen to yuan text by dividing by 100 and stripping trailing zeros: 1250
     * gives "12.5", 100 gives "1", and 5 gives "0.05". Zero and negatives give "". Division by 100
     * always terminates, so the exact BigDecimal.divide cannot throw.
     */
    public static String formatFenToYuan(int num) {
        if (num <= 0) {
            return "";
        } else {
            BigDecimal bigNumber = new BigDecimal(num);
            BigDecimal factorNumber = new BigDecimal(100);
            BigDecimal result = bigNumber.divide(factorNumber);
            // toPlainString matters for round amounts: 1000 fen strips to 1E+1, which prints as
            // "10".
            return result.stripTrailingZeros().toPlainString();
        }
    }

    /**
     * Shows a progress dialog under fragmentTag. After 1500 ms it removes the fragment with that
     * tag, finishes the activity and plays the close animation. A null activity falls back to the
     * one FoundationContextHolder reports as current, and anything that is not a PayBaseActivity
     * is left alone. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    public static void finishPayActivityWithFragment(final Activity finishActivity, final String fragmentTag) {
        Activity activity = finishActivity;
        if (finishActivity == null) {
            activity = FoundationContextHolder.getCurrentActivity();
        }

        if (activity != null && activity instanceof PayBaseActivity) {
            showProgressDialog((CtripBaseActivity)activity, fragmentTag);
            // The resolved activity is copied into a final local so the delayed Runnable captures
            // it, not the parameter that may have been null.
            final Activity targetActivity = activity;
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    CtripFragmentExchangeController.removeFragment(((CtripBaseActivity)targetActivity).getSupportFragmentManager(), fragmentTag);
                    ((CtripBaseActivity)targetActivity).finishCurrentActivity();
                    targetActivity.overridePendingTransition(ctrip.android.pay.business.R.anim.common_anim_window_in, ctrip.android.pay.business.R.anim.common_anim_window_close_out);
                }
            }, 1500L);
        }

    }

    /**
     * Maps the submit model's use flags to their own bit layout: card 2, third pay 4, travel money
     * 1, cash 16, wallet 32, integral guarantee 64, take-spend 128. This differs from
     * payTypeFlags, where take-spend is 512. Travel money and wallet count only with a used amount
     * above 0. Example: card plus wallet with 500 used gives 2 | 32 = 34. A null model gives 0.
     */
    public static int getPayTypeBitmap(OrderSubmitPaymentModel submitPaymentModel) {
        int payTypeBitmap = 0;
        if (submitPaymentModel != null) {
            if (submitPaymentModel.isUseCreditCard) {
                payTypeBitmap |= 2;
            }

            if (submitPaymentModel.isUseThirdPay) {
                payTypeBitmap |= 4;
            }

            if (submitPaymentModel.isUseTravelMoney && submitPaymentModel.travelMoneyOfUsed.priceValue > 0L) {
                payTypeBitmap |= 1;
            }

            if (submitPaymentModel.isUseCash) {
                payTypeBitmap |= 16;
            }

            if (submitPaymentModel.isUseWallet && submitPaymentModel.walletMoneyOfUsed.priceValue > 0L) {
                payTypeBitmap |= 32;
            }

            if (submitPaymentModel.isUseIntegralGuarantee) {
                payTypeBitmap |= 64;
            }

            if (submitPaymentModel.isUseTakeSpend) {
                payTypeBitmap |= 128;
            }
        }

        return payTypeBitmap;
    }

    /**
     * Returns true only when fingerprint pay is shown and bit 1 of fingerGuideBitMap is set. More
     * than interval seconds must also have passed since the time stored under
     * CTRIP_PAY_PASSWORD_GUIDE_CURRENT_TIME, and the device must support fingerprint. Example:
     * interval 86400 with a stored time 90000 s ago gives true. A missing stored time reads as 0,
     * so the elapsed time is huge and the check passes.
     */
    public static boolean shouldShowFingerGuide(Context context, int interval, int fingerGuideBitMap, boolean isShowFingerPay) {
        if (context != null && isShowFingerPay) {
            boolean needGuide = (fingerGuideBitMap & 1) == 1;
            if (needGuide) {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sp = CtripPayInit.INSTANCE.getApplication().getSharedPreferences("ctrip_payment_setting", 0);
                long currentTime = System.currentTimeMillis();
                long elapsedSeconds = (currentTime - sp.getLong("CTRIP_PAY_PASSWORD_GUIDE_CURRENT_TIME", 0L)) / 1000L;
                needGuide = elapsedSeconds > (long)interval;
            }

            if (needGuide) {
                needGuide = DeviceInfos.Companion.getInstance().isNativeSupportFinger();
            }

            return needGuide;
        } else {
            return false;
        }
    }

    /**
     * True when the state supports coupons and is not restricted; a null state gives false.
     */
    public static boolean isThirdPayPending(PaymentState state) {
        if (state != null) {
            boolean isSupportCoupon = state.isSupportCoupon;
            if (isSupportCoupon && !state.isRestricted) {
                return true;
            }
        }

        return false;
    }

    /**
     * Readiness needs coupon support and exactly one card. For credit, the filtered list must hold
     * one item and no phone may be needed. Otherwise, the cached list must hold one item and
     * isCheckedAgree must be false. Any other combination, or a null state, gives false.
     */
    public static boolean isCardReady(boolean isCredit, PaymentState state) {
        if (state != null && state.isSupportCoupon) {
            if (isCredit) {
                if (state.isNeedPhone || !isSingleItemList(state.cardItemsFiltered)) {
                    return false;
                }
            } else if (state.isCheckedAgree || !isSingleItemList(state.cardItemsCache)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the name from formatBankCardName when isCardReady holds and the single card has a
     * type name; otherwise it returns the plain credit or deposit label. It gives "" only when
     * context or state is null.
     */
    public static CharSequence getCardTypeHint(Context context, PaymentState state, boolean isCredit) {
        CharSequence result = "";
        if (context != null && state != null) {
            List items = isCredit ? state.cardItemsFiltered : state.cardItemsCache;
            if (isCardReady(isCredit, state)) {
                // Index 0 is safe: isCardReady has just confirmed the list holds exactly one item.
                CreditCardViewItemModel itemModel = (CreditCardViewItemModel)items.get(0);
                if (itemModel != null && !StringUtil.isEmpty(itemModel.cardTypeName)) {
                    result = formatBankCardName(context, itemModel.cardTypeName, isCredit, state.isGuarantee);
                    return result;
                } else {
                    return isCredit ? context.getString(R.string.pay_creditcard) : context.getString(R.string.pay_deposit);
                }
            } else {
                return isCredit ? context.getString(R.string.pay_creditcard) : context.getString(R.string.pay_deposit);
            }
        } else {
            return result;
        }
    }

    /**
     * Fills the name pattern resource with the card type name and the credit or deposit label. The
     * label gets the guarantee suffix appended when isGuarantee is set. An empty type name gives
     * "".
     */
    private static CharSequence formatBankCardName(Context context, String cardTypeName, boolean isCredit, boolean isGuarantee) {
        String bankCardName;
        if (StringUtil.isEmpty(cardTypeName)) {
            bankCardName = "";
        } else {
            String typeName = isCredit ? context.getString(R.string.pay_creditcard) : context.getString(R.string.pay_deposit);
            if (isGuarantee) {
                typeName = typeName + context.getString(R.string.pay_gurantee);
            }

            bankCardName = String.format(context.getString(R.string.pay_new_bank_card_name_pattern), cardTypeName, typeName);
        }

        return bankCardName;
    }

    public static boolean isDebitCard(PaymentCardTypeCategoryEnum categoryEnum) {
        return categoryEnum == PaymentCardTypeCategoryEnum.DC;
    }

    /**
     * Formats the resource with the two texts and gives the whole string a base style. It then
     * overlays a second style from the start of the first text to the end of the second, so any
     * text between them gets it too. Returns "" when the resource id is 0, either text is empty,
     * or the formatted string is empty.
     */
    public static CharSequence formatStringWithHighlight(Context context, int xmlResId, String requireHighlightText1, String requireHighlightText2) {
        SpannableString resultText = null;
        if (xmlResId != 0 && !StringUtil.isEmpty(requireHighlightText1) && !StringUtil.isEmpty(requireHighlightText2)) {
            String mainString = String.format(context.getString(xmlResId), requireHighlightText1, requireHighlightText2);
            if (StringUtil.isEmpty(mainString)) {
                return "";
            } else {
                resultText = new SpannableString(mainString);
                resultText.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.pay_text_14_474747), 0, mainString.length(), 33);
                // indexOf finds the first occurrence, so if either text also appears earlier in
                // the formatted string, the span starts or ends there.
                resultText.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.text_14_ff6c3f), mainString.indexOf(requireHighlightText1), mainString.indexOf(requireHighlightText2) + requireHighlightText2.length(), 33);
                return resultText;
            }
        } else {
            return "";
        }
    }

    /**
     * When the state is non-null, giftCardPage is read without a check and must be present.
     */
    public static boolean hasTravelMoneyUsed(PaymentState paymentState) {
        return paymentState != null && paymentState.giftCardPage.getTravelMoneyOfUsedWithoutServiceFee() > 0L;
    }

    /**
     * Returns the age from the birth date in an ID number: -1 for an empty number or an unreal
     * birth date, and 0 if parsing throws. Month and day are compared as one number, month times
     * 100 plus day. Example: birth part 0615 and a current year 34 later give 34 at month 6 day 20
     * (600 + 20 = 620 > 615). At day 10, 610 <= 615 lowers it to 33.
     */
    public static int getAgeFromIDCardNo(String idCardNo) {
        int age = 0;
        if (StringUtil.isEmpty(idCardNo)) {
            age = -1;
        } else {
            String birthDate = CardInputValidator.getBirthDateFromIdCard(idCardNo);
            if (CardInputValidator.isRealBirthDate(birthDate) == 0) {
                age = -1;
            } else {
                try {
                    // birthDate is yyyyMMdd
                    int birthYear = StringUtil.toInt(birthDate.substring(0, 4));
                    int birthMonthDay = StringUtil.toInt(birthDate.substring(4));
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = (calendar.get(Calendar.MONTH) + 1) * 100;
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                    age = currentYear - birthYear;
                    if (currentMonth + currentDay <= birthMonthDay) {
                        age--;
                    }
                } catch (Exception e) {
                    LogUtil.e("PayUtil.getAgeFromIDCardNo() is error:" + e.getMessage());
                }
            }
        }

        return age;
    }

    /**
     * Requires ID type 1, a number with no '*' so masked numbers are rejected before parsing, and
     * an age of 18 or more. The -1 and 0 results of getAgeFromIDCardNo both fail the age check.
     */
    public static boolean isAdultIdCard(AccountInfo info) {
        return info != null ? info.idCardType == 1 && !containsText(info.idCardNumber, "*") && getAgeFromIDCardNo(info.idCardNumber) >= 18 : false;
    }

    /**
     * Null or empty inputs give false, so an empty text is never reported as contained.
     */
    public static boolean containsText(String original, CharSequence text) {
        if (!StringUtil.isEmpty(original) && !TextUtils.isEmpty(text)) {
            return original.contains(text);
        } else {
            return false;
        }
    }

    /**
     * True when the list is non-empty and every element is 1 or 2; the loop returns false at the
     * first other value. Example: [2, 1, 2] gives true, [2, 4] gives false, and [] gives false.
     */
    public static boolean isOnlyCardOrCashType(List<Integer> paymentTypes) {
        if (CommonUtil.isListEmpty(paymentTypes)) {
            return false;
        } else {
            Iterator<Integer> iterator = paymentTypes.iterator();

            Integer method;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                method = iterator.next();
            } while(method == 2 || method == 1);

            return false;
        }
    }

    /**
     * True only for a one-element list holding value; the Integer is unboxed for the comparison.
     */
    public static boolean isSingleValue(List<Integer> list, int value) {
        return !CommonUtil.isListEmpty(list) ? list.size() == 1 && list.get(0) == value : false;
    }

    /**
     * Logs the main currency and the insurance list under the transfer trace key. The list is
     * rendered with Arrays.toString, which uses each element's toString, and becomes "" when null
     * or empty.
     */
    public static void logInsuranceInfo(List<InsuranceInfoModel> insuranceInfoList, String mainCurrency) {
        String insuranceInfo = CommonUtil.isListEmpty(insuranceInfoList) ? "" : Arrays.toString(insuranceInfoList.toArray());

        HashMap<String, String> logTrace = new HashMap<>();
        logTrace.put("mainCurrency", mainCurrency);
        logTrace.put("insuranceInfo", insuranceInfo);
        logTransferTrace(logTrace);
    }

    /**
     * Clears both global payment data stores; resetPaymentState calls this first.
     */
    public static void clearPaymentData() {
        GlobalDataController.clearAll();
        PayDataStore.cleanAll();
    }

    /**
     * Resets the data stores, the keyboard helper singleton, field "G" of UPPayAssistEx through
     * reflection, and then the WeChat API manager. A missing or inaccessible field only prints a
     * stack trace, and the remaining steps still run.
     */
    public static void resetPaymentState() {
        clearPaymentData();
        KeyboardDialogHelper.Companion.getInstance().reset();
        try {
            Field g = UPPayAssistEx.class.getDeclaredField("G");
            g.setAccessible(true);
            UPPayAssistEx object = new UPPayAssistEx();
            // Field.set ignores its target object when the field is static, so the fresh instance
            // matters only if the field is an instance field.
            g.set(object, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        clearFoundationPayCache();
    }

    /**
     * Detaches the WeChat API manager singleton; this is also the last step of resetPaymentState.
     */
    public static void clearFoundationPayCache() {
        WxApiManager.Companion.getInstance().detach();
    }

    /**
     * Compares in milliseconds: amountFen plus orderLeftTime seconds, minus the current time, must
     * exceed thresholdTime seconds. Example: a sum of 10000000 ms, a current time of 9000000 ms
     * and a threshold of 600 s give 1000000 > 600000, so true.
     */
    public static boolean isRemainingTimeAbove(PaymentState state) {
        return state.amountFen + state.orderLeftTime * 1000 - CtripTime.getCurrentCalendar().getTimeInMillis() > state.thresholdTime * 1000;
    }

    /**
     * Builds the agreement prompt, putting the phone number inside full-width brackets after the
     * prefix when one is given, and styles the whole text. The bracketed agreement title then gets
     * a click span, which opens the protocol list through PayH5Navigator with the given activity,
     * plus its own color style. The title is located with indexOf on the final message, which
     * always contains it, so the span range is valid.
     */
    public static SpannableString buildPhoneAgreementSpannable(final Activity activity,String phoneNo){
        if (!StringUtil.emptyOrNull(phoneNo)) {
            phoneNo = "该手机号（" + phoneNo + "）";
        }else{
            phoneNo = "该手机号";
        }
        String msg = phoneNo + "已开通拿去花，同意《拿去花交叉用户授权协议》";
        SpannableString text = new SpannableString(msg);
        text.setSpan(new TextAppearanceSpan(FoundationContextHolder.context, ctrip.android.pay.fastpay.R.style.pay_text_14_333333), 0, msg.length(), 33);
        NoLineClickSpan protocolClickSpan = new NoLineClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayH5Navigator.openProtocolList(activity);
            }
        });
        String protocolText = "《拿去花交叉用户授权协议》";
        int protocolLeft = msg.indexOf(protocolText);
        int protocolRight = protocolLeft + protocolText.length();
        text.setSpan(protocolClickSpan, protocolLeft, protocolRight, 33);
        text.setSpan(new TextAppearanceSpan(FoundationContextHolder.context, ctrip.android.pay.fastpay.R.style.pay_text_14_34B0F2), protocolLeft, protocolRight, 33);
        return text;
    }

    public static String formatNumber(int number) {
        return String.valueOf(number);
    }

    /**
     * The take-spend activity tag is cut to 7 characters, as the select bar cuts it.
     */
    public static String formatTagText(String tagText) {
        // Null passes through unchanged, unlike truncateTo7, which turns it into "".
        if (tagText != null && tagText.length() > 7) {
            return tagText.substring(0, 7);
        }
        return tagText;
    }

    /**
     * The exception and the first lines of its stack, for the payment log.
     */
    public static String getStackTraceSummary(Exception e) {
        if (e == null) {
            return "";
        }
        StringBuilder summary = new StringBuilder(e.toString());
        StackTraceElement[] stack = e.getStackTrace();
        // At most five frames are added, each on its own line with an "at" prefix. An exception
        // with no frames gives only its toString.
        for (int i = 0; i < stack.length && i < 5; i++) {
            summary.append("\n  at ").append(stack[i]);
        }
        return summary.toString();
    }

    public static void showCustomDialog(Fragment fragment, CtripBaseActivity activity, View customView, String tag, boolean isSpaceable,
                                        boolean isBackable, CtripDialogHandleEvent onStopCallBack, CtripDialogHandleEvent onCancelCallBack) {
        // Delegates to the Kotlin helper with a null last argument; every other argument passes
        // straight through.
        ctrip.android.pay.foundation.util.PayUiUtilKt.showCustomDialog(fragment, activity, customView, tag, isSpaceable, isBackable,
                onStopCallBack, onCancelCallBack, null);
    }
}
