/*
 * Shows one bank-card row in a payment list and decides whether that card may be chosen. The
 * constructor binds the row's views, works out whether the selected amount exceeds the card's
 * limit, and dims the row when the card is over limit or flagged by isCardSwitch. The other public
 * methods then fill in the logo, name and tip from the same model. setLimitInfo must run before
 * checkCanPay, because checkCanPay shows the message that setLimitInfo prepares when it blocks an
 * over-limit card.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.image.PayLogoHelper;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.PayUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

public final class CreditCardViewHolder {
    public View rootView;
    public SVGImageView iconView;
    public TextView nameView;
    public TextView cashBackView;
    public TextView tipView;

    private CreditCardViewItemModel model;
    /**
     * Set only in the constructor; it drives the dimming, the tip text, the limit message and
     * checkCanPay.
     */
    private boolean isOverLimit;
    private String limitInfo;
    private Context context;

    public CreditCardViewHolder(View rootView, CreditCardViewItemModel model, long selectAmount) {
        this.rootView = rootView;
        this.iconView = (SVGImageView) Views.findViewById(rootView, R.id.svgIcon);
        this.nameView = (TextView) Views.findViewById(rootView, R.id.tvName);
        this.cashBackView = (TextView) Views.findViewById(rootView, R.id.tvCashBack);
        this.tipView = (TextView) Views.findViewById(rootView, R.id.tvTip);
        context = rootView.getContext();
        this.model = model;
        cashBackView.setVisibility(View.GONE);

        // A zero limit means no limit applies. With a limit of 50000 and a selected amount of
        // 80000 the card is over limit, while an amount equal to the limit is still allowed.
        if (0 != model.maxPayLimitAmount.priceValue && model.maxPayLimitAmount.priceValue < selectAmount) {
            isOverLimit = true;
        }

        if (model.isCardSwitch || isOverLimit) {  // 灰显
            applyDimmedAlpha();
        }
    }

    public void applyLayoutStyle() {
        if (rootView instanceof RelativeLayout)
            ((RelativeLayout) rootView).setGravity(Gravity.CENTER_VERTICAL);

        // Converts 15 dp to pixels for the screen density so the side padding keeps its physical
        // size; top and bottom padding are zero.
        int padding = DeviceInfoUtil.getPixelFromDip(rootView.getResources().getDisplayMetrics(), 15.0f);
        rootView.setPadding(padding, 0, padding, 0);
        rootView.setBackgroundResource(R.drawable.common_no_angle_shape);
    }

    public void loadBankLogo(String suitPayName) {
        PayLogo logo = PayLogoHelper.createLogo(model.getBankCode(), suitPayName);
        PayLogoHelper.bindLogo(context, logo, this.iconView);
    }

    /**
     * Builds the title as the model's card name plus optional space-separated labels. For example,
     * a domestic debit card with isBigAmount and isDeposit both true gets the name, then the debit
     * label, then the guarantee label. Overseas cards get no debit or credit label.
     */
    public void setCardTypeText(boolean isBigAmount, boolean isDeposit) {
        String cardTypeName = "";
        if (!model.isOverSea) {
            boolean isDebit = PayUtil.isDebitCard(model.cardTypeCategory);
            cardTypeName += isDebit ? context.getString(ctrip.android.pay.light.R.string.pay_deposit)
                    : context.getString(ctrip.android.pay.light.R.string.pay_creditcard);
        }
        String gTypeText = "";
        if (isBigAmount && isDeposit) {
            gTypeText = context.getString(ctrip.android.pay.light.R.string.pay_gurantee);
        }
        String value = model.cardTypeName;
        if (!StringUtil.emptyOrNull(cardTypeName)) {
            value += " " + cardTypeName;
        }
        if (!StringUtil.emptyOrNull(gTypeText)) {
            value += " " + gTypeText;
        }
        nameView.setText(value);
    }

    /**
     * Tip precedence is maintenance text, then the over-limit notice, then the activity
     * description; an empty result hides the tip.
     */
    public void setActivityText() {
        String desc = model.activityDesc;
        if (isOverLimit) {
            desc = context.getString(ctrip.android.pay.light.R.string.pay_meet_card_amount_limit);
        }
        // Checked after the limit case, so a card that is both over limit and switched shows the
        // maintenance text. An empty cardSwitchTxt falls back to the generic maintaining string.
        if (model.isCardSwitch) {
            if (StringUtil.emptyOrNull(model.cardSwitchTxt)) {
                desc = context.getString(ctrip.android.pay.light.R.string.pay_bank_is_maintaining);
            } else {
                desc = model.cardSwitchTxt;
            }
        }
        if (StringUtil.emptyOrNull(desc)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            if (isOverLimit || model.isCardSwitch) { // 灰显即维护时：维护态文字样式
                SpannableString strSpanTip = new SpannableString(desc);
                strSpanTip.setSpan(new TextAppearanceSpan(context, R.style.text_12_333333), 0, strSpanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipView.setText(strSpanTip);
            } else { // 普通活动文字样式
                SpannableString strSpanTip = new SpannableString(desc);
                strSpanTip.setSpan(new TextAppearanceSpan(context, R.style.text_12_ff6600), 0, strSpanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipView.setText(strSpanTip);
            }
        }
    }

    /**
     * Only the tip, name and icon fade to 40% opacity, not the root view.
     */
    private void applyDimmedAlpha() {
        tipView.setAlpha(0.4f);
        nameView.setAlpha(0.4f);
        iconView.setAlpha(0.4f);
    }

    /**
     * Clears the stored message first, so a card that is not over limit ends with null. For an
     * over-limit card, an empty info gives the default limit text. Otherwise every {0} in info
     * becomes the currency label followed by the display form of the limit.
     */
    public void setLimitInfo(String info) {
        this.limitInfo = null;
        if (isOverLimit) {
            if (StringUtil.emptyOrNull(info)) {
                limitInfo = context.getString(ctrip.android.pay.light.R.string.pay_card_limit_default_info);
            } else {
                limitInfo = info.replace("{0}", context.getString(ctrip.android.pay.light.R.string.pay_rmb)
                        + model.maxPayLimitAmount.getPriceValueForDisplay());
            }
        }
    }

    /**
     * Maintenance is checked before the limit, so a card in both states shows only the toast. That
     * toast uses cardSwitchTxt as is, without the fallback used by setActivityText. Over-limit
     * cards open an error dialog with the setLimitInfo message and a choose-bank button.
     */
    public boolean checkCanPay(Fragment fragment) {
        if (model.isCardSwitch) {
            CommonUtil.showToast(model.cardSwitchTxt);
            return false;
        }
        if (isOverLimit) {
            AlertUtils.showErrorInfo(fragment, limitInfo,
                    context.getString(ctrip.android.pay.light.R.string.pay_choose_bank), "DIALOG_BANK_LIST_CARD_AMOUNT_LIMITED", null);
            return false;
        }
        return true;
    }
}
