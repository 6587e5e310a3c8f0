/*
 * Fills a PaySelectInfoBar with the takeSpend payment option from a PaymentState. It sets the name
 * and an optional activity tag and line below the value, then either a disabled look or balance
 * information, and finally a fixed height, padding, margins, icon and label width. bind runs all
 * of this, then sets a fixed tag on the bar. isDisabled reports whether a disabled look was
 * chosen, and is meaningful only after bind.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.image.TakeSpendInfoUtil;
import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

public class TakeSpendSelectInfoBinder {
    private Context context;
    private PaymentState paymentState;
    private PaySelectInfoBar infoBar;
    /**
     * Set to true when setupInfoBar shows the option as unusable. It stays false until bind runs.
     */
    private boolean disabled = false;

    public TakeSpendSelectInfoBinder(Context context, PaymentState paymentState,
                                     PaySelectInfoBar infoBar) {
        this.context = context;
        this.paymentState = paymentState;
        this.infoBar = infoBar;
    }

    public void bind() {
        setupInfoBar();
        infoBar.setTag(12);
    }

    private void setupInfoBar() {
        String itemName = context.getString(R.string.pay_take_spend);
        SpannableString nameSpannable = null;
        // The name is styled only when the string resource is non-empty. Otherwise null is passed
        // to the bar.
        if (!StringUtil.emptyOrNull(itemName)) {
            nameSpannable = new SpannableString(itemName);
            nameSpannable.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.pay_17_444444), 0, itemName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        infoBar.setmPayValueText(nameSpannable);

        // The activity title is formatted by PayUtil.formatTagText and styled over its full length
        // as a visible tag. Without a title, the tag is hidden.
        if (!StringUtil.emptyOrNull(paymentState.takeSpendViewModel.takeSpendActivityTitle)) {
            String temp = PayUtil.formatTagText(paymentState.takeSpendViewModel.takeSpendActivityTitle);
            SpannableString tag = new SpannableString(temp);
            tag.setSpan(new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.pay_text_10_ffffff),
                    0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoBar.setmTagTextVisibility(View.VISIBLE);
            infoBar.setThirdTagText(tag);// 标签1
        } else {
            infoBar.setmTagTextVisibility(View.GONE);
        }
        // 显示下文案
        if (!StringUtil.emptyOrNull(paymentState.takeSpendViewModel.takeSpendActivityContent)) {
            // 给remark设置文案
            String remarkContent = paymentState.takeSpendViewModel.takeSpendActivityContent;
            SpannableString str = new SpannableString(remarkContent);
            infoBar.setmUnderValueTextVisibility(View.VISIBLE);
            str.setSpan(
                    new TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.pay_text_14_ff8a5f),
                    0, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoBar.setmUnderValueText(str); // 下文案
        } else {
            infoBar.setmUnderValueTextVisibility(View.GONE);
        }
        // Disabled cases are checked in order, and a changed payment state takes priority over an
        // unusable option. Both show a greyed message, and a tap only shows a toast. For a changed
        // state, inputText serves as both the message and the toast.
        if (paymentState.hasChanged) {
            infoBar.setDisabledStyle(context, paymentState.inputText, ctrip.android.pay.fastpay.R.style.text_14_333333);
            infoBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showToast(paymentState.inputText);
                }
            });
            disabled = true;
        } else {
            PayTakeSpendUnUseInfo info = paymentState.takeSpendViewModel.info;
            FinanceExtendPayWayInformationModel model = paymentState.takeSpendViewModel.financeExtendPayWayInformationModel;
            // takeSpendViewModel and its info must be non-null on this path, since info.isCanUse
            // is read without a check.
            if (!info.isCanUse) {
                infoBar.setDisabledStyle(context, info.unUseContent, ctrip.android.pay.fastpay.R.style.text_14_333333);
                infoBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.showToast(info.unUseToast);
                    }
                });
                disabled = true;
            } else if (paymentState.takeSpendViewModel.canActivate) {
                infoBar.setBalanceValueTextVisibility(View.GONE);
            } else {
                // When the status check on the model passes, the balance gives way to the
                // temporary raise view built from the model. Otherwise the usable balance is
                // shown, which needs financeExtendPayWayInformationModel and its canUsedBalance to
                // be non-null.
                if (model != null && TakeSpendInfoUtil.isStatusBit32(model)) {
                    infoBar.setBalanceValueTextVisibility(View.GONE);
                    infoBar.setTakeSpendTemporyRaise(model);
                } else {
                    infoBar.setBalanceValueText(
                            context.getString(R.string.pay_take_spend_balance),
                            context.getString(R.string.pay_rmb),
                            paymentState.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue);
                }
            }
        }

        // The sizing, padding, margins and icon below run in every case, whether or not the option
        // was disabled.
        int margin = context.getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.pay_type_select_item_min_height);
        infoBar.setMinimumHeight(margin);
        infoBar.setHasChange(false);

        // 设置Padding
        margin = context.getResources().getDimensionPixelSize(ctrip.android.pay.fastpay.R.dimen.pay_type_select_item_third_padding_horizontal);
        int verticalmargin = context.getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.pay_type_select_item_third_padding_vertical);
        infoBar.setPadding(margin, verticalmargin, margin, verticalmargin);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10dp margins on the left and right. The params are LinearLayout's, so the bar is
        // expected to sit inside a LinearLayout.
        lp.setMargins(DeviceInfoUtil.getPixelFromDip(10), 0, DeviceInfoUtil.getPixelFromDip(10), 0);
        infoBar.setLayoutParams(lp);

        int iconSize = context.getResources().getDimensionPixelSize(ctrip.android.pay.fastpay.R.dimen.pay_type_select_item_third_icon_size);
        Drawable iconDrawable = ResourcesCompat.getDrawable(context.getResources(), ctrip.android.pay.business.R.drawable.pay_business_take_spend_logo, null);
        infoBar.setPngIcon(iconDrawable, iconSize, iconSize);
        int labelWidth = context.getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.pay_type_select_item_third_label_width);
        infoBar.setLabelWidth(labelWidth);
        infoBar.setIconLayoutType(4097);
    }

    public boolean isDisabled() {
        return disabled;
    }
}
