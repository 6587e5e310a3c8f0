/*
 * Builds a form row for a phone number with a button that requests a verification code and then
 * counts down before it can be pressed again. The constructor adds, in order, a number field, a
 * right arrow, a divider and a fixed-width frame. The frame holds the button over a centered pair
 * of loading indicators. The constructor then resumes any countdown still running in the shared
 * RiskCountdownClocks. startVerifyCodeTimer starts a clock and a one-second chain of
 * refreshRunnable and refreshView posts on the handler; resetVerifyBtnImmediately ends it by
 * clearing countingDown and cancelling the clock that riskControl selects, while viewType (0 to 3)
 * picks the texts, indicators and styling each step applies.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.common.util.CountdownClocks;
import ctrip.android.pay.business.common.util.RiskCountdownClocks;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

/**
 * Uses the label and value text views of CtripInfoBar (getmLabelText, getmValueText, mLabelText);
 * the views built here are appended with LinearLayout params, and editText takes width 0 with
 * weight 2 so it grows into the leftover space.
 */
public class PayPhoneGetVerifyView extends CtripInfoBar {

    /** 正常样式 */
    public static final int VERIFY_BTN_STYLE_NORMAL = 0x0100;

    /** 高亮样式*/
    public static final int VERIFY_BTN_STYLE_HIGH_LIGHT = 0x0101;


    /** 记录重新发送按钮的状态 */
    private int verifyBtnStyle = VERIFY_BTN_STYLE_NORMAL;

    /** 记录当前重新发送按钮是否在倒数计时,防止多次重复执行*/
    private boolean countingDown;

    private TextView verifyCodeGetBtn;
    private  ProgressBar progressCircle;
    private FrameLayout progressLayout;
    private SVGImageView arrowView;
    private View divider;

    /**
     * loadingImage shows loadingAnimation and is used by viewTypes 1 and 2, while progressCircle
     * is used by viewTypes 0 and 3.
     */
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    private PayEditText editText;
    /**
     * Chooses whether editText or the inherited value text view is shown and holds the phone
     * number; false by default, so the value text is used.
     */
    private boolean editable = false;
    /**
     * True selects RiskCountdownClocks and false selects CountdownClocks, both for starting and
     * for cancelling; it is still true during the constructor, so the restore there always reads
     * the risk clock.
     */
    private boolean riskControl = true;
    /**
     * Ticks left in the countdown: 60 on a fresh start, read from the risk clock on a restore, and
     * lowered by one in each refreshView.
     */
    private int remainingSeconds;

    /**
     * Bound to the looper of the thread that builds the view, and carries the one-second refresh
     * posts that release clears.
     */
    private Handler handler = new Handler();

    public PayPhoneGetVerifyView(Context context) {
        this(context, null);
    }

