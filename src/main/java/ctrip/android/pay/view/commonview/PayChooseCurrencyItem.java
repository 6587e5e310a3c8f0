/*
 * Builds one selectable currency row: a 64dp text column with a currency line and an optional
 * payment line, a 22dp SVG check icon at the right, and a 0.5dp divider at the bottom. Whether the
 * row is selected is kept only in the icon's selected flag, and refreshIcon redraws the SVG to
 * match. Once a listener is set, a tap on an unselected row selects it and then calls that
 * listener. A tap on a row that is already selected does nothing, and clearSelected is the only
 * way back to unselected. The layoutParams field is reused as scratch by each build step.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.foundation.util.DeviceUtil;

public class PayChooseCurrencyItem extends RelativeLayout {

    public PayChooseCurrencyItem(Context context, String currencyString, String paymentString) {
        super(context);
        setupLayout(currencyString, paymentString);
    }
    /**
     * Field initializers run after super(context) but before the rest of the constructor, so these
     * null values are set before setupLayout builds the views.
     */
    private LayoutParams layoutParams = null;
    private SVGImageView iconView = null;

    private void setupLayout(String currencyString, String paymentString) {
        // 左侧信息栏
        addTextColumn(currencyString, paymentString);
        // 右侧选择按钮
        addIconView();
        // 底部分割线
        addDividerLine();
    }

    /**
     * 左侧信息栏
     */
    private void addTextColumn(String currencyString, String paymentString) {
        LinearLayout textLayout = new LinearLayout(getContext());
        // This id is the anchor the icon and divider use for their RelativeLayout rules.
        textLayout.setId(R.id.pay_front_choose_currency_item_id);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.DP_64));
        addView(textLayout, layoutParams);
        // 文本栏
        LinearLayout textColumn = new LinearLayout(getContext());
        textColumn.setOrientation(LinearLayout.VERTICAL);
        // The currency line uses a style from the business module's resources, while the payment
        // line uses this module's.
        TextView currencyText = createTextView(currencyString, ctrip.android.pay.business.R.style.pay_16_222222);
        textColumn.addView(currencyText);
        // Payment存在，加当前字段
        if (!TextUtils.isEmpty(paymentString)) {
            TextView paymentText = createTextView(paymentString, R.style.pay_14_999999);
            textColumn.addView(paymentText);
        }
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayout.addView(textColumn, layoutParams);

    }

    /**
     * 创建TextView
     */
    private TextView createTextView(String text, int textStyle) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextAppearance(getContext(), textStyle);
        return textView;
    }

    /**
     * 使用SVGImageView开关
     */
    private void addIconView() {
        iconView = new SVGImageView(getContext());
        // A new icon is unselected, so this draws the unselected SVG.
        refreshIcon();
        // 给定position/大小
        layoutParams = new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.DP_22),
                getResources().getDimensionPixelOffset(R.dimen.DP_22));
        // The text layout fills the width, so aligning to its right edge puts the icon at the
        // row's right side.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.pay_front_choose_currency_item_id);
        // CENTER_VERTICAL is a boolean rule, so the non-zero id here just counts as true.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.pay_front_choose_currency_item_id);
        addView(iconView, layoutParams);

    }

    /**
     * 底部分割线
     */
    private void addDividerLine() {
        View dividerLine = new View(getContext());
        int m_color = getResources().getColor(R.color.pay_color_ececec);
        dividerLine.setBackgroundColor(m_color);
        // 底部、大小设置
        int m_height = DeviceUtil.getPixelFromDip(0.5f);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, m_height);
        // Aligned to the bottom of the 64dp text layout, so the divider overlaps the row's last
        // pixels instead of adding height.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.pay_front_choose_currency_item_id);
        addView(dividerLine, layoutParams);
    }

    /**
     * 刷新状态
     */
    private void refreshIcon() {
        if (iconView != null) {
            // Both states use the same paint color; only the SVG source changes.
            iconView.setSvgPaintColor(getResources().getColor(R.color.pay_color_19a0f0));
            int iconId = (iconView.isSelected()) ? R.raw.pay_choose_btn_select_svg
                    : R.raw.pay_choose_btn_unselect_svg;
            iconView.setSvgSrc(iconId, getContext());
        }
    }

    /**
     * 点击监听
     */
    public void setItemClickListener(final OnClickListener l) {
        // The icon always exists by now because the constructor adds it, so this always installs
        // the listener.
        if(iconView != null) {
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only the change from unselected to selected is handled, so the listener
                    // fires once per selection.
                    if (iconView != null && !iconView.isSelected()) {
                        iconView.setSelected(true);
                        refreshIcon();
                        if (l != null) {
                            l.onClick(view);
                        }
                    }
                }
            });
        }
    }

    public boolean isBtnSelected() {
        if(iconView != null) {
            return iconView.isSelected();
        }
        return false;
    }

    public void clearSelected() {
        // Redraws only when the state really changes.
        if(iconView != null && iconView.isSelected()) {
            iconView.setSelected(false);
            refreshIcon();
        }
    }
}
