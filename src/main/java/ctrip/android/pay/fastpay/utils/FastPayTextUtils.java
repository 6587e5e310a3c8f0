/*
 * Builds the user-facing strings for the quick-pay screen from a FastPayOrderModel: authorization
 * and deduction notices, pay-type and card labels, limit reminders and titles. Most text comes
 * from server-configured items read through orderModel.getItemValue, with keys built by
 * getPayTextByCode; when a lookup is empty, a hard-coded string or a string resource is used
 * instead. Templates carry {0}/{1}/{2} placeholders that are filled with card or brand details, so
 * a notice is fetched first and then passed through replaceCardPlaceholder. A second group of
 * methods reads bit flags on the order to decide which quick-pay options exist. hasQuickPayOptions
 * writes its results back into the order, and hasMultipleQuickPayOptions later reads them.
 */
package ctrip.android.pay.fastpay.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.image.TakeSpendInfoUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PackageUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.ThirdPayUtilsKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.handle.PriceType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

public class FastPayTextUtils {

    public FastPayTextUtils() {
    }

    /**
     * Picks a notice template by the exact value of selectPayType: 2 uses B-52, and 128, 256 and
     * 1024 use T-53. Anything else, including combined values such as 384, uses M-51 and then gets
     * either the wallet suffix text or a closing full stop. The result may still hold a {0}
     * placeholder, which getAuthorizationSpannable fills through replaceCardPlaceholder.
     */
    public static String getAuthorizationNotice(FastPayOrderModel orderModel) {
        String authorizationNotice = "";
        switch (orderModel.selectedPayInfo.selectPayType) {
            case 2:
                authorizationNotice = getPayTextByCode(orderModel, "B-52");
                if (StringUtil.emptyOrNull(authorizationNotice)) {
                    authorizationNotice = "授权消费后，自动从您的银行卡中扣除款项";
                }
                break;

            case 128:
            case 256:
            case 1024:
                authorizationNotice = getPayTextByCode(orderModel, "T-53");
                if (StringUtil.emptyOrNull(authorizationNotice)) {
                    authorizationNotice = "授权消费后，自动从您的{0}中扣除款项";
                }
                break;

            default:
                authorizationNotice = getPayTextByCode(orderModel, "M-51");
                if (StringUtil.emptyOrNull(authorizationNotice)) {
                    authorizationNotice = "授权消费后，自动从携程钱包中扣除款项，不足部分从{0}中扣除";
                }

                if (hasAvailableWallet(orderModel)) {
                    // The suffix lookup uses a fixed key ending in -S instead of the scene code,
                    // so every scene shares one suffix text.
                    authorizationNotice = authorizationNotice + getPayTextByCodeAndSuffix(orderModel, "M-51", "S");
                } else {
                    authorizationNotice += "。";
                }
                break;
        }
        return authorizationNotice;
    }

