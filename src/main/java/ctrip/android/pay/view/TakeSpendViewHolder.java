/*
 * Binds the takeSpend option into an inflated RelativeLayout row. bind looks up the child views by
 * id, and setupViews fills the name, an optional tag and an optional tip. setupViews then picks a
 * state for the row: changed payment state, unusable option, raise information, no balance, or
 * balance. Last, it sets the logo. bind must run first, because the view fields stay null until
 * then. isDisabled reports whether one of the two disabled states was chosen.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.component.PayTakeSpendTextView;
import ctrip.android.pay.business.image.TakeSpendInfoUtil;
import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.foundation.util.StringUtil;

public class TakeSpendViewHolder {
    private ImageView logoImage;
    private TextView nameView;
    private TextView cashBackView;
    private TextView tipView;
    private TextView balanceView;
    private RelativeLayout rootLayout;
    private boolean disabled = false;
    private Context context;
    private PaymentState viewModel;
    private PayTakeSpendTextView takeSpendRaiseView;
    /**
     * Made visible only in the raise state. This class never hides it, so otherwise the layout's
     * own visibility applies.
     */
    private View raiseLayout;

    public TakeSpendViewHolder(Context context, PaymentState payPageViewModel, RelativeLayout layout) {
        this.context = context;
        this.viewModel = payPageViewModel;
        this.rootLayout = layout;
    }

    /**
     * Each id must exist in rootLayout. setupViews runs only after all views are found, and the
     * row gets its fixed tag last.
     */
    public void bind() {
        logoImage = (ImageView) rootLayout.findViewById(R.id.svgIcon);
        nameView = (TextView) rootLayout.findViewById(R.id.tvName);
        cashBackView = (TextView) rootLayout.findViewById(R.id.tvCashBack);
        tipView = (TextView) rootLayout.findViewById(R.id.tvTip);
        balanceView = (TextView) rootLayout.findViewById(R.id.tv_balance);
        raiseLayout=rootLayout.findViewById(R.id.pay_raise_layout);
        takeSpendRaiseView=(PayTakeSpendTextView) rootLayout.findViewById(R.id.pay_tv_takespend_rasie);
        setupViews();

        rootLayout.setTag(12);
    }

    private void setupViews() {
        nameView.setText(ctrip.android.pay.light.R.string.pay_take_spend);
        nameView.setTextAppearance(this.context, R.style.pay_text_16_333333_a90);

        FinanceExtendPayWayInformationModel model=viewModel.takeSpendViewModel.financeExtendPayWayInformationModel;
        // The tag shows only for a non-empty activity title, formatted by PayUtil.formatTagText
        // and styled over its full length.
        if (StringUtil.emptyOrNull(viewModel.takeSpendViewModel.takeSpendActivityTitle)) {
            cashBackView.setVisibility(View.GONE);
        } else {
            String temp = PayUtil.formatTagText(viewModel.takeSpendViewModel.takeSpendActivityTitle);
            SpannableString tag = new SpannableString(temp);
            tag.setSpan(new TextAppearanceSpan(context, R.style.pay_text_10_ffffff), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cashBackView.setText(tag);
            cashBackView.setVisibility(View.VISIBLE);
        }
        if (StringUtil.emptyOrNull(viewModel.takeSpendViewModel.takeSpendActivityContent)) {
            tipView.setVisibility(View.GONE);
        } else {
            String content = viewModel.takeSpendViewModel.takeSpendActivityContent;
            SpannableString str = new SpannableString(content);
            str.setSpan(new TextAppearanceSpan(context, R.style.pay_text_12_ff6600), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(str);
            tipView.setVisibility(View.VISIBLE);
        }

        // Checked in order: a changed payment state first, then an unusable option. Both grey the
        // row and make a tap show a toast instead of anything else.
        if (viewModel.hasChanged) {
            showDisabled(viewModel.inputText);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showToast(viewModel.inputText);
                }
            });
            disabled = true;
        } else if (!viewModel.takeSpendViewModel.info.isCanUse) {
            PayTakeSpendUnUseInfo info = viewModel.takeSpendViewModel.info;
            showDisabled(info.unUseContent);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showToast(info.unUseToast);
                }
            });
            disabled = true;
        } else {
            // Unlike TakeSpendSelectInfoBinder, the raise check runs before canActivate. In the
            // raise state, the balance is hidden and the raise text comes from overDraftText.
            if (model != null && TakeSpendInfoUtil.isStatusBit32(model)) {
                balanceView.setVisibility(View.GONE);
                raiseLayout.setVisibility(View.VISIBLE);
                takeSpendRaiseView.setText(model.overDraftText);
            } else {
                if (viewModel.takeSpendViewModel.canActivate) {
                    balanceView.setVisibility(View.GONE);
                } else {
                    // Needs financeExtendPayWayInformationModel and its canUsedBalance to be
                    // non-null here.
                    showBalance(context.getString(ctrip.android.pay.light.R.string.pay_take_spend_balance), context.getString(ctrip.android.pay.light.R.string.pay_rmb), viewModel.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue);
                }
            }
        }

        setLogo();
    }

    /**
     * Greys the name and logo to 40% alpha and hides the tag and tip. The text goes into
     * balanceView, also at 40%. When the text is null or empty, balanceView is hidden instead.
     */
    private void showDisabled(String text) {
        if (TextUtils.isEmpty(text)) {
            balanceView.setVisibility(View.GONE);
        } else {
            SpannableString textSp = new SpannableString(text);
            textSp.setSpan(new TextAppearanceSpan(context, R.style.pay_text_12_333333), 0, textSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(textSp); // 下文案
            balanceView.setAlpha(0.4f);
            balanceView.setVisibility(View.VISIBLE);
        }

        nameView.setAlpha(0.4f);
        logoImage.setAlpha(0.4f);
        cashBackView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

    }

    public boolean isDisabled() {
        return disabled;
    }


    /**
     * Builds the line as content, then unit, then amountValue formatted by
     * PayAmountUtilsKt.toDecimalString, all under one style. It restores the name to full opacity
     * and calls ImageView's int setAlpha overload, where 255 is fully opaque. The balance text
     * stays at 0.4.
     */
    private void showBalance(String content, String amountUnit, long amountValue) {
        balanceView.setAlpha(0.4f);
        nameView.setAlpha(1.0f);
        logoImage.setAlpha(255);
        balanceView.setVisibility(View.VISIBLE);
        String remarkContent = content + amountUnit + PayAmountUtilsKt.toDecimalString(amountValue);
        SpannableString str = new SpannableString(remarkContent);
        str.setSpan(new TextAppearanceSpan(context, R.style.pay_text_12_333333), 0, remarkContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(str); // 下文案
    }

    private void setLogo() {
        logoImage.setImageResource(ctrip.android.pay.business.R.drawable.pay_business_take_spend_logo);
    }
}
