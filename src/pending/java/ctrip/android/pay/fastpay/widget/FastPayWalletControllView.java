/*
 * Builds a row in code: a vertical stack on the left holds a wallet-use hint over a smaller
 * no-voucher hint, and a toggle button sits on the right, with both sides vertically centered.
 * Every constructor funnels into the three-argument one, which stores the context and then calls
 * initLayout. The public setters act on the views created there. Text styles go through
 * applyTextAppearance so the right setter is used for the running API level.
 */
package ctrip.android.pay.fastpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;

public class FastPayWalletControllView extends RelativeLayout {
    private Context context;
    private TextView noVoucherHint;
    private FastPayToggleButton toggleButton;

    public FastPayWalletControllView(Context context) {
        this(context, null);
    }

    public FastPayWalletControllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastPayWalletControllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initLayout, because initLayout and applyTextAppearance read this
        // field to create and style the child views.
        this.context = context;
        initLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void initLayout() {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams linearLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin insets the text stack from the row's left edge, and CENTER_VERTICAL
        // keeps it level with the toggle.
        linearLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        linearLp.addRule(CENTER_VERTICAL);

        TextView hintText = new TextView(context);
        hintText.setId(R.id.fast_pay_use_wallet_hint);
        hintText.setText(R.string.pay_fast_pay_use_wallet_hint);
        applyTextAppearance(hintText, R.style.pay_text_18_384A5E);

        LayoutParams hintTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintTextLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        linearLayout.addView(hintText, hintTextLp);


        // Kept in a field so setWalletSubViewVisibility can show or hide it later; the vertical
        // LinearLayout places it under hintText.
        noVoucherHint = new TextView(context);
        noVoucherHint.setText(R.string.pay_fast_pay_use_wallet_no_voucher);
        applyTextAppearance(noVoucherHint, R.style.pay_text_12_9AB1CD);

        LayoutParams witchTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        witchTextLp.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_2);
        witchTextLp.addRule(BELOW, R.id.fast_pay_use_wallet_hint);
        linearLayout.addView(noVoucherHint, witchTextLp);

        addView(linearLayout, linearLp);

        toggleButton = new FastPayToggleButton(context);
        toggleButton.setBackgroundResource(R.drawable.pay_fast_pay_wallet_setting_selector);
        // The toggle gets a fixed pixel size from dimension resources, so its background selector
        // drawable is sized to it rather than to any content.
        LayoutParams toggleLp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_36), getResources().getDimensionPixelOffset(R.dimen.DP_22));
        toggleLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        toggleLp.addRule(ALIGN_PARENT_RIGHT);
        toggleLp.addRule(CENTER_VERTICAL);
        addView(toggleButton, toggleLp);
    }

    private void applyTextAppearance(TextView textView, @StyleRes int styleRes) {
        // API 23 added the single-argument setTextAppearance, and older versions only offer the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(styleRes);
        } else {
            textView.setTextAppearance(context, styleRes);
        }
    }

    public void setToggleChecked(boolean isChecked) {
        if (toggleButton != null) {
            toggleButton.setChecked(isChecked);
        }
    }

    public void setToggleCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if (null != toggleButton && listener != null)
            toggleButton.setOnCheckedChangeListener(listener);
    }

    public void setWalletSubViewVisibility(int visibility) {
        // There is no null check here, because the constructor has already created noVoucherHint
        // through initLayout.
        noVoucherHint.setVisibility(visibility);
    }
}