    /**
     * Returns true only when the order has at least one non-null wallet whose sub pay type is 1, 2
     * or 3 and whose sub status is 1. A null order, selected pay info or wallet info, or an empty
     * wallet list, gives false.
     */
    private static boolean hasAvailableWallet(FastPayOrderModel orderModel) {
        if (orderModel == null || orderModel.selectedPayInfo == null || orderModel.bindWalletInfo == null) {
            return false;
        }
        BindWalletInformationModel bindWalletInfo = orderModel.bindWalletInfo;
        if (CommonUtil.isListEmpty(bindWalletInfo.walletDetailsList)) {
            return false;
        }
        for (WalletDetailInformationModel wallet : bindWalletInfo.walletDetailsList) {
            if (wallet != null
                    && (wallet.walletSubPayType == 1
                    || wallet.walletSubPayType == 2
                    || wallet.walletSubPayType == 3)
                    && wallet.walletSubStatus == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills {0} with a label for the selected pay type, and returns an empty string for a null or
     * empty template. Bits are tested in the order 256, 128, 1024, so a value with several bits
     * set, such as 384, takes the 256 label. getPayTypeLabel tests 128 first and would pick the
     * other label for that same value.
     */
    public static String replaceCardPlaceholder(String template, FastPayOrderModel orderModel, Context context) {
        if (StringUtil.emptyOrNull(template)) return "";

        if ((orderModel.selectedPayInfo.selectPayType & 0x100) == 256) {
            return template.replace("{0}", "微信");
        } else if ((orderModel.selectedPayInfo.selectPayType & 0x80) == 128) {
            return template.replace("{0}", "支付宝");
        } else if ((orderModel.selectedPayInfo.selectPayType & 0x400) == 1024) {
            return template.replace("{0}", "拿去花");
        } else {
            // For cards, {0} becomes the bank name, the card-type resource, a space and an
            // optional tail-number part. For example, bank B, cardType 1 and cardDesc 1234 give B,
            // the credit-card string, a space, then (尾号1234) with a trailing space. cardType
            // values other than 1 or 2 leave the type empty.
            String cardType = "";
            if (orderModel.selectedPayInfo.getSelectedCard().cardType == 1) {
                cardType = context.getString(R.string.pay_credit_card);
            } else if (orderModel.selectedPayInfo.getSelectedCard().cardType == 2) {
                cardType = context.getString(R.string.pay_debit_card);
            }
            String cardNo = orderModel.selectedPayInfo.getSelectedCard().cardDesc.equals("") ? ""
                    : "(尾号" + orderModel.selectedPayInfo.getSelectedCard().cardDesc + ") ";
            String cardInfo = orderModel.selectedPayInfo.getSelectedCard().cardBankName + cardType + " " + cardNo;
            return template.replace("{0}", cardInfo);
        }
    }

    /**
     * Returns a short label for the selected method, testing bits 128, 256 and 1024 in that order.
     * Cards whose cardBitmap has bit 0x100 set get no type word. Here the type carries its own
     * leading space, unlike in replaceCardPlaceholder. For example, a type-2 card from bank B
     * ending 5678 gives B, a space, the debit-card string, a space, then (尾号5678) with a trailing
     * space.
     */
    public static String getPayTypeLabel(FastPayOrderModel orderModel) {
        if ((orderModel.selectedPayInfo.selectPayType & 0x80) == 128) {
            return "支付宝支付";
        } else if ((orderModel.selectedPayInfo.selectPayType & 0x100) == 256) {
            return "微信支付";
        } else if ((orderModel.selectedPayInfo.selectPayType & 0x400) == 1024) {
            return "拿去花";
        } else {
            String cardType = "";
            if ((orderModel.selectedPayInfo.getSelectedCard().cardBitmap & 0x100) == 256) {
                cardType = "";
            } else if (orderModel.selectedPayInfo.getSelectedCard().cardType == 1) {
                cardType = " " + PayResourcesUtilKt.getString(R.string.pay_credit_card);
            } else if (orderModel.selectedPayInfo.getSelectedCard().cardType == 2) {
                cardType = " " + PayResourcesUtilKt.getString(R.string.pay_debit_card);
            }
            String cardNo = orderModel.selectedPayInfo.getSelectedCard().cardDesc.equals("") ? "" : "(尾号" + orderModel.selectedPayInfo.getSelectedCard().cardDesc + ") ";
            String cardInfo = orderModel.selectedPayInfo.getSelectedCard().cardBankName + cardType + " " + cardNo;
            return cardInfo;
        }
    }

    /**
     * A non-empty paySubTitle is used as it stands. Only when it is empty is the pay-type notice
     * built and its {0} filled.
     */
    public static SpannableString getAuthorizationSpannable(FastPayOrderModel orderModel, Context context) {
        String text = orderModel.paySubTitle;
        if (StringUtil.emptyOrNull(text)) {
            text = replaceCardPlaceholder(getAuthorizationNotice(orderModel), orderModel, context);
        }
        return new SpannableString(text);
    }

    /**
     * Uses paySubTitle or else the D-50 text, and falls back to a fixed sentence when both are
     * empty, so the result is never empty.
     */
    public static SpannableString getDeductionSpannable(FastPayOrderModel orderModel) {
        String text = getDeductionText(orderModel);
        if (StringUtil.emptyOrNull(text)) {
            text = "消费后，自动从您选择的授权支付方式中扣除款项";
        }
        return new SpannableString(text);
    }

    private static String getDeductionText(FastPayOrderModel orderModel) {
        String text = "";
        if (!StringUtil.emptyOrNull(orderModel.paySubTitle)) {
            text = orderModel.paySubTitle;
        } else {
            text = getPayTextByCode(orderModel, "D-50");
        }
        return text;
    }

    /**
     * String.valueOf on the SpannableString yields its plain text, so this returns the text of
     * getAuthorizationSpannable without any spans.
     */
    public static String getAuthorizationText(FastPayOrderModel orderModel, Context context) {
        return String.valueOf(getAuthorizationSpannable(orderModel, context));
    }

    /**
     * Joins the bank name, a space, the type word and the tail number, and returns an empty string
     * for a null card. A card with bitmap bit 0x100 set gives B (尾号1234), while a type-1 card
     * gives B 信用卡(尾号1234).
     */
    public static String getCardDescription(BindCardInformationModel selectedCard) {
        if (selectedCard == null) return "";
        String cardType = "";
        String bankName = selectedCard.cardBankName;
        if ((selectedCard.cardBitmap & 0x100) == 256) {
        } else if (selectedCard.cardType == 1) {
            cardType = "信用卡";
        } else if (selectedCard.cardType == 2) {
            cardType = "储蓄卡";
        }
        return bankName + " " + cardType + "(尾号" + selectedCard.cardDesc + ")";
    }

    /**
     * Takes the template from order item 6 and returns an empty string when it is missing. {0}
     * becomes the bank name and {1} the card-type resource; {1} is left empty for cards with
     * bitmap bit 0x100 and for unknown types. {2} becomes the card's tail description.
     */
    public static String getCardNoticeText(FastPayOrderModel orderModel, BindCardInformationModel selectedCard) {
        String cardNoticePlaceholder = orderModel.getItemValue(6);
        if (StringUtil.emptyOrNull(cardNoticePlaceholder)) return "";
        String cardNoticeText = new String(cardNoticePlaceholder).replace("{0}", selectedCard.cardBankName);
        String cardType = "";
        if ((selectedCard.cardBitmap & 0x100) == 256) {

        } else if (selectedCard.cardType == 1) {
            cardType = PayResourcesUtilKt.getString(R.string.pay_credit_card);
        } else if (selectedCard.cardType == 2) {
            cardType = PayResourcesUtilKt.getString(R.string.pay_debit_card);
        }
        cardNoticeText = cardNoticeText.replace("{1}", cardType);
        cardNoticeText = cardNoticeText.replace("{2}", selectedCard.cardDesc);
        return cardNoticeText;
    }

    /**
     * Chooses the change-pay-type or the plain variant of the limit reminder from a server item,
     * falling back to the matching string resource when the item is empty. A null order gives an
     * empty string.
     */
    public static String getFastLimitRemind(FastPayOrderModel orderModel, boolean isForChangePayType) {
        if (orderModel == null) return "";
        String fastLimitRemind;
        if (isForChangePayType) {
            fastLimitRemind = orderModel.getItemValue("31002001-Quick-Pay-006");
            if (StringUtil.emptyOrNull(fastLimitRemind)) {
                fastLimitRemind = PayResourcesUtilKt.getString(R.string.pay_fast_limit_amount_change_pay_type_remind_take_spend);
            }
        } else {
            fastLimitRemind = orderModel.getItemValue("31002001-Quick-Pay-005");
            if (StringUtil.emptyOrNull(fastLimitRemind)) {
                fastLimitRemind = PayResourcesUtilKt.getString(R.string.pay_fast_limit_amount_remind_take_spend);
            }
        }
        return fastLimitRemind;
    }

    /**
     * Makes the same choice as getFastLimitRemind but with items 003 and 004 and their resources.
     * Then {0} is replaced by fastLimitAmount, formatted through
     * PriceType.getPriceValueForDisplay.
     */
    public static String getFastLimitAmountRemind(FastPayOrderModel orderModel, boolean isForChangePayType, long fastLimitAmount) {
        if (orderModel == null) return "";
        String fastLimitRemind;

        if (isForChangePayType) {
            fastLimitRemind = orderModel.getItemValue("31002001-Quick-Pay-004");
            if (StringUtil.emptyOrNull(fastLimitRemind)) {
                fastLimitRemind = PayResourcesUtilKt.getString(R.string.pay_fast_limit_amount_change_pay_type_remind);
            }
        } else {
            fastLimitRemind = orderModel.getItemValue("31002001-Quick-Pay-003");
            if (StringUtil.emptyOrNull(fastLimitRemind)) {
                fastLimitRemind = PayResourcesUtilKt.getString(R.string.pay_fast_limit_amount_remind);
            }
        }
        fastLimitRemind = fastLimitRemind.replace("{0}", new PriceType(fastLimitAmount).getPriceValueForDisplay());
        return fastLimitRemind;
    }

    /**
     * The text comes from getSubtitleHint, with a fixed fallback sentence when it is empty.
     */
    public static SpannableString getAgreementSpannable(FastPayOrderModel orderModel, Context context) {
        String text = getSubtitleHint(orderModel);
        if (StringUtil.emptyOrNull(text)) {
            text = "授权消费后自动付款";
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(
                new TextAppearanceSpan(context, R.style.pay_text_12_777777),
                0,
                "".length(),
                256
        );
        return spannable;
    }

    /**
     * payTitle takes priority; otherwise the H-54 server text for the scene is used, and that text
     * may itself be empty.
     */
    public static String getSubtitleHint(FastPayOrderModel orderModel) {
        String text = "";
        if (!StringUtil.emptyOrNull(orderModel.payTitle)) {
            text = orderModel.payTitle;
        } else {
            text = getPayTextByCode(orderModel, "H-54");
        }
        return text;
    }

    /**
     * Falls back in three steps: paySubTitle, then the S-55 scene text, then a string resource
     * read through the application context held in FoundationContextHolder.
     */
    public static String getSubtitleText(FastPayOrderModel orderModel) {
        String subtitle = orderModel.paySubTitle;
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = getPayTextByCode(orderModel, "S-55");
        }
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = FoundationContextHolder.context.getResources().getString(R.string.pay_fast_pay_subtitle_default);
        }
        return subtitle;
    }

    /**
     * Bit 1 of walletStatus marks the wallet as enabled.
     */
    public static boolean isWalletEnabled(FastPayOrderModel orderModel) {
        return (orderModel.bindWalletInfo.walletStatus & 1) == 1;
    }

    /**
     * Requires both bit 1 and bit 8 of walletStatus. For example, walletStatus 9 passes, while 8
     * alone fails because isWalletEnabled checks bit 1.
     */
    public static boolean hasWalletBinding(FastPayOrderModel orderModel) {
        return isWalletEnabled(orderModel) && (orderModel.bindWalletInfo.walletStatus & 8) == 8;
    }

    /**
     * All three checks must hold: the matching client app is installed, bit 4 of
     * basicListResInfo.payEType is set, and thirdPayList has a WechatQuick entry, matched without
     * regard to case.
     */
    public static boolean isWechatQuickAvailable(FastPayOrderModel orderModel) {
        return ThirdPayUtilsKt.isWXpayInstalled()
                && (orderModel.basicListResInfo.payEType & 4) == 4
                && containsBrand(orderModel, "WechatQuick");
    }

    /**
     * Runs the same three checks as isWechatQuickAvailable, using the local install check from
     * PackageUtils and the AlipayQuick brand id.
     */
    public static boolean isAlipayQuickAvailable(FastPayOrderModel orderModel) {
        return PackageUtils.isAlipayLocalInstalled()
                && (orderModel.basicListResInfo.payEType & 4) == 4
                && containsBrand(orderModel, "AlipayQuick");
    }

    /**
     * Available when financeExtendPayWayInfo.status has bit 1 set or
     * TakeSpendInfoUtil.isStatusBit16 reports true, and payEType also has bit 0x80 set.
     */
    public static boolean isTouchPayAvailable(FastPayOrderModel orderModel) {
        return ((orderModel.financeExtendPayWayInfo.status & 1) == 1
                || TakeSpendInfoUtil.isStatusBit16(orderModel.financeExtendPayWayInfo))
                && (orderModel.basicListResInfo.payEType & 0x80) == 128;
    }

    public static boolean isSpecialFlagSet(FastPayOrderModel orderModel) {
        return (orderModel.basicListStatus & 1) == 1;
    }

    /**
     * Counts options from the enabled flags stored on the order, plus the wallet binding check.
     * Those flags are set only by hasQuickPayOptions, so it must run first for the count to
     * reflect availability. Returns true for two or more options, for example loan pay together
     * with a bound wallet.
     */
    public static boolean hasMultipleQuickPayOptions(FastPayOrderModel orderModel) {
        int count = 0;
        if (orderModel.wechatQuickEnabled) count++;
        if (orderModel.loanPayEnabled) count++;
        if (orderModel.alipayQuickEnabled) count++;
        if (hasWalletBinding(orderModel)) count++;
        return count > 1;
    }

    /**
     * Sets each quick-pay flag on the order when its check passes but never clears one, so a flag
     * set by an earlier call stays true. The wallet binding is not stored and is checked again on
     * each call.
     */
    public static boolean hasQuickPayOptions(FastPayOrderModel orderModel) {
        if (isWechatQuickAvailable(orderModel)) {
            orderModel.wechatQuickEnabled = true;
        }
        if (isAlipayQuickAvailable(orderModel)) {
            orderModel.alipayQuickEnabled = true;
        }
        if (isTouchPayAvailable(orderModel)) {
            orderModel.loanPayEnabled = true;
        }
        return orderModel.wechatQuickEnabled || orderModel.alipayQuickEnabled || orderModel.loanPayEnabled || hasWalletBinding(orderModel);
    }

    /**
     * Compares brandId with each thirdPayList entry, ignoring case, and stops at the first match.
     */
    public static boolean containsBrand(FastPayOrderModel model, String brandId) {
        if (model.thirdPayList.size() > 0) {
            for (int i = 0; i < model.thirdPayList.size(); i++) {
                if (brandId.equalsIgnoreCase((model.thirdPayList.get(i)).brandId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPayTypeSelected(FastPayOrderModel orderModel, int payType) {
        return (orderModel.selectedPayInfo.selectPayType & payType) == payType;
    }

    // Server-configured text keyed by template code and the order's scene code
    private static String getPayTextByCode(FastPayOrderModel orderModel, String payCode) {
        // For example, code B-52 with scene code X reads item 31002001-H-B-52-X.
        return orderModel.getItemValue("31002001-H-" + payCode + "-" + orderModel.sceneCode);
    }

    private static String getPayTextByCodeAndSuffix(FastPayOrderModel orderModel, String payCode, String suffix) {
        // The key ends in the given suffix instead of the scene code, for example
        // 31002001-H-M-51-S.
        return orderModel.getItemValue("31002001-H-" + payCode + "-" + suffix);
    }

    /**
     * Returns the first entry whose brandId matches, ignoring case. Returns null for a null model,
     * an empty brandId or no match.
     */
    public static ThirdPayInformationModel findThirdPayModel(FastPayOrderModel model, String brandId) {
        ThirdPayInformationModel result;
        if (model == null) return null;
        if (StringUtil.emptyOrNull(brandId)) return null;

        int thirdPaySize = model.thirdPayList.size();
        for (int i = 0; i < thirdPaySize; i++) {
            result = (model.thirdPayList.get(i));
            if (brandId.equalsIgnoreCase(result.brandId)) {
                return result;
            }
        }
        return null;
    }

    public static void resetTouchPayInfo(FastPayOrderModel orderModel) {
        // Assigns a new object rather than clearing the old one, so any other reference to the
        // previous touch-pay info keeps its old values.
        orderModel.touchPayInfo = new TouchPayInfoModel();
    }

    /**
     * Returns the collectionId of the first entry whose brandId matches, ignoring case. Null
     * models, null lists and null entries are skipped, and an empty string is returned when
     * nothing matches.
     */
    public static String getCollectionId(FastPayOrderModel model, String brandId) {
        if (TextUtils.isEmpty(brandId)) return "";
        if (model != null && model.thirdPayList != null && model.thirdPayList.size() > 0) {
            for (int i = 0; i < model.thirdPayList.size(); i++) {
                ThirdPayInformationModel thirdPayInfo = model.thirdPayList.get(i);
                if (thirdPayInfo != null && brandId.equalsIgnoreCase(thirdPayInfo.brandId)) {//todo 这里没有限制 collectionId不为空
                    return thirdPayInfo.collectionId;
                }
            }
        }
        return "";
    }

    /**
     * 重复支付弹窗
     */
    public static void showRepeatPaymentError(FragmentActivity activity, LogTraceViewModel logTrace, String descriptionStr, CtripDialogHandleEvent dialogHandleEvent) {
        // Logs the repeat-payment action with the trace before the dialog appears. The dialog is
        // tagged DIALOG_PAYMENT_SUBMITTED and receives dialogHandleEvent.
        PayLogUtil.payLogAction("c_pay_quickpay_repeatpayment", logTrace);
        AlertUtils.showErrorInfo(activity, descriptionStr, PayResourcesUtilKt.getString(R.string.pay_yes_i_know), "DIALOG_PAYMENT_SUBMITTED", dialogHandleEvent);
    }

    /**
     * Callback contract for the quick-pay flow: cancel and confirm, pay-type and brand changes,
     * payment start and finish, and handing over a stage-info query callback with a flag.
     */
    public interface FastPayCallback {
        void onCancel();

        void onConfirm();

        void onPayTypeChanged(FastPayOrderModel orderModel);

        void onBrandSelected(FastPayOrderModel orderModel, String brandId);

        void onPaymentStart(FastPayOrderModel orderModel);

        void onPaymentFinish(FastPayOrderModel orderModel);

        void onStageInfoResult(PaySOTPCallback<StageInfoQueryServiceResponse> callback, boolean shouldHandle);
    }
}
