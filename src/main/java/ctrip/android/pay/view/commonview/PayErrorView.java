/*
 * Shows a field's error state as a divider line with a red icon-and-text row beneath it.
 * setErrorViewShow makes the divider red and 3 px high, fills in the text and shows the row.
 * setErrorViewGone puts back the 1 px divider color, clears the text and hides the row again. The
 * row is hidden with INVISIBLE, not GONE, so it keeps its space and the view's height stays the
 * same in both states.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.business.util.DeviceInfoUtil;

public class PayErrorView extends LinearLayout {

    private LinearLayout messageRow = null;
    private TextView errorText = null;
    private View dividerView = null;

    public PayErrorView(Context context) {
        super(context);

        init();
    }


    public void init() {
        // One params object serves both setLayoutParams and addView for the row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
        // 添加分割线
        addDividerView();

        messageRow = new LinearLayout(getContext());
        messageRow.setGravity(Gravity.TOP);
        messageRow.setLayoutParams(params);
        messageRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(messageRow, params);

        // 添加svg
        SVGImageView svgImageView = new SVGImageView(getContext());
        svgImageView.setSvgPaintColor(getResources().getColor(R.color.pay_color_fa3535));
        svgImageView.setSvgSrc(R.raw.pay_draw_delete_icon, getContext());
        // 根据svg显示正确比例
        LayoutParams svgParams = new LayoutParams(
                getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12),
                getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12));
        // Moves the 12dp icon down 3dp from the top of the row.
        svgParams.topMargin = DeviceInfoUtil.getPixelFromDip(3.0f);
        svgImageView.setLayoutParams(svgParams);
        messageRow.addView(svgImageView);

        // 添加红色文本
        errorText = new TextView(getContext());
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_3);
        errorText.setTextAppearance(getContext(), R.style.pay_12_fa3535);
        // A minimum of one line keeps the row one line tall even when the text is empty.
        errorText.setMinLines(1);
        messageRow.addView(errorText, textViewParams);

        // 初始隐藏错误消息块
        messageRow.setVisibility(View.INVISIBLE);
    }

    private void addDividerView() {
        dividerView = new View(getContext());
        // A height of 1 is in raw pixels, not dp.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerView.setBackgroundColor(getResources().getColor(ctrip.android.pay.business.R.color.pay_ui_bg_divider));
        addView(dividerView, params);
    }

    public void setErrorViewShow(String errorString) {
        applyErrorState(errorString, true);
    }

    public void setErrorViewGone() {
        applyErrorState("", false);
    }

    /**
     * 应用错误提示状态
     * @param show 是否显示
     */
    private void applyErrorState(String errorString, boolean show) {
        if (show) {
            // The 3 is in raw pixels, like the 1 px default height.
            setDividerColorAndHeight(R.color.pay_color_fa3535, 3);
            messageRow.setVisibility(View.VISIBLE);
            errorText.setText(errorString);
        } else if (messageRow.getVisibility() != View.INVISIBLE) {
            setDividerColorAndHeight(ctrip.android.pay.business.R.color.pay_ui_bg_divider, 1);
            errorText.setText("");
            messageRow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置color/height属性
     */
    private void setDividerColorAndHeight(int color, int height) {
        if (dividerView != null) {
            dividerView.setBackgroundColor(getResources().getColor(color));
            // Changes the divider's current layout params in place instead of creating new ones.
            dividerView.getLayoutParams().height = height;
        }
    }
}
