/*
 * Fills one selectable pay-type row from a PayInfoModel and the shared PaymentState. refreshView
 * first resets the tag, subtitle and amount-limit hint. A switch on selectPayType then collects a
 * title, subtitle, tag text, logo resource and bank code, and some branches write straight to
 * base-class views. The collected values are applied in a fixed sequence: title (which also
 * decides whether the whole row is shown), subtitle, tag, visibility and alpha resets, logo, a
 * dimmed style for one case, and finally the installment hint. Several steps read fields inherited
 * from PayBaseSelectInfoBar, such as fromPopups and isCardAmountLimited.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.pay.business.component.PayBaseSelectInfoBar;
import ctrip.android.pay.business.image.BankLogoResolver;
import ctrip.android.pay.business.image.PayLogoHelper;
import ctrip.android.pay.business.image.TakeSpendInfoUtil;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.sdk.ordinarypay.PayCacheHelper;
import ctrip.android.pay.view.utils.CreditCardInstallmentHelper;
import ctrip.android.pay.view.utils.DiscountUtil;
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter;
import ctrip.foundation.util.StringUtil;

import java.util.List;

public class PaySelectInfoBar extends PayBaseSelectInfoBar {
    public PaySelectInfoBar(Context context) {
        this(context, null);
    }

    public PaySelectInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaySelectInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The arrow is switched off for every instance, whichever constructor is used, because the
        // shorter constructors chain to this one.
        setHasArrow(false);
    }

    /**
     * Resolved once, when the class loads, from a dimension resource. It is applied as the label
     * width whenever the switch picks an image resource for the row.
     */
    public static int LABEL_WIDTH_DEFAULT = PayResourcesUtilKt.getDimensionPixelSize(R.dimen.pay_type_select_item_default_label_width);

    /**
     * Convenience form with discount tags on and the installment hint off.
     */
    public void refreshView(PayInfoModel model, PaymentState paymentState){
        refreshView(model, paymentState, true, false);
    }

    /**
     * 刷新view数据
     */
    public void refreshView(PayInfoModel info, PaymentState paymentState, boolean showDiscount, boolean showStageInstruction) {
        // A null model or a pay type of 0 returns before any reset, so the row keeps whatever an
        // earlier refresh left on it.
        if (null == info || info.selectPayType == 0) {
            return;
        }
        // These locals are filled by the switch and applied after it. An empty title at the end
        // hides the row, and a zero imageResId sends the logo lookup to the card or bank-code
        // paths.
        SpannableString amountTag = null;
        String payTypeTitle = "";
        SpannableString payTypeSubTitle = null;
        int imageResId = 0;
        int imageRestSvg = 0;
        String bankCode = "";

        // Clears state that only some branches set again, so a reused row does not keep the
        // previous pay type's badge, tag or subtitle.
        setShowSamsungUnionQuick(false);
        // 以下几种类型的标签一定不显示
        setmTagTextVisibility(View.GONE);
        mSubtitle.setVisibility(GONE);
        // Inside a popup the amount-limit hint is left as it is; only the inline row clears it
        // here.
        if (!fromPopups) {
            hideBankCardAmountLimit();
        }
        // Starts true and is turned false by the type 2 branch when a card limit or a low-balance
        // hint applies. The installment hint at the end needs it to still be true.
        boolean mIsCardAmountLimited = true;

        // Only read for type 512. It stays false when the row shows an unusable message, and then
        // the subtitle and tag are hidden after the switch.
        boolean isTakeSpendShow = false;
        // Case order does not matter here. default sits in the middle but runs only for unmatched
        // types, and every branch ends in break, so nothing falls through.
        switch (info.selectPayType) {

            case 512:
                payTypeTitle = getResources().getString(ctrip.android.pay.light.R.string.pay_take_spend);
                // paymentState and its takeSpendViewModel are dereferenced without checks, so
                // callers must supply both for this type.
                PayTakeSpendUnUseInfo unUseInfo = paymentState.takeSpendViewModel.info;
                FinanceExtendPayWayInformationModel financeExtendPayWayInformationModel = paymentState.takeSpendViewModel.financeExtendPayWayInformationModel;
                // Checks run in a fixed priority: server-marked unusable, then changed state
                // showing paymentState.inputText, then status bit 32, then the popup balance line,
                // else the plain usable state. Only the first two leave isTakeSpendShow false.
                if (!unUseInfo.isCanUse) {
                    setUnUseModelStyle(getContext(),unUseInfo.unUseContent);
                }else{
                    if(paymentState.hasChanged){
                        setUnUseModelStyle(getContext(),paymentState.inputText);
                    }else if(TakeSpendInfoUtil.isStatusBit32(financeExtendPayWayInformationModel)){
                        //展示临时提额文案
                        isTakeSpendShow = true;
                        if(fromPopups) {
                            setTakeSpendTemporyRaise(financeExtendPayWayInformationModel);
                        }
                    }else if(fromPopups && !paymentState.takeSpendViewModel.canActivate) {
                        isTakeSpendShow = true;
                        mBalanceText.setVisibility(View.VISIBLE);
                        String takeSpendBalance = getContext().getString(ctrip.android.pay.light.R.string.pay_take_spend_balance);
                        // The currency symbol is passed as a String, and the raw priceValue long
                        // is left to setBalanceValueText to format.
                        String moneyType = '¥'  + "";
                        long mAmountValue = paymentState.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue;
                        setBalanceValueText(takeSpendBalance, moneyType, mAmountValue);
                    }else {
                        isTakeSpendShow = true;
                        mBalanceText.setVisibility(View.GONE);
                    }
                }
                payTypeSubTitle = getSubTitleThird(paymentState.takeSpendViewModel.takeSpendActivityContent);
                // Popup rows carry the activity title as a tag. Inline rows never get a tag and
                // may get a bracketed balance subtitle instead.
                if(fromPopups){
                    amountTag = getTakeSpendTagThird(paymentState.takeSpendViewModel.takeSpendActivityTitle);
                }else {
                    // Skipped under status bit 32. Otherwise the subtitle is one grey run built as
                    // "(", label, space, pay_rmb text, canUsedBalance as a decimal string, ")".
                    // The label depends on canActivate, and the not-enough-money balance text is
                    // set in both cases.
                    if(!TakeSpendInfoUtil.isStatusBit32(financeExtendPayWayInformationModel)) {
                        String content0 = "";
                        if(paymentState.takeSpendViewModel.canActivate){
                            content0 = PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_take_spend_active_credit);
                        }else{
                            content0 = PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_take_spend_balance);
                        }
                        CharSequence takeSpendSubTitle = new CharsHelper.MultiSpanBuilder()
                                .appendForegroundColor("(",R.color.pay_color_666666)
                                .appendForegroundColor(content0,R.color.pay_color_666666)
                                .appendSpace()
                                .appendForegroundColor(PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_rmb),R.color.pay_color_666666)
                                .appendForegroundColor(PayAmountUtilsKt.toDecimalString(paymentState.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue),R.color.pay_color_666666)
                                .appendForegroundColor(")",R.color.pay_color_666666)
                                .build();
                        setSubtitle(takeSpendSubTitle);
                        setBalanceText(PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_no_enough_money_and_change_pay_type));
                    }
                    amountTag = null;
                }

                imageResId = ctrip.android.pay.business.R.drawable.pay_business_take_spend_logo;
                break;
            default:
                // Writes the lookup result back into paymentState.thirdPayViewModel, so other
                // readers of the shared state see it afterwards. A null result or an empty name
                // leaves the title empty, and the row is then hidden.
                paymentState.thirdPayViewModel = paymentState.findThirdPayByType(info.selectPayType);
                if(paymentState.thirdPayViewModel != null && !StringUtil.emptyOrNull(paymentState.thirdPayViewModel.name)) {
                    payTypeTitle = paymentState.thirdPayViewModel.name;
                    payTypeSubTitle = getSubTitleThird(paymentState.thirdPayViewModel.activityContent);
                    amountTag = getTagThird(paymentState.thirdPayViewModel.activityTitle);
                    imageResId = paymentState.thirdPayViewModel.icon;
                    imageRestSvg = paymentState.thirdPayViewModel.svgColor;
                    // For payType 2048 and 32768 the tag becomes an empty string. The non-empty
                    // check after the switch skips it, so the activity title is never shown for
                    // these types.
                    if (2048 == paymentState.thirdPayViewModel.payType) {
                        setShowSamsungUnionQuick(true);
                        amountTag = new SpannableString("");
                    }
                    else if (32768 == paymentState.thirdPayViewModel.payType) {
                        setAfterNameImage(R.drawable.pay_icon_union_pay_logo);
                        amountTag = new SpannableString("");
                    }
                }
                break;
            case 262144:
                // Only the first entry of the selected discount list is used; its title and bank
                // code feed the row title and the URL logo lookup further down. With no cache or
                // an empty list the title stays empty and the row is hidden.
                if(paymentState.discountCache != null) {
                    List<?> buSelectedDiscountShowList = paymentState.discountCache.getBuSelectedDiscountShowList();
                    if (buSelectedDiscountShowList != null && buSelectedDiscountShowList.size() > 0) {
                        // The list must hold PayDiscountItemModelAdapter items, since the first
                        // one is cast to that type.
                        PayDiscountItemModelAdapter showDiscount0 = (PayDiscountItemModelAdapter) buSelectedDiscountShowList.get(0);
                        CharSequence tatle = showDiscount0.getTitle();
                        payTypeTitle = tatle == null ? "" : tatle.toString();
                        bankCode = showDiscount0.getBankCode();
                    }
                }
                break;
            case 16:
                payTypeTitle = getResources().getString(ctrip.android.pay.light.R.string.creditcard_cash_pay);
                imageResId = R.raw.pay_icon_cash_64_svg;
                imageRestSvg = R.color.pay_icon_cash_yellow;
                break;
            case 128:
                payTypeTitle = getResources().getString(ctrip.android.pay.light.R.string.creditcard_integral_guarantee);
                // When travel money is already in use, the row gets the not-mixable subtitle here
                // and the dimmed setUnUseStyle near the end.
                if (PayUtil.hasTravelMoneyUsed(paymentState)) {
                    payTypeSubTitle = getSubTitle(getResources().getString(ctrip.android.pay.light.R.string.pay_not_mixture), R.style.text_13_black);
                }
                imageResId = R.raw.pay_icon_integral_64_svg;
                imageRestSvg = R.color.pay_icon_integral_green;
                break;
            case 2:
                if(info.selectCardModel != null) {
                    payTypeTitle = info.selectCardModel.getShowCardName();
                    if (info.selectCardModel.isFlashTravelCard()) {
                        // Despite its name, cardBalance holds the amount still to pay on the gift
                        // card page, and isBalanceNotEnough checks the card against it.
                        long cardBalance = paymentState.giftCardPage.getStillNeedToPay().priceValue;
                        boolean isBalanceNotEn = info.selectCardModel.isBalanceNotEnough(cardBalance);
                        // The low-balance hint appears only inline, for a card that is not
                        // switched, not over the pay limit for that amount, and short of balance.
                        // Showing it also blocks the installment hint.
                        if (!fromPopups && !info.selectCardModel.isCardSwitch
                                && !PayCacheHelper.isOverPayLimit(info.selectCardModel, paymentState.giftCardPage.getStillNeedToPay().priceValue)
                                && isBalanceNotEn) {
                            setBankCardAmountLimit(PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_foundation_balance_not_enough_change_pay_type));
                            mIsCardAmountLimited = false;
                        }
                    }
                    int styleDefault = buildSubtitleStyle();
                    // The flag passed to getCardNumToShow is true when bit 0 of cardStatusBitMap
                    // is clear. For example, bitmap 6 gives true and 7 gives false.
                    payTypeSubTitle = getSubTitle(info.selectCardModel.getCardNumToShow((info.selectCardModel.cardStatusBitMap
                            & 1) != 1), styleDefault);
                    // The inherited isCardAmountLimited switches the union tip to the a40 style
                    // and also suppresses the installment hint. Otherwise the plain 666666 style
                    // is restored.
                    if (isCardAmountLimited) {
                        mIsCardAmountLimited = false;
                        setUnionBankTipViewStyle(R.style.pay_text_14_666666_a40);
                    } else {
                        setUnionBankTipViewStyle(ctrip.android.pay.foundation.R.style.pay_text_14_666666);
                    }

                    mTagText.setVisibility(View.GONE);
                    // Discount tags need showDiscount, non-empty supportedDiscountKeys and a
                    // discount list. Applicable discounts are counted against the amount still to
                    // pay.
                    if (showDiscount
                            && !TextUtils.isEmpty(info.selectCardModel.supportedDiscountKeys) && paymentState.discountList != null) {
                        int applicableDiscountCount = DiscountUtil.countApplicableDiscounts(
                                paymentState.discountList, paymentState.giftCardPage.getStillNeedToPay().priceValue, info.selectCardModel.supportedDiscountKeys);
                        if (applicableDiscountCount > 1) {
                            // 多个优惠
                            String tagTextMulti = paymentState.getItemValue("31000102-Discount-Multi");
                            if (StringUtil.emptyOrNull(tagTextMulti)) {
                                tagTextMulti = PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_discount_tag_multi);
                            }
                            if (!StringUtil.emptyOrNull(tagTextMulti)) {
                                addDiscountTag(tagTextMulti);
                            }
                        } else {
                            // 零个或一个优惠
                            PDiscountInformationModel discountModel = DiscountUtil.findApplicableDiscount(
                                    paymentState.discountList, paymentState.giftCardPage.getStillNeedToPay().priceValue, info.selectCardModel.supportedDiscountKeys);
                            if (discountModel != null) {
                                if (discountModel.discountType == 1 && discountModel.discountAmount > 0) {
                                    // 直减，文案替换占位值
                                    String tagTextFixed = paymentState.getItemValue("31000102-Discount-Fixed");
                                    if (StringUtil.emptyOrNull(tagTextFixed)) {
                                        tagTextFixed = PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_discount_tag_fixed);
                                    }
                                    if (!StringUtil.emptyOrNull(tagTextFixed)) {
                                        // {0} receives discountAmount divided by 100, appended as
                                        // text. Type 1 tags need a positive amount, while type 2
                                        // shows its text with no amount.
                                        tagTextFixed = tagTextFixed.replace("{0}", (discountModel.discountAmount / 100) + "");
                                        addDiscountTag(tagTextFixed);
                                    }
                                } else if (discountModel.discountType == 2) {
                                    // 随机立减
                                    String tagTextRandom = paymentState.getItemValue("31000102-Discount-Random");
                                    if (StringUtil.emptyOrNull(tagTextRandom)) {
                                        tagTextRandom = PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_discount_tag_random);
                                    }
                                    if (!StringUtil.emptyOrNull(tagTextRandom)) {
                                        addDiscountTag(tagTextRandom);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }

        // An empty title hides the whole row; this is how a type that found nothing, such as an
        // unknown third-party type or a missing discount entry, disappears. A non-empty title gets
        // the title appearance over its full length.
        if (!StringUtil.emptyOrNull(payTypeTitle)) {
            setVisibility(View.VISIBLE);
            SpannableString name = new SpannableString(payTypeTitle);
            int primary = buildTitleStyle();
            name.setSpan(new TextAppearanceSpan(getContext(), primary),
                    0, payTypeTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setmPayValueText(name);
        } else {
            setVisibility(View.GONE);
        }

        if (payTypeSubTitle != null) {
            setmUnderValueText(payTypeSubTitle);
            setmUnderValueTextVisibility(View.VISIBLE);
        } else {
            setmUnderValueTextVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(amountTag)) {
            setThirdTagText(amountTag);
        }

        // Type 512 rows keep their balance and raise views, and hide the subtitle and tag when
        // nothing usable is shown. All other types hide those views and set the icon, label,
        // balance and value alphas to fixed levels, so settings from an earlier refresh of this
        // view do not carry over.
        if(info.selectPayType == 512){
            if(!isTakeSpendShow){
                setmUnderValueTextVisibility(View.GONE);
                setmTagTextVisibility(View.GONE);
            }
        }else {
            setBalanceValueTextVisibility(View.GONE);
            setTakeSpendTemporyRaiseVisibility(View.GONE);
            mSvgImageView.setAlpha(255);
            mLabelText.setAlpha(1.0f);
            mBalanceText.setAlpha(0.4f);
            mPayValueText.setAlpha(1.0f);
        }

        // Logo sources are tried in this order: an image chosen by the switch, then the selected
        // card's bank code, then the discount bank code for type 262144. A positive color id shows
        // the image as a tinted svg; otherwise it is shown as a plain drawable.
        if (imageResId != 0) {
            setLabelWidth(LABEL_WIDTH_DEFAULT);

            if (imageRestSvg > 0) {
                setPayTypeLogoSvg(imageResId, imageRestSvg, false);
            } else {
                setBankLogo(imageResId, null);
            }
        } else if (info.selectCardModel != null) {
            // 银行卡 有三种方式： 1、图片 2、svg 3、统一的获取url logo的接口，转为图片
            Integer logoId = BankLogoResolver.INSTANCE.getBankIconResId(info.selectCardModel.getBankCode());
            // -1 means the resolver has no local icon. The logo is then requested with the path
            // from config item 31000101-34 together with the bank code.
            if (logoId == -1) {
                // 获取url logo 的接口
                String logoUrlPath = paymentState.getItemValue("31000101-34");
                setBankLogoUrl(logoUrlPath, info.selectCardModel.getBankCode());
            } else {
                // 图片资源id或者svg id
                if (BankLogoResolver.INSTANCE.isRawResource(logoId)) {
                    int svgColor = PayLogoHelper.getBankColor(logoId, getContext());
                    setPayTypeLogoSvg(logoId, svgColor, true);
                } else {
                    setBankLogo(logoId, null);
                }
            }
        } else if (info.selectPayType == 262144) {
            if (!StringUtil.emptyOrNull(bankCode)) {
                // 获取url logo 的接口
                String logoUrlPath = paymentState.getItemValue("31000101-34");
                setBankLogoUrl(logoUrlPath, bankCode);
            }
        }

        // Runs after the title, tag and logo are set, so the dimmed style is applied last.
        if (info.selectPayType == 128 && PayUtil.hasTravelMoneyUsed(paymentState)) {
            setUnUseStyle();
        }
        // The installment hint needs the showStageInstruction flag, type 2 or 262144, a selected
        // card, mIsCardAmountLimited still true, and installments that exist and are allowed for
        // the amount still to pay. Every other path hides it, including a type 262144 row with no
        // selected card.
        if (showStageInstruction && (info.selectPayType == 2 || info.selectPayType == 262144)) {
            if (info.selectCardModel != null
                    && mIsCardAmountLimited
                    && CreditCardInstallmentHelper.INSTANCE.hasInstallment(info.selectCardModel, paymentState.cardInstallments)
                    && CreditCardInstallmentHelper.INSTANCE.isInstallmentAllowed(info.selectCardModel, paymentState.cardInstallments, paymentState.giftCardPage.getStillNeedToPay().priceValue)){
                setStageInstruction(
                        CreditCardInstallmentHelper.INSTANCE.findInstallmentDesc(info.selectCardModel, (List) paymentState.cardInstallments));
            } else
                hideStageInstruction();
        } else
            hideStageInstruction();
    }
}