    public PayPhoneGetVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化ete控件
        editText = new PayEditText(context);
        editText.setEditorHint(getResources().getString(R.string.pay_phone_no_hint));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setEditTextStyle(R.style.pay_text_16_000000);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setContentDescription("edit_text_description");
        editText.setBackgroundResource(0);
        // Caps the numeric input at 11 characters; setEditMaxLength and initCeibPhoneVerifyCode
        // can change this limit later.
        editText.setInputMaxLength(11);
        editText.setEditorHintColor(getResources().getColor(R.color.pay_color_cccccc));
        editText.setVisibility(GONE);
        if (CtripPayInit.INSTANCE.isCtripAPP()) {
            // Has to follow setEditorHint above, because setEditHintStyle reads the current hint
            // and wraps it in a span.
            setEditHintStyle(R.style.pay_text_14_CCCCCC);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(10.0F);
        addView(editText, layoutParams);


        arrowView = new SVGImageView(context);
        arrowView.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
        arrowView.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, context);
        LinearLayout.LayoutParams svgParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.DP_12),
                (int) getResources().getDimension(R.dimen.DP_12));
        svgParams.rightMargin = DeviceInfoUtil.getPixelFromDip(5.0F);
        arrowView.setVisibility(GONE);
        addView(arrowView, svgParams);

        divider = new View(context);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(getResources().getColor(R.color.pay_color_eeeeee));
        addView(divider, dividerParam);

        progressLayout = new FrameLayout(context);
        addView(progressLayout,
                new LinearLayout.LayoutParams(
                        DeviceInfoUtil.getPixelFromDip(78.0F),
                        LinearLayout.LayoutParams.MATCH_PARENT));

        verifyCodeGetBtn = new CtripTextView(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        verifyCodeGetBtn.setGravity(Gravity.CENTER);
        verifyCodeGetBtn.setText(getResources().getString(R.string.pay_get_verify_code));
        verifyCodeGetBtn.setTextAppearance(context, R.style.pay_text_14_099fde);
        progressLayout.addView(verifyCodeGetBtn, btnParams);

        LinearLayout progressContainer = new LinearLayout(context);
        progressContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        progressLayout.addView(progressContainer, layoutParamsLayout);

        // Inflated without a parent, so its size comes only from the 20dp params added below.
        progressCircle = (ProgressBar) inflate(context, R.layout.pay_progress_circle, null);
        progressCircle.setVisibility(GONE);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.DP_20),
                getResources().getDimensionPixelOffset(R.dimen.DP_20)
        );
        progressContainer.addView(progressCircle, progressLayoutParams);

        //设置加载圈
        loadingImage = new android.widget.ImageView(context);
        loadingImage.setVisibility(GONE);
        // The cast requires the resource to be an AnimationDrawable; it stays stopped until
        // showProgressCircle starts it.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.common_anim_loading);
        loadingImage.setImageDrawable(loadingAnimation);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressContainer.addView(loadingImage, loadingParams);


        // viewType is still 1 here, so this call changes nothing; setViewType later reapplies the
        // style through the reset.
        applyViewTypeStyle();
        // Runs last because resuming a countdown writes to verifyCodeGetBtn, which must already
        // exist.
        restoreCountdown();
    }


    /**
     * 应用样式到editText的提示文字上
     */
    public void setEditHintStyle(@StyleRes int styleResId){
        if(editText != null){
            CharSequence editHintText = editText.getmEditText().getHint();
            SpannableString mSpannaString = new SpannableString(editHintText);
            // The span covers the whole hint, from 0 to its length, so the style applies to every
            // character.
            mSpannaString.setSpan(new TextAppearanceSpan(getContext(),styleResId),0,editHintText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setEditorHint(mSpannaString);
        }
    }

    /**
     * 设置editText的提示文字颜色
     */
    public void setEditHintColor(@ColorInt int color){
        if(editText != null){
            editText.setEditorHintColor(color);
        }
    }


    //获取editText自定义控件
    public PayEditText getCtripEditText() {
        return editText;
    }
    //设置是否有右箭头
    @Override
    public void setHasArrow(boolean value) {
        // arrowView has no initializer and is only assigned partway through the constructor, so a
        // call arriving before that point is ignored.
        if (arrowView != null){
            if (value) {
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
            }
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //倒计时已停止时不再刷新
            if(countingDown) {
                refreshView();
            }
        }
    };

    /**
     * Branches handle 0, 1, 2 and 3. Any other value skips every per-type text and indicator
     * change.
     */
    private int viewType = 1;

    private void restoreCountdown() {
        long nowTime = System.currentTimeMillis();
        // Resumes only the risk clock; a countdown kept in CountdownClocks is not restored here.
        if (RiskCountdownClocks.INSTANCE.isFinished(nowTime)){
            return;
        }
        // The cast to int drops any fraction of what getRemainingTime returns.
        remainingSeconds = (int) RiskCountdownClocks.INSTANCE.getRemainingTime(nowTime);
        startVerifyCodeTimer(true, riskControl);
    }

    /**
     * Only viewType 3 is restyled. It uses a 90x30dp frame with a 10dp right margin and chooses
     * its color and background selectors from verifyBtnStyle, so it must run before that style is
     * reset.
     */
    private void applyViewTypeStyle() {
        switch (viewType) {
            case 3:
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
                lp.rightMargin = DeviceInfoUtil.getPixelFromDip(10.0f);
                lp.width = DeviceInfoUtil.getPixelFromDip(90.0f);
                lp.height = DeviceInfoUtil.getPixelFromDip(30.0f);
                progressLayout.setLayoutParams(lp);
                verifyCodeGetBtn.setGravity(Gravity.CENTER);
                verifyCodeGetBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                verifyCodeGetBtn.setSingleLine();

                if (verifyBtnStyle == VERIFY_BTN_STYLE_NORMAL) {
                    ColorStateList colorStateList = ResourcesCompat.getColorStateList(
                            getResources(), R.color.pay_btn_sms_code_send_text_color_selector, null);
                    verifyCodeGetBtn.setTextColor(colorStateList);
                    verifyCodeGetBtn.setBackgroundResource(R.drawable.pay_btn_sms_code_send_selector);
                } else {
                    ColorStateList colorStateList = ResourcesCompat.getColorStateList(
                            getResources(), R.color.pay_btn_sms_code_send_hightlight_text_color_selector, null);
                    verifyCodeGetBtn.setTextColor(colorStateList);
                    verifyCodeGetBtn.setBackgroundResource(R.drawable.pay_btn_sms_code_send_hightlight_selector);
                }
                break;
            default:
                break;
        }

    }
    /**
     * Returns the button to its idle, clickable state and stops the countdown. countingDown is
     * cleared before the null check, so it is cleared even when the button is missing.
     */
    public void resetVerifyBtnImmediately() {
        countingDown = false;
        if (verifyCodeGetBtn != null) {
            verifyCodeGetBtn.setEnabled(true);
            // Text by type: 2 gets a literal label, 1 and 3 the verify-code string, 0 the modify
            // string and a wrap-content frame; other types keep their current text.
            if (2 == viewType) {
                verifyCodeGetBtn.setText("获取验证码");
            } else if (1 == viewType || viewType == 3) {
                verifyCodeGetBtn.setText(R.string.pay_get_verify_code);
            } else if (viewType == 0) {
                verifyCodeGetBtn.setText(R.string.pay_phone_modify);
                setBtnAttr(LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            //verifyCodeGetBtn是否高亮
            switch (verifyBtnStyle) {
                case VERIFY_BTN_STYLE_HIGH_LIGHT:
                    if (1 == viewType) {
                        verifyCodeGetBtn.setTextAppearance(getContext(), R.style.pay_text_14_ffffff);
                        verifyCodeGetBtn.setBackgroundResource(R.color.pay_get_verify_high_light);
                    }
                    break;
                default:
                    if (2 != viewType && viewType != 3) {
                        verifyCodeGetBtn.setTextAppearance(getContext(), CodeBasedThemeHelper.getStyleId(5));
                        verifyCodeGetBtn.setBackgroundResource(0);
                    }
                    break;
            }
            applyViewTypeStyle();
            // The style lasts for one reset only: HIGH_LIGHT set during a countdown shows when the
            // countdown ends, then drops back to normal.
            verifyBtnStyle = VERIFY_BTN_STYLE_NORMAL;
            // Cancels only the shared clock that riskControl currently selects; the other clock is
            // left as it is.
            if (!riskControl){
                CountdownClocks.INSTANCE.cancel();
            }else {
                RiskCountdownClocks.INSTANCE.cancel();
            }
        }
    }


    public void setVerifyBtnStyle(int verifyBtnStyle) {
        this.verifyBtnStyle = verifyBtnStyle;
        // While counting down the style is only stored. Otherwise it is applied at once, and
        // because the reset restores the text and background, a visible loading image is shown
        // again.
        if (!countingDown) {
            resetVerifyBtnImmediately();
            if (loadingImage != null && loadingImage.getVisibility() == VISIBLE) {
                showProgressCircle();
            }
        }
    }

    public void setGetBtnVisibility(int visibility) {
        if (verifyCodeGetBtn != null) {
            verifyCodeGetBtn.setVisibility(visibility);
        }
    }

    public void setDividerVisibility(int visibility){
        if(divider != null){
            divider.setVisibility(visibility);
        }
    }

    public void setProgressLayoutVisibility(int visibility){
        if(progressLayout != null){
            progressLayout.setVisibility(visibility);
        }
    }

    public TextView getVerifyCodeGetBtn() {
        return verifyCodeGetBtn;
    }

    /**
     * Shows the waiting state for each viewType: 1 greys the background and 2 disables the button,
     * both showing loadingImage; 0 and 3 show progressCircle, and 3 also disables the button and
     * shrinks the circle to 14dp high.
     */
    public void showProgressCircle() {
        if(verifyCodeGetBtn != null) {
            if (2 == viewType) {
                verifyCodeGetBtn.setEnabled(false);
                loadingImage.setVisibility(VISIBLE);
            } else if (1 == viewType) {
                verifyCodeGetBtn.setBackgroundResource(R.color.pay_color_c4c3c3);
                loadingImage.setVisibility(VISIBLE);
            } else if (viewType == 0) {
                verifyCodeGetBtn.setText("");
                progressCircle.setVisibility(VISIBLE);
            } else if (3 == viewType) {
                verifyCodeGetBtn.setEnabled(false);
                //换成自定义进度条
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressCircle.getLayoutParams();
                layoutParams.height = DeviceUtil.getPixelFromDip(14);
                layoutParams.weight = layoutParams.height;
                progressCircle.setLayoutParams(layoutParams);
                progressCircle.setVisibility(VISIBLE);
            }
            // Clears the text for every type, including types outside 0 to 3.
            verifyCodeGetBtn.setText("");
        }
        // The animation starts for every type, even 0 and 3, where loadingImage stays hidden.
        if(loadingAnimation != null){
            loadingAnimation.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        LinearLayout.LayoutParams mLabelParams = (LinearLayout.LayoutParams)(getmLabelText().getLayoutParams());
        // Read from the label's layout params; when they hold MATCH_PARENT or WRAP_CONTENT, which
        // are negative, no x is smaller, so nothing is forwarded.
        int contentwidth = mLabelParams.width;


        if (editText != null) {
            //点击container的左区域，自定义EditText显示键盘
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < contentwidth) {
                // Moves x into editText's area and clamps it at its right edge. For example, with
                // editText from 220 to 600, x 100 becomes 320, and with editText from 500 to 600,
                // x 150 becomes 600.
                if(event.getX() + editText.getLeft() > editText.getRight()){
                    event.setLocation(editText.getRight(), event.getY());
                }else{
                    event.setLocation(event.getX() + editText.getLeft(), event.getY());
                }

                // The event is shifted in place before this call; result stays false, so the row
                // does not intercept and normal dispatch to the children goes on.
                editText.dispatchTouchEvent(event);
            } else {
                result = super.onInterceptTouchEvent(event);
            }
        } else {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    /**
     * Stops the animation, hides both indicators and resets the button, which also clears
     * countingDown and cancels the selected clock.
     */
    public void hideProgressCricle() {
        if(loadingAnimation != null && loadingAnimation.isRunning()){
            loadingAnimation.stop();
        }
        if (loadingImage.getVisibility() == VISIBLE) {
            loadingImage.setVisibility(GONE);
        }
        if (progressCircle.getVisibility() == VISIBLE) {
            progressCircle.setVisibility(GONE);
        }
        resetVerifyBtnImmediately();
    }

    /**
     * 用于启动倒计时
     */
    public boolean startVerifyCodeTimer(boolean isRestore, boolean riskControl) {
        // Stored before anything else so that the reset below cancels, and the start uses, the
        // clock this call asks for.
        this.riskControl = riskControl;
        if (!isRestore) {
            // A fresh start resets first, which clears countingDown and cancels the current clock,
            // so it restarts even in the middle of a countdown. The check at 390 only turns away a
            // restore while a countdown runs.
            hideProgressCricle();
        }
        // 已在计时中则不再重复计时
        if (countingDown) {
            return false;
        }
        if (!isRestore) {
            if (!riskControl){
                // CountdownClocks is given 60 * 1000, while RiskCountdownClocks is given the
                // current time in milliseconds.
                CountdownClocks.INSTANCE.start(60 * 1000);
            }else {
                RiskCountdownClocks.INSTANCE.start(System.currentTimeMillis());
            }
            // 同时设置剩余秒数为60s
            remainingSeconds = 60;
        }
        countingDown = true;
        verifyCodeGetBtn.setEnabled(false);
        if (2 == viewType) {
            // These 60-second texts are replaced right away by the refreshRunnable.run() call
            // below; 3 also drops to 11dp, and the other types get white text on grey.
            verifyCodeGetBtn.setText(String.format("重新获取(%ss)", 60));
        } else if (3 == viewType) {
            verifyCodeGetBtn.setText("60秒后重新发送");
            verifyCodeGetBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11.0F);
        } else {
            verifyCodeGetBtn.setText("60秒后\n重新获取");
            verifyCodeGetBtn.setTextAppearance(getContext(), R.style.pay_text_12_ffffff);
            verifyCodeGetBtn.setBackgroundResource(R.color.pay_color_c4c3c3);
        }
        // Removing pending posts first keeps a single chain; two chains would take two ticks off
        // each second.
        handler.removeCallbacks(refreshRunnable);
        // Runs one tick right away. From 60 the button shows 59, then 58 a second later; a restore
        // that starts at 1 drops to 0 and resets at once.
        refreshRunnable.run();
        return true;
    }


    public EditText getmEditText(){
        return editText.getmEditText();
    }

    public PayEditText getEditText(){
        return editText;
    }

    public void setSendButtonClickListener(OnClickListener listener) {
        verifyCodeGetBtn.setOnClickListener(listener);
    }

    public String getPhoneNo() {
        if (editable) {
            return editText != null ? editText.getEditorText() : null;
        } else {
            // When not editable, the number comes from the inherited value text view and editText
            // is ignored.
            return getmValueText().getText().toString();
        }
    }

    public void setPhoneNo(String phoneNo) {
        // Writes the number to the visible view and empties the other, so getPhoneNo never reads a
        // stale copy.
        if (editable) {
            if (editText != null) {
                editText.setEditorText(phoneNo);
                getmValueText().setText("");
            }
        } else {
            editText.setEditorText("");
            setValueText(phoneNo);
        }
    }

    public void setPhoneNOWithStar(String phoneNo){
        if(!StringUtil.emptyOrNull(phoneNo)) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = phoneNo.length();
            // Masks characters 3 to 6: "13812345678" becomes "138****5678" and "12345678" becomes
            // "123****8". Numbers of 7 or fewer characters are shown unchanged, and empty or null
            // input changes nothing.
            if (length > 7) {
                stringBuilder.append(phoneNo.substring(0, 3));
                stringBuilder.append("****");
                stringBuilder.append(phoneNo.substring(7, length));
            } else {
                stringBuilder.append(phoneNo);
            }

            if (editable) {
                if (editText != null) {
                    editText.setEditorText(stringBuilder);
                    getmValueText().setText("");
                }
            } else {
                editText.setEditorText("");
                setValueText(stringBuilder);
            }
        }
    }

    /**
     * 更新倒计时显示
     */
    public void refreshView() {
        // One tick. It ends the countdown at zero, or shows the new count and schedules the next
        // tick.
        remainingSeconds -= 1;
        // 防止负数
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        if (remainingSeconds == 0) {
            // 重置按钮状态
            resetVerifyBtnImmediately();
        } else {
            // 显示剩余秒数
            if (2 == viewType) {
                verifyCodeGetBtn.setText(String.format("重新获取(%ss)", remainingSeconds));
            } else if (viewType == 3) {
                verifyCodeGetBtn.setText(remainingSeconds + "秒后重新发送");
            } else {
                verifyCodeGetBtn.setText(remainingSeconds + "秒后\n重新获取");
            }
            // Schedules the next tick through refreshRunnable, which checks countingDown before
            // calling back in here.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Showing editText hides the value text and the arrow; the read-only mode does the
        // reverse.
        if (editable) {
            editText.setVisibility(VISIBLE);
            getmValueText().setVisibility(GONE);
            setHasArrow(false);
        } else {
            editText.setVisibility(GONE);
            getmValueText().setVisibility(VISIBLE);
            setHasArrow(true);
        }
    }

    public void setEditMaxLength(final int maxLen) {
        // Sets one LengthFilter of maxLen as the editor's filter array.
        editText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen) {}});
    }


    public void setEditHint(String hint) {
        editText.setEditorHint(hint);
    }

    public void initCeibPhoneVerifyCode() {
        // Switches the field to a 6-character code entry with the verify-code hint.
        setEditMaxLength(6);
        setEditHint(getResources().getString(R.string.pay_input_verify_code));
    }

    /**
     * 清理editText的text，联动清理text
     */
    public void cleanEditorText() {
        editText.setEditorText("");
    }


    public void release() {
        if (handler != null) {
            // Drops all pending refresh posts. countingDown and the clock are left unchanged, so
            // the button stays disabled with its last count.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置editText的文本样式
     */
    public void setEditStyle() {
        editText.setEditTextStyle(R.style.pay_text_16_000000);
        editText.setEditorHintColor(getResources().getColor(R.color.pay_color_9b9b9b));
    }

    /**
     * 设置editText的文本内容样式以及提示文本样式
     */
    public void setEditStyle(@StyleRes int contentTextStyle, @StyleRes int hintTextStyle) {
        if(editText != null) {
            editText.setEditTextStyle(contentTextStyle);
            // Restyles the hint from its plain string, so any span set earlier by setEditHintStyle
            // is replaced.
            editText.setEditTextHintStyle(editText.getmEditText().getHint().toString(), hintTextStyle);
        }
    }

    public void setArrowMargin() {
        // Acts only if the arrow is visible at the time of the call, widening its right margin
        // from 5 to 10dp.
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(10.0f);
            arrowView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 对combineView的内容View做样式调整
     */
    public void setContentViewStyle() {
        //调整progressLayout的位置
        if (progressLayout != null) {
            // Resizes the button frame to 90x28dp with a 9dp bottom margin.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
            lp.bottomMargin = DeviceInfoUtil.getPixelFromDip(9.0f);
            lp.width = DeviceInfoUtil.getPixelFromDip(90.0f);
            lp.height = DeviceInfoUtil.getPixelFromDip(28.0f);
            progressLayout.setLayoutParams(lp);
        }
        //改变button的样式
        if (verifyCodeGetBtn != null) {
            verifyCodeGetBtn.setGravity(Gravity.CENTER);
            verifyCodeGetBtn.setTextColor(Color.WHITE);
            verifyCodeGetBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            verifyCodeGetBtn.setSingleLine();
            verifyCodeGetBtn.setBackgroundResource(R.drawable.pay_btn_blue_selector);
        }
        if (editText != null) {
            editText.setEditTextMatch();
            editText.setPadding(0,0,0,DeviceInfoUtil.getPixelFromDip(12.0f));
        }
        if (mLabelText != null){
            // The label is bottom-aligned and given the same 12dp bottom padding as editText
            // above.
            mLabelText.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)mLabelText.getLayoutParams();
            labelParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mLabelText.setLayoutParams(labelParams);
            mLabelText.setPadding(0,0,0,DeviceInfoUtil.getPixelFromDip(12.0f));
        }
    }

    public void setBtnAttr(int width) {
        // Right- and center-aligns the button frame at the given width, and gives the button a
        // DP_10 margin on each side; viewType 0 resets call it with WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.width = width;
        FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams)verifyCodeGetBtn.getLayoutParams();
        if (btnParams != null) {
            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.DP_10);
            btnParams.leftMargin = margin;
            btnParams.rightMargin = margin;
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Resets so the button takes the new type's text and style; indicators that are already
        // shown are left as they are.
        resetVerifyBtnImmediately();
    }

    public void setRiskControl(boolean riskControl) {
        // Only stored. startVerifyCodeTimer overwrites it with its own argument, so this value
        // decides which clock a reset cancels.
        this.riskControl = riskControl;
    }

}
