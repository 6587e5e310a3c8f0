/*
 * Binds one third-party payment row: icon, title, an optional cash-back badge and an optional tip
 * line. setBasicInfo, bindViewModel and bindTexts each reset the three views to full opacity and
 * set the root's tag, so a holder can be bound again after it was dimmed. bindViewModel and
 * setBasicInfoWithMixture return whether the row ended up disabled. Both route the disabled look
 * through applyMaintainText, which dims the name and icon and shows the reason in the tip.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.foundation.util.StringUtil;

public class ThirdPayViewHolder {
    private ImageView iconView;
    private TextView nameView;
    private TextView cashBackView;
    private TextView tipView;
    private RelativeLayout rootView;
    private Context context;

    public ThirdPayViewHolder(RelativeLayout rootView) {
        this.iconView = (ImageView) rootView.findViewById(R.id.svgIcon);
        this.nameView = (TextView) rootView.findViewById(R.id.tvName);
        this.cashBackView = (TextView) rootView.findViewById(R.id.tvCashBack);
        this.tipView = (TextView) rootView.findViewById(R.id.tvTip);
        this.rootView = rootView;
        this.context = rootView.getContext();
    }

    /**
     * Puts the row into a plain state. It tints and sets the SVG icon from resource ids, sets the
     * title and tag, hides the badge and tip, and undoes any earlier 40% dimming.
     */
    public void setBasicInfo(String title, int svgColor, int icon, int tag) {
        ((SVGImageView) this.iconView).setSvgPaintColor(this.context.getResources().getColor(svgColor));
        ((SVGImageView) this.iconView).setSvgSrc(icon, this.context);
        this.nameView.setText(title);
        this.cashBackView.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
        this.nameView.setAlpha(1f);
        this.iconView.setAlpha(1f);
        this.tipView.setAlpha(1f);
        this.rootView.setTag(tag);
    }

    /**
     * Returns true when the row was disabled with the not-mixture message. The badge argument is
     * null because setBasicInfo has already hidden it.
     */
    public boolean setBasicInfoWithMixture(String title, int svgColor, int icon, int tag, boolean isMixture) {
        setBasicInfo(title, svgColor, icon, tag);
        if (isMixture) {
            applyMaintainText(this.tipView, this.nameView, null, this.iconView, this.context.getString(ctrip.android.pay.light.R.string.pay_not_mixture));
            return true;
        }
        return false;
    }

    public boolean bindViewModel(final ThirdPayViewModel viewModel) {
        // A positive svgColor selects an SVG icon tinted with that color resource. Otherwise icon
        // is treated as an ordinary drawable resource and set as the icon view's background.
        if (viewModel.svgColor > 0) {
            ((SVGImageView) this.iconView).setSvgPaintColor(this.context.getResources().getColor(viewModel.svgColor));
            ((SVGImageView) this.iconView).setSvgSrc(viewModel.icon, this.context);
        } else {
            // plain drawable icon, drawn slightly transparent
            Drawable drawable = this.context.getResources().getDrawable(viewModel.icon);
            // mutate gives this drawable its own state, so the alpha does not change other
            // drawables loaded from the same resource; 229 of 255 is about 90% opacity.
            drawable.mutate().setAlpha(229);
            // setBackground exists from API 16; older platforms use setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= 16) {
                this.iconView.setBackground(drawable);
            } else {
                this.iconView.setBackgroundDrawable(drawable);
            }
        }
        this.tipView.setVisibility(View.GONE);
        this.nameView.setAlpha(1f);
        this.iconView.setAlpha(1f);
        this.tipView.setAlpha(1f);
        this.nameView.setText(viewModel.name);

        if (StringUtil.emptyOrNull(viewModel.activityTitle)) {
            this.cashBackView.setVisibility(View.GONE);
        } else {
            // The badge text goes through PayUtil.truncateTo5 and gets the small white text style
            // before it is shown.
            String cashBack = PayUtil.truncateTo5(viewModel.activityTitle);
            SpannableString strSpanTip = new SpannableString(cashBack);
            strSpanTip.setSpan(new TextAppearanceSpan(this.context, R.style.text_10_ffffff), 0, cashBack.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.cashBackView.setText(strSpanTip);
            this.cashBackView.setVisibility(View.VISIBLE);
        }

        boolean isMaintaining;
        // Maintenance takes precedence over activity content. A maintained row is dimmed, its
        // badge is made invisible and a click shows maintainText as a toast. Only this branch
        // returns true.
        if (viewModel.isMaintain) {
            applyMaintainText(this.tipView, this.nameView, this.cashBackView, this.iconView, viewModel.maintainText);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.showToast(viewModel.maintainText);
                }
            });
            isMaintaining = true;
        } else if (StringUtil.emptyOrNull(viewModel.activityContent)) {
            this.tipView.setVisibility(View.GONE);
            isMaintaining = false;
        } else {
            SpannableString strSpanTip = new SpannableString(viewModel.activityContent);
            strSpanTip.setSpan(new TextAppearanceSpan(this.context, R.style.text_12_ff6600), 0, strSpanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tipView.setText(strSpanTip);
            this.tipView.setVisibility(View.VISIBLE);
            isMaintaining = false;
        }
        this.rootView.setTag(viewModel.tag);
        return isMaintaining;
    }

    /**
     * Gives the same look as bindViewModel for a row without maintenance, but from raw values. The
     * name is a CharSequence so styled text can be passed, and the icon is always an SVG.
     */
    public void bindTexts(CharSequence charSequenceName,  int svgColor, int icon, String cashBackViewText, String tipText, int tag) {
        this.nameView.setText(charSequenceName);
        this.nameView.setAlpha(1f);
        this.iconView.setAlpha(1f);
        this.tipView.setAlpha(1f);

        ((SVGImageView) this.iconView).setSvgPaintColor(this.context.getResources().getColor(svgColor));
        ((SVGImageView) this.iconView).setSvgSrc(icon, this.context);
        this.rootView.setTag(tag);

        if (StringUtil.emptyOrNull(cashBackViewText)) {
            this.cashBackView.setVisibility(View.GONE);
        } else {
            String cashBack = PayUtil.truncateTo5(cashBackViewText);
            SpannableString strSpanTip = new SpannableString(cashBack);
            strSpanTip.setSpan(new TextAppearanceSpan(this.context, R.style.text_10_ffffff), 0, cashBack.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.cashBackView.setText(strSpanTip);
            this.cashBackView.setVisibility(View.VISIBLE);
        }

        if (StringUtil.emptyOrNull(tipText)) {
            this.tipView.setVisibility(View.GONE);
        } else {
            SpannableString strSpanTip = new SpannableString(tipText);
            strSpanTip.setSpan(new TextAppearanceSpan(this.context, R.style.text_12_ff6600), 0, strSpanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tipView.setText(strSpanTip);
            this.tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tipView is the tip, nameView the name, badgeView the cash-back badge and may be null; an
     * empty message hides the tip, but the name and icon are dimmed to 40% either way.
     */
    private void applyMaintainText(TextView tipView, TextView nameView, TextView badgeView, ImageView iconView, String message) {
        // The tip's alpha drops to 40% only when it is shown.
        if (TextUtils.isEmpty(message)) {
            tipView.setVisibility(View.GONE);
        } else {
            SpannableString strSpanTip = new SpannableString(message);
            strSpanTip.setSpan(new TextAppearanceSpan(this.context, R.style.text_12_333333), 0, strSpanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(strSpanTip);
            tipView.setAlpha(0.4f);
            tipView.setVisibility(View.VISIBLE);
        }
        nameView.setAlpha(0.4f);
        iconView.setAlpha(0.4f);
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        if (badgeView != null) badgeView.setVisibility(View.INVISIBLE);
    }
}
