/*
 * Shows a wallet on/off switch with a no-voucher warning that expands when the switch is turned on
 * and collapses when it is turned off. The constructors chain to the three-argument one, which
 * inflates the layout and binds the views. The warning is first made visible so it can be
 * measured. After the first global layout, its height is stored, its visibility is set from
 * checked, and only then is the switch listener installed. From that point, each switch change
 * runs animateWarning and then the outside listener set through setToggleCheckedListener.
 */
package ctrip.android.pay.fastpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayAnimationUtilKt;

/**
 * 新支付页钱包开关
 */
public class FastPayWalletControlView extends RelativeLayout {

    public FastPayWalletControlView(Context context) {
        this(context, null);
    }

    public FastPayWalletControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastPayWalletControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pay_layout_fast_pay_wallet,this);
        bindViews();
    }

    /**
     * Mirrors the last value given to setToggleChecked. It is read only once, in the first layout
     * callback, to set the warning's starting visibility.
     */
    private boolean checked;
    private ToggleButton walletSwitch;
    private LinearLayout noVoucherWarning;
    private Space spacer;
    private TextView walletHint;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * The warning's full height, used as the target of the expand animation. It stays 0 until the
     * first layout pass has run.
     */
    private int warningHeight = 0;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    private void bindViews(){
        walletSwitch = findViewById(R.id.pay_fast_pay_wallet_switch);
        noVoucherWarning = findViewById(R.id.pay_fast_pay_wallet_no_voucher_warning);
        spacer = findViewById(R.id.pay_fast_pay_space);
        walletHint = findViewById(R.id.pay_fast_pay_use_wallet_hint);

        // Forced visible because a GONE view is not laid out, which would leave its measured
        // height at 0 and give the expand animation nothing to grow to.
        noVoucherWarning.setVisibility(VISIBLE);
        ViewTreeObserver obs = noVoucherWarning.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height capture and listener setup
                // happen exactly once and later layouts do not reset the warning.
                noVoucherWarning.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                warningHeight = noVoucherWarning.getMeasuredHeight();

                noVoucherWarning.setVisibility(checked ? VISIBLE : GONE);

                // Installed only after the height is known, so setToggleChecked calls made before
                // the first layout change the switch without animating. The starting state comes
                // from the visibility set just above.
                walletSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        animateWarning(isChecked);

                        if (null != checkedChangeListener) {
                            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置钱包提示文案
     */
    public void setTvWalletTitle(String walletTips){
        walletHint.setText(walletTips);
    }

    /**
     * 设置中间空白间距是否显示
     */
    public void setSpaceIsVisible(boolean visible){
        spacer.setVisibility(visible ? VISIBLE : GONE);
    }

    private void animateWarning(boolean isChecked){
        if (isChecked) {
            noVoucherWarning.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = noVoucherWarning.getLayoutParams();
            // The height is set to 0 before the animation starts, so the warning grows from
            // nothing up to warningHeight instead of jumping to full size.
            lp.height = 0;
            Animation expandAnimation = PayAnimationUtilKt.createExpandAnimation(noVoucherWarning,
                    warningHeight,
                    300,
                    0);
            noVoucherWarning.startAnimation(expandAnimation);
        } else {
            // Re-measured before collapsing, so the next expand uses the warning's current height
            // rather than the one captured at first layout.
            warningHeight = noVoucherWarning.getMeasuredHeight();
            Animation narrowAnimation = PayAnimationUtilKt.createNarrowAnimation(noVoucherWarning,
                    0,
                    300,
                    0);
            narrowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The warning is set to GONE only after the collapse finishes, so it keeps its
                    // place in the layout while it shrinks.
                    noVoucherWarning.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            noVoucherWarning.startAnimation(narrowAnimation);
        }
    }

    /**
     * Only passes the value on to setToggleChecked.
     */
    public void initToggleChecked(boolean hasGiftCardInfoToReadFromLocal) {
        setToggleChecked(hasGiftCardInfoToReadFromLocal);
    }

    public void setToggleChecked(boolean isChecked) {
        // walletSwitch is bound in the constructor. If it were missing, checked would not be
        // updated either.
        if (null != walletSwitch) {
            this.checked = isChecked;
            // Once the layout listener has installed the switch handler, this triggers
            // animateWarning and the outside listener whenever the value differs from the switch's
            // current state.
            walletSwitch.setChecked(isChecked);
        }
    }

    public void setToggleCheckedListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // Only one listener is kept, and a new call replaces the previous one. It runs after the
        // warning animation has been started.
        this.checkedChangeListener = checkedChangeListener;
    }

}
