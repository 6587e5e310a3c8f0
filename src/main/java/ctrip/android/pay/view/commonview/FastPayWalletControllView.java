/*
 * Builds a row in code for the fast-pay wallet setting, with a vertically centred text column on
 * the left (a title above a smaller hint) and a fixed-size toggle pinned to the right edge. The
 * one- and two-argument constructors chain into the three-argument one, which stores the context
 * and builds every child straight away, so the toggle exists before any public method can run.
 * Callers drive the row only through the toggle's checked state and its change listener.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.pay.fastpay.widget.FastPayToggleButton;

public class FastPayWalletControllView extends RelativeLayout{

    private Context context;

    private FastPayToggleButton walletToggle;

    public FastPayWalletControllView(Context context) {
        this(context, null);
    }

    public FastPayWalletControllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastPayWalletControllView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The left column is a vertical LinearLayout with a DP_15 left margin, centred vertically in
     * the row. The title's id is also read by the hint's BELOW rule.
     */
    private void initViews(){
        LinearLayout lyLeft = new LinearLayout(context);
        lyLeft.setOrientation(LinearLayout.VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView tvTitle = new TextView(context);
        tvTitle.setId(R.id.fast_pay_use_wallet_hint);
        tvTitle.setText(R.string.pay_fast_pay_use_wallet_hint);
        applyTextStyle(tvTitle, R.style.pay_text_18_384A5E);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.rightMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        lyLeft.addView(tvTitle, lp1);

        TextView tvHint = new TextView(context);
        tvHint.setText(R.string.pay_fast_pay_use_wallet_no_voucher);
        applyTextStyle(tvHint, R.style.pay_text_12_9AB1CD);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_2);
        lp2.addRule(BELOW, tvTitle.getId());
        lyLeft.addView(tvHint, lp2);

        addView(lyLeft, leftParams);

        // The toggle's box comes from the DP_36 by DP_22 dimension resources rather than
        // wrap-content, so the selector background is stretched to that size.
        walletToggle = new FastPayToggleButton(context);
        walletToggle.setBackgroundResource(R.drawable.pay_fast_pay_wallet_setting_selector);
        LayoutParams rightParams = new LayoutParams(this.getResources().getDimensionPixelOffset(R.dimen.DP_36), this.getResources().getDimensionPixelOffset(R.dimen.DP_22));
        rightParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_12);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(walletToggle, rightParams);
    }

    /**
     * setTextAppearance(int) exists only from API 23, so older releases use the two-argument form
     * with the stored context.
     */
    private void applyTextStyle(TextView tv, @StyleRes int styleId) {
        if (Build.VERSION.SDK_INT >= 23) {
            tv.setTextAppearance(styleId);
        } else {
            tv.setTextAppearance(context, styleId);
        }
    }

    public void setToggleChecked(boolean isChecked) {
        if (walletToggle != null) {
            walletToggle.setChecked(isChecked);
        }
    }

    /**
     * A null listener is ignored rather than passed on, so this method cannot remove a listener
     * once one has been set.
     */
    public void setToggleCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        if (walletToggle != null && checkedListener != null) {
            walletToggle.setOnCheckedChangeListener(checkedListener);
        }
    }
}
