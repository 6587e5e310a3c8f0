/*
 * Builds a one-row input bar on top of CtripInfoBar. On the left is a phone or code editor with an
 * optional arrow; then comes a divider and a fixed-width button area whose label sits under a
 * loading indicator. In editable mode the editor is shown, and otherwise the inherited value text
 * shows the number. Callers attach the button listener, call showProgressCircle while a request
 * runs, and end it with startVerifyCodeTimer or hideProgressCricle. The countdown posts
 * refreshRunnable on one Handler once a second until it reaches zero, and then
 * resetVerifyBtnImmediately restores the idle button for the current viewType.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.StyleRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

public class PayPhoneGetVerifyView extends CtripInfoBar {
    public static final int VERIFY_BTN_STYLE_HIGH_LIGHT = 0x101;
    public static final int VERIFY_BTN_STYLE_NORMAL = 0x100;
    /**
     * Static, so a style set on any instance is seen by every instance; resetVerifyBtnImmediately
     * puts it back to normal after applying it, so a highlight lasts only until the next reset.
     */
    private static int verifyBtnStyle = VERIFY_BTN_STYLE_NORMAL;
    /**
     * 是否正在进行验证码事件倒计时
     */
    private boolean timerRunning;
    /**
     * 剩余秒数
     */
    private int countdownSeconds;
    /**
     * 控制hint内容是否可编辑
     */
    private boolean editable = false;
    /**
     * One countdown tick. The timerRunning check lets a tick still queued after a reset end the
     * loop without touching the button.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerRunning) {
                refreshView();
            }
        }
    };
    private TextView verifyCodeGetBtn; // 验证码获取倒计时
    private View dividerView; // 中间分割线
    /**
     * Created on the thread that builds the view, so every countdown tick runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private FrameLayout btnLayout; // 验证码获取布局
    private SVGImageView arrowView; // 编辑框右边箭头
    private ProgressBar progressBar; // 仅在viewType为0时显示的progressbar
    /**
     * Picks the button layout. Type 2 uses one-line countdown text and the loading image; type 1,
     * the default, uses a gray background with the loading image; type 0 shows a modify label and
     * the progressBar. Other values match no branch.
     */
    private int viewType = 1;
    private PayEditText editText;
    /**
     * loading
     */
    private ImageView loadingImage; //Progress菊花图
    private AnimationDrawable loadingAnim;//Progress菊花图动画

    public PayPhoneGetVerifyView(Context context) {
        this(context, null);
    }

    public PayPhoneGetVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The editor starts hidden with an 11-digit numeric limit; setEditable(true) shows it in
        // place of the inherited value text.
        editText = new PayEditText(context);
        editText.setEditorHint(getResources().getString(R.string.pay_phone_no_hint));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setEditTextStyle(R.style.text_16_000000);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setContentDescription("edit_text_description");
        editText.setBackgroundResource(0);
        editText.setInputMaxLength(11);
        editText.setEditorHintColor(getResources().getColor(R.color.ui_edit_hint));
        editText.setVisibility(View.GONE);

        // Runs after the hint is set, because it restyles whatever hint text the editor holds at
        // that moment.
        setEditHintStyle(R.style.text_14_000000_dip);

        // Width 0 with weight 2 lets the editor take the space left after the fixed-size arrow,
        // divider and 78dp button area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(10);
        addView(editText, params);


        arrowView = new SVGImageView(context);
        arrowView.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
        arrowView.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.dimen_12dp), (int) getResources().getDimension(R.dimen.dimen_12dp));
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(5);
        arrowView.setVisibility(View.GONE);
        addView(arrowView, layoutParams);

        dividerView = new View(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DeviceInfoUtil.getPixelFromDip(1),
                LinearLayout.LayoutParams.MATCH_PARENT);
        dividerView.setBackgroundColor(getResources().getColor(R.color.ui_bg_divider));
        addView(dividerView, layoutParams1);

        btnLayout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DeviceInfoUtil.getPixelFromDip(78),
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(btnLayout, layoutParams2);

        verifyCodeGetBtn = new CtripTextView(context);
        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        verifyCodeGetBtn.setGravity(Gravity.CENTER);
        verifyCodeGetBtn.setText(getResources().getString(R.string.sms_get_verify_code));
        verifyCodeGetBtn.setTextAppearance(context, R.style.text_14_099fde);
        btnLayout.addView(verifyCodeGetBtn, tempLayoutParams);

        // Added to the FrameLayout after the button, so the centered progressBar and loadingImage
        // draw on top of the button label; the progress methods clear the label while they show.
        LinearLayout tempLayout = new LinearLayout(context);
        tempLayout.setGravity(Gravity.CENTER);
        btnLayout.addView(tempLayout, tempLayoutParams);

        progressBar = (ProgressBar) inflate(context, R.layout.pay_progress_circle, null);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.DP_20), getResources().getDimensionPixelOffset(R.dimen.DP_20));
        tempLayout.addView(progressBar, proParams);

        loadingImage = new ImageView(context);
        loadingImage.setVisibility(View.GONE);
        // The cast requires common_anim_loading to resolve to an animation-list drawable; this one
        // instance is started and stopped by the progress methods.
        loadingAnim = (AnimationDrawable) getResources().getDrawable(R.anim.common_anim_loading);
        loadingImage.setImageDrawable(loadingAnim);
        LinearLayout.LayoutParams loadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tempLayout.addView(loadingImage, loadParams);
    }

    /**
     * Wraps the whole current hint in a TextAppearanceSpan, so only the hint takes the style and
     * typed text does not; an empty hint gives a span of length 0.
     */
    public void setEditHintStyle(int textAppearStyle) {
        if (editText != null) {
            CharSequence hintStr = editText.getmEditText().getHint();
            SpannableString hintStrSpan = new SpannableString(hintStr);
            TextAppearanceSpan span = new TextAppearanceSpan(getContext(), textAppearStyle);
            hintStrSpan.setSpan(span, 0, hintStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setEditorHint(hintStrSpan);
        }
    }

    public void setEditHintColor(int HintColor) {
        if (editText != null) {
            editText.setEditorHintColor(HintColor);
        }
    }

    public PayEditText getCtripEditText() {
        return editText;
    }

    @Override
    public void setHasArrow(boolean hasArrow) {
        if (arrowView != null) {
            if (hasArrow) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the countdown state and returns the button to its idle label and look for the current
     * viewType. For viewType 0 the button area also becomes WRAP_CONTENT wide through setBtnAttr.
     */
    public void resetVerifyBtnImmediately() {
        timerRunning = false;
        if (verifyCodeGetBtn == null) {
            return;
        }
        verifyCodeGetBtn.setEnabled(true);
        if (2 == viewType) {
            verifyCodeGetBtn.setText("获取验证码");
        } else if (1 == viewType) {
            verifyCodeGetBtn.setText(R.string.sms_get_verify_code);
        } else if (viewType == 0) {
            verifyCodeGetBtn.setText(R.string.pay_phone_modify);
            setBtnAttr(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Highlight restyles only viewType 1; normal restyles every type except 2, which keeps its
        // present appearance.
        switch (verifyBtnStyle) {
            case VERIFY_BTN_STYLE_HIGH_LIGHT:
                if (1 == viewType) {
                    verifyCodeGetBtn.setTextAppearance(getContext(), R.style.text_14_ffffff);
                    verifyCodeGetBtn.setBackgroundResource(R.color.pay_get_verify_high_light);
                }
                break;
            case VERIFY_BTN_STYLE_NORMAL:
            default:
                if (2 != viewType) {
                    verifyCodeGetBtn.setTextAppearance(getContext(), CodeBasedThemeHelper.getStyleId(5));
                    verifyCodeGetBtn.setBackgroundResource(0);
                }
                break;
        }
        // Clears the shared static style, so the next reset on any instance uses normal unless
        // setVerifyBtnStyle is called again.
        verifyBtnStyle = VERIFY_BTN_STYLE_NORMAL;
    }

    /**
     * 样式和当前动画效果保持一致
     */
    public void setVerifyBtnStyle(int style) {
        verifyBtnStyle = style;
        // During a countdown the style is only stored and takes effect when the countdown ends.
        // Otherwise the reset restores text and background, so a visible loading image is passed
        // through showProgressCircle again to keep the loading look.
        if (!timerRunning) {
            resetVerifyBtnImmediately();
            if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
                showProgressCircle();
            }
        }
    }

    public void setGetBtnVisibility(int visibility) {
        if (verifyCodeGetBtn != null) {
            verifyCodeGetBtn.setVisibility(visibility);
        }
    }

    public void setDividerVisibility(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    public void setProgressLayoutVisibility(int visibility) {
        if (btnLayout != null) {
            btnLayout.setVisibility(visibility);
        }
    }

    public TextView getVerifyCodeGetBtn() {
        return verifyCodeGetBtn;
    }

    /**
     * 出现Progress; 按钮消失
     */
    public void showProgressCircle() {
        // Only viewType 2 disables the button here; for 0 and 1 it stays enabled with empty text.
        // The animation starts even for viewType 0, where the loading image stays hidden.
        if (verifyCodeGetBtn != null) {
            if (2 == viewType) {
                verifyCodeGetBtn.setEnabled(false);
                loadingImage.setVisibility(View.VISIBLE);
            } else if (1 == viewType) {
                verifyCodeGetBtn.setBackgroundResource(R.color.light_gray4);
                loadingImage.setVisibility(View.VISIBLE);
            } else if (viewType == 0) {
                verifyCodeGetBtn.setText("");
                progressBar.setVisibility(View.VISIBLE);
            }
            verifyCodeGetBtn.setText("");
        }
        if (loadingAnim != null) {
            loadingAnim.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // A touch that starts left of the label's laid-out width goes straight to the editor,
        // shifted by the editor's left edge and capped at its right edge. Example: width 100,
        // editor left 120, right 400, touch x 40 gives x 160. MATCH_PARENT and WRAP_CONTENT widths
        // are negative, so the branch never runs for a non-negative x. Returning false lets the
        // event reach the children too.
        LayoutParams layoutParams = (LayoutParams) getmLabelText().getLayoutParams();
        int labelWidth = layoutParams.width;
        if (editText != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < labelWidth) {
            float x = ev.getX() + editText.getLeft();
            ev.setLocation(x > editText.getRight() ? editText.getRight() : x
                    , ev.getY());
            editText.dispatchTouchEvent(ev);
            result = false;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    /**
     * 获取验证码按钮恢复，Progress消失
     */
    public void hideProgressCricle() {
        // Stops and hides both indicators whatever the viewType, then resets the button. The reset
        // also clears timerRunning, so calling this during a countdown ends it.
        if (loadingAnim != null) {
            if (loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
        }
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        resetVerifyBtnImmediately();//显示获取验证码，不然会出现获取验证码未出现
    }

    /**
     * Returns true only when a new 60 s countdown starts. A second call while running returns
     * false and changes nothing. The button must already
     * exist; there is no null check here.
     */
    public boolean startVerifyCodeTimer() {
        boolean nextStep = false;
        if (timerRunning) {
            return nextStep;
        }
        // Clears any loading state first; timerRunning is already false here, so the check below
        // always passes.
        hideProgressCricle();
        if (!timerRunning) {
            timerRunning = true;
            verifyCodeGetBtn.setEnabled(false);
            // viewType 2 keeps its current text style; other types switch to white 12-style text
            // on gray for the countdown.
            if (2 == viewType) {
                verifyCodeGetBtn.setText(String.format("重新获取(%ss)", 60));
            } else {
                verifyCodeGetBtn.setText("60秒后\n重新获取");
                verifyCodeGetBtn.setTextAppearance(getContext(), R.style.text_12_ffffff);
                verifyCodeGetBtn.setBackgroundResource(R.color.light_gray4);
            }

            countdownSeconds = 60;
            // The first tick runs synchronously and decrements straight away, so the display shows
            // 59 at once. That "59" overwrites the "60" text set just above. A tick still queued
            // from an earlier countdown is removed first, so only one loop runs.
            handler.removeCallbacks(refreshRunnable);
            refreshRunnable.run();
            nextStep = true;
        }
        return nextStep;
    }

    public EditText getmEditText() {
        return editText.getmEditText();
    }

    public PayEditText getEditText(){
        return editText;
    }

    public void setSendButtonClickListener(OnClickListener listener) {
        verifyCodeGetBtn.setOnClickListener(listener);
    }

    /**
     * Reads from whichever view the editable flag makes visible; null comes back only when
     * editable and no editor exists, which the constructor prevents.
     */
    public String getPhoneNo() {
        if (editable) {
            if (editText != null) {
                return editText.getEditorText();
            }
        } else {
            return getmValueText().getText().toString();
        }
        return null;
    }

    /**
     * Writes to the visible view and empties the other, so the hidden view holds no old number.
     */
    public void setPhoneNo(String phoneNo) {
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

    public void setPhoneNOWithStar(String phoneNo) {
        if (!StringUtil.emptyOrNull(phoneNo)) {
            StringBuilder store = new StringBuilder();
            int length = phoneNo.length();
            // Masks characters 3 to 6 when the number is longer than 7: 12345678901 becomes
            // 123****8901. Numbers of 7 or fewer characters are shown unmasked, and a null or
            // empty number changes nothing.
            if (length > 7) {
                store.append(phoneNo.substring(0, 3));
                store.append("****");
                store.append(phoneNo.substring(7, length));
            } else {
                store.append(phoneNo);
            }
            if (editable) {
                if (editText != null) {
                    editText.setEditorText(store);
                    getmValueText().setText("");
                }
            } else {
                editText.setEditorText("");
                setValueText(store);
            }
        }
    }

    public void refreshView() {
        // Counts down one second. Above zero it shows the remaining seconds and schedules the next
        // tick in 1000 ms; at zero it resets the button, which stops the loop. From 60 the display
        // runs 59, 58 … 1 and then resets, about 59 seconds after start. The clamp holds the count
        // at 0 if it was already 0.
        countdownSeconds--;
        if (countdownSeconds < 0) {
            countdownSeconds = 0;
        }
        if (countdownSeconds == 0) {
            resetVerifyBtnImmediately();
        } else {
            if (2 == viewType) {
                verifyCodeGetBtn.setText(String.format("重新获取(%ss)", countdownSeconds));
            } else {
                verifyCodeGetBtn.setText(countdownSeconds + "秒后\n重新获取");
            }
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // The assignment inside the condition stores the new flag, then branches on it. The arrow
        // shows only in non-editable mode, next to the value text.
        if (this.editable = editable) {
            editText.setVisibility(View.VISIBLE);
            getmValueText().setVisibility(View.GONE);
            setHasArrow(false);
        } else {
            editText.setVisibility(View.GONE);
            getmValueText().setVisibility(View.VISIBLE);
            setHasArrow(true);
        }
    }

    public void setEditMaxLength(int maxLength) {
        // Replaces the editor's input filters with a single length limit; initCeibPhoneVerifyCode
        // uses 6 for code entry.
        editText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
        }});
    }

    public void setEditHint(String hint) {
        editText.setEditorHint(hint);
    }

    public void initCeibPhoneVerifyCode() {
        setEditMaxLength(6);
        setEditHint(getResources().getString(R.string.pay_input_verify_code));
    }

    public void cleanEditorText() {
        editText.setEditorText("");
    }

    public void release() {
        // Drops every queued tick. timerRunning is left as it is, so startVerifyCodeTimer keeps
        // returning false until a reset clears it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setEditStyle() {
        editText.setEditTextStyle(R.style.text_16_000000);
        editText.setEditorHintColor(getResources().getColor(R.color.light_gray));
    }

    public void setEditStyle(@StyleRes int styleId, @StyleRes int hintStyleId) {
        if (editText != null) {
            editText.setEditTextStyle(styleId);
            // Restyles the hint from its current text; toString drops any spans that
            // setEditHintStyle set earlier.
            editText.setEditTextHintStyle(editText.getmEditText().getHint().toString(), hintStyleId);
        }
    }

    public void setArrowMargin() {
        // Acts only when the arrow is visible, so call it after setHasArrow(true) or
        // setEditable(false).
        if (arrowView != null && arrowView.getVisibility() == View.VISIBLE) {
            LayoutParams params = (LayoutParams) arrowView.getLayoutParams();
            params.rightMargin = DeviceInfoUtil.getPixelFromDip(10);
            arrowView.setLayoutParams(params);
        }
    }

    public void setContentViewStyle() {
        if (btnLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
            params.bottomMargin = DeviceInfoUtil.getPixelFromDip(9);
            params.width = DeviceInfoUtil.getPixelFromDip(90);
            params.height = DeviceInfoUtil.getPixelFromDip(28);
            btnLayout.setLayoutParams(params);
        }
        if (verifyCodeGetBtn != null) {
            verifyCodeGetBtn.setGravity(Gravity.CENTER);
            verifyCodeGetBtn.setTextColor(Color.WHITE);
            verifyCodeGetBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            verifyCodeGetBtn.setSingleLine();
            verifyCodeGetBtn.setBackgroundResource(R.drawable.pay_btn_blue_selector);
        }
        if (editText != null) {
            editText.setEditTextMatch();
            editText.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(12));
        }
        if (mLabelText != null) {
            mLabelText.setGravity(Gravity.BOTTOM);
            LayoutParams params = (LayoutParams) mLabelText.getLayoutParams();
            params.height = LayoutParams.MATCH_PARENT;
            mLabelText.setLayoutParams(params);
            mLabelText.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(12));
        }
    }

    public void setBtnAttr(int width) {
        // Edits the button area's params in place: right-aligned, vertically centered and given
        // the new width. The button itself gets 10dp margins on both sides.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
        linearParams.gravity =
                Gravity.RIGHT
                        | Gravity.CENTER_VERTICAL;
        linearParams.width = width;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verifyCodeGetBtn.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = layoutParams.leftMargin = (int) getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.DP_10);
        }
    }

    public void setViewType(int type) {
        // Resets straight away so the button label and style match the new type.
        viewType = type;
        resetVerifyBtnImmediately();
    }
}
