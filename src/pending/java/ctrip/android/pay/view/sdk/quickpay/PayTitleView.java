/*
 * Title bar for the quick-pay dialogs, laid out as a FrameLayout with a left control, a centred
 * title and a right text button. The boolean passed to the constructor chooses the left control: a
 * 12dp SVG close icon, or a text "cancel" button on the title-bar background. When that flag is
 * set, a left click also sends a Back press to the host activity after the callback runs. No
 * clicks reach the callback until setOnTitleViewClickListener binds all three views. Text and
 * style setters accept partial updates, where a null text or a zero style leaves that part
 * unchanged.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.PayViewUtils;
import ctrip.business.util.DeviceInfoUtil;

public class PayTitleView extends FrameLayout {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Only the boolean constructor sets this. Its field initializer runs after super() and before
     * that constructor's assignment, so the passed value is what initViews reads.
     */
    private boolean finishOnClick = false;

    public PayTitleView (Context context) {
        super(context);
        initViews();
    }

    public PayTitleView (Context context , AttributeSet attrs) {
        super(context , attrs);
        initViews();
    }

    public PayTitleView (Context context , AttributeSet attrs , int defStyle) {
        super(context , attrs , defStyle);
        initViews();
    }

    public PayTitleView (Context context , boolean finishOnClick) {
        super(context);
        this.finishOnClick = finishOnClick;
        initViews();
    }


    private TextView titleText;
    private View leftButton;
    private TextView rightButton;

    /**
     * Children are added left, right, then title. FrameLayout draws later children on top, so the
     * centred title sits above the side buttons wherever they overlap. Each init method assigns
     * its field before the matching addView call.
     */
    private void initViews () {
        if (!finishOnClick) {
            initLeftButton();
        } else {
            initLeftTextButton();
        }
        addView(leftButton);

        initRightButton();
        addView(rightButton);

        initTitleText();
        addView(titleText);
    }

    /**
     * 初始化左侧按钮
     */
    private void initLeftButton () {
        SVGImageView imageView = new SVGImageView(getContext());
        // The icon starts as a fixed 12dp square. setLeftButtonSize later edits these same params
        // to resize it.
        FrameLayout.LayoutParams imageButtonLayoutParams = new FrameLayout.LayoutParams(getResources
                ().getDimensionPixelOffset(R.dimen.dimen_12dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_12dp));
        imageButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        imageView.setLayoutParams(imageButtonLayoutParams);
        imageView.setClickable(true);

        leftButton = imageView;

        // Passes the close icon in both image slots. color_a8c2e1 goes in the normal-colour slot
        // and color_509df4 in the pressed-colour slot.
        setLeftButtonImage(R.color.color_a8c2e1, R.raw.pay_quick_close, R.color.color_509df4, R.raw.pay_quick_close);
    }

    private void initLeftTextButton () {
        // In text mode the whole bar gets the title-bar background, not just the button.
        setBackgroundResource(R.drawable.common_pic_titlebar);
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The 15dp margin is converted to pixels with the current display density.
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(getContext().getResources().getDisplayMetrics(), 15);
        textView.setLayoutParams(params);
        // The setTextAppearance(int) overload exists only from API 23. Older devices need the
        // overload that also takes a Context. The same check appears in the other text setters.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(R.style.text_16_ffffff);
        } else {
            textView.setTextAppearance(getContext(), R.style.text_16_ffffff);
        }
        // setBackground was added in API 16, so earlier versions fall back to
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable
                    .common_btn_title_left_bg_selector));
        } else {
            textView.setBackground(getContext().getResources().getDrawable(R.drawable
                    .common_btn_title_left_bg_selector));
        }
        textView.setClickable(true);
        textView.setText(getContext().getResources().getString(R.string.cancel));
        leftButton = textView;
    }

    /**
     * Sends a Back key-down and key-up to the decor view so the activity handles it as a Back press; does
     * nothing when the context is not an Activity, for example a wrapped context.
     */
    private void finishHostActivity () {
        Context context = getContext();
        if (context instanceof Activity) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            ((Activity) context).getWindow().getDecorView().dispatchKeyEvent(event);
            ((Activity) context).getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private void initRightButton () {
        rightButton = new TextView(getContext());
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        rightButton.setLayoutParams(lp);
        // The transparent background means only the text shows; no button shape is drawn.
        rightButton.setBackgroundResource(android.R.color.transparent);
        //禁止扩展字体的间距。
        rightButton.setIncludeFontPadding(false);

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            rightButton.setTextAppearance(R.style.pay_title_view_right_btn);
        } else {
            rightButton.setTextAppearance(getContext(), R.style.pay_title_view_right_btn);
        }
    }

    private void initTitleText () {
        titleText = new TextView(getContext());
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER centres the title both ways in the bar, whatever the widths of the side
        // buttons.
        lp.gravity = Gravity.CENTER;
        titleText.setLayoutParams(lp);
        //禁止扩展字体的间距。
        titleText.setIncludeFontPadding(false);
    }

    /**
     * 设置标题文本和textAppearance
     */
    public void setTitleText (String text, int textAppearance) {
        // A null text keeps the current title, and a textAppearance of 0 or less keeps the current
        // style, so either part can be updated alone.
        if (text != null) {
            titleText.setText(text);
        }
        if (textAppearance > 0) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                titleText.setTextAppearance(textAppearance);
            } else {
                titleText.setTextAppearance(getContext(), textAppearance);
            }
        }
    }

    public View getLeftButton () {
        return leftButton;
    }

    public void setRightButtonText (String text) {
        // Passing 0 as the style skips the appearance change, so only the text is set.
        setRightButtonText(text, 0);
    }

    public void setRightButtonText (String text, int textAppearance) {
        if (text != null) {
            rightButton.setText(text);
        }
        if (textAppearance > 0) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                rightButton.setTextAppearance(textAppearance);
            } else {
                rightButton.setTextAppearance(getContext(), textAppearance);
            }
        }
    }

    /**
     * Keeps the icon's current paint colour and swaps only the image, dropping the pressed look so
     * a press does not bring the old image back; has no effect when the left control is the text
     * button.
     */
    public void setLeftButtonImage (int imageId) {
        if (leftButton != null) {
            if (leftButton instanceof SVGImageView) {
                ((SVGImageView) leftButton).setSvgSrc(imageId, getContext());
                leftButton.setOnTouchListener(null);
            }
        }
    }

    public void setLeftButtonImage (int colorId, int imageId) {
        // Puts the same colour and image in both the normal and the pressed slots of the
        // four-argument setter.
        setLeftButtonImage(colorId, imageId, colorId, imageId);
    }

    public void setLeftButtonImage (int colorId, int focusId, int pressColoeId, int fpressFocusId) {
        // Applies the colour and image immediately, then hands the pressed and normal pairs to
        // PayViewUtils for the state look. When the left control is the text button, nothing
        // happens.
        if (leftButton != null) {
            if (leftButton instanceof SVGImageView) {
                ((SVGImageView) leftButton).setSvgPaintColor(getContext().getResources()
                        .getColor(colorId));
                ((SVGImageView) leftButton).setSvgSrc(focusId, getContext());
                //设置选中效果和非选择效果。
                PayViewUtils.setSvgStateStyle(getContext(),
                        (SVGImageView) leftButton,
                        pressColoeId,
                        fpressFocusId,
                        colorId,
                        focusId);
            }
        }
    }

    public void setLeftButtonSize (int width, int height) {
        // Both left-button init paths set layout params, so they are not null here. Calling
        // setLayoutParams again makes the new size take effect on the next layout pass.
        ViewGroup.LayoutParams layoutParams = leftButton.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        leftButton.setLayoutParams(layoutParams);
    }

    /**
     * Each of the three methods is called without any check, so every implementation must handle
     * all of them.
     */
    public static interface OnTitleViewClickListener {

        void onLeftButtonClick (View view);

        void onTitleClick (View view);

        void onRightButtonClick (View view);
    }

    private OnTitleViewClickListener listener;

    /**
     * Each call replaces the listeners on all three views with ones bound to the new callback.
     * Before the first call, the right button and the title have no click listener.
     */
    public void setOnTitleViewClickListener (@NonNull OnTitleViewClickListener l) {
        listener = l;
        bindClickListeners();
    }

    private void bindClickListeners () {
        if (listener != null) {
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v) {
                    // The callback runs before the Back press is sent, so it still sees the
                    // activity open.
                    listener.onLeftButtonClick(v);
                    if (finishOnClick) {
                        finishHostActivity();
                    }
                }
            });

            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v) {
                    listener.onRightButtonClick(v);
                }
            });

            titleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v) {
                    listener.onTitleClick(v);
                }
            });
        }
    }

}
