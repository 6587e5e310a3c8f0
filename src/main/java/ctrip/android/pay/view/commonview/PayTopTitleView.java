/*
 * Builds a toolbar as a FrameLayout with a left button, a right text button and a centred title,
 * stacked and placed by gravity. The closeActivityOnClick flag, set only by the boolean
 * constructor before init runs, picks the left button's kind. False gives a tinted close SVG; true
 * gives a "cancel" text on a titlebar background. Click handling is wired only once
 * setOnTitleViewClickListener is called. The left button then runs the callback and, when the flag
 * is true, sends a back key to the host activity.
 */
package ctrip.android.pay.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.image.SvgTouchHelper;
import ctrip.android.pay.foundation.R;
import ctrip.business.util.DeviceInfoUtil;

public class PayTopTitleView extends FrameLayout {

    private final String tag = this.getClass().getSimpleName();

    private View leftButton;
    private TextView rightButton;
    private TextView titleView;
    //是否自己关闭本页面; 若为false则不管本页面的关闭
    private boolean closeActivityOnClick = false;

    public PayTopTitleView(Context context) {
        super(context);
        init();
    }

    public PayTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayTopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The only constructor that sets the flag; it is assigned before init() because init reads it
     * to choose the left button.
     */
    public PayTopTitleView(Context context, boolean closeActivityOnClick){
        super(context);
        this.closeActivityOnClick = closeActivityOnClick;
        init();
    }

    /**
     * Children are added left, right, then title, so the title is drawn on top where they overlap.
     */
    private void init(){
        if (!closeActivityOnClick){
            initLeftButton();
        }else {
            initLeftTextButton();
        }
        addView(leftButton);
        initRightButton();
        addView(rightButton);
        initTitleView();
        addView(titleView);
    }

    /**
     * A 12dp SVG pinned to the left and made clickable. The default close image is tinted one
     * colour at rest and another while pressed, via the four-argument setLeftButtonImage.
     */
    private void initLeftButton() {
        SVGImageView leftImg = new SVGImageView(getContext());
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_12),getResources()
                .getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.dimen_12dp));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftImg.setLayoutParams(params);
        leftImg.setClickable(true);
        leftButton = leftImg;
        setLeftButtonImage(ctrip.android.pay.fastpay.R.color.color_a8c2e1, ctrip.android.pay.fastpay.R.raw.pay_quick_close,
                ctrip.android.pay.fastpay.R.color.color_509df4, ctrip.android.pay.fastpay.R.raw.pay_quick_close);
    }

    /**
     * The text variant also sets this whole view's background, so the toolbar looks different in
     * this mode as well.
     */
    private void initLeftTextButton() {
        setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.common_pic_titlebar);
        TextView leftText = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // 15dp converted to pixels with the screen's display metrics.
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(getContext().getResources().getDisplayMetrics(), 15.0f);
        leftText.setLayoutParams(params);
        // The one-argument setTextAppearance exists only from API 23; older devices use the
        // Context overload.
        if (Build.VERSION.SDK_INT >= 23) {
            leftText.setTextAppearance(ctrip.android.pay.fastpay.R.style.pay_text_16_ffffff);
        }else {
            leftText.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_text_16_ffffff);
        }
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            leftText.setBackgroundDrawable(getContext().getResources().getDrawable(ctrip.android.pay.fastpay.R.drawable.common_btn_title_left_bg_selector));
        }else{
            leftText.setBackground(getContext().getResources().getDrawable(ctrip.android.pay.fastpay.R.drawable.common_btn_title_left_bg_selector));
        }
        leftText.setClickable(true);
        leftText.setText(getContext().getResources().getString(R.string.cancel));
        leftButton = leftText;

    }

    /**
     * Does not call finish(); it sends a back key down and up to the decor view so the activity's own
     * back handling runs. It does nothing when the context is not an Activity, for example a
     * wrapped context.
     */
    private void finishActivity(){
        Context context = getContext();
        if (context instanceof Activity){
            // A down then an up event make one full back press, which the activity handles as a
            // normal back.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            ((Activity)context).getWindow().getDecorView().dispatchKeyEvent(event);
            ((Activity)context).getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * The right button starts with no text, a transparent background and no font padding; its text
     * comes from setRightButtonText.
     */
    private void initRightButton() {
        rightButton = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightButton.setLayoutParams(params);
        rightButton.setBackgroundResource(android.R.color.transparent);
        rightButton.setIncludeFontPadding(false);
        if (Build.VERSION.SDK_INT >= 23) {
            rightButton.setTextAppearance(ctrip.android.pay.fastpay.R.style.pay_title_view_right_btn);
        } else {
            rightButton.setTextAppearance(getContext(), ctrip.android.pay.fastpay.R.style.pay_title_view_right_btn);
        }
    }
    private void initTitleView() {
        titleView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setLayoutParams(params);
        titleView.setIncludeFontPadding(false);
    }

    /**
     * A null text keeps the current text. An appearance of 0 or below keeps the current style,
     * since valid resource ids are positive.
     */
    public void setTitleText(String text, int appearance) {
        if (text != null) {
            titleView.setText(text);
        }
        if (appearance > 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                titleView.setTextAppearance(appearance);
            } else {
                titleView.setTextAppearance(getContext(), appearance);
            }
        }
    }

    public View getLeftButton() {
        return leftButton;
    }

    public void setRightButtonText(String text) {
        // Passing 0 for the appearance changes only the text.
        setRightButtonText(text, 0);
    }

    public void setRightButtonText(String text, int appearance) {
        if (text != null) {
            rightButton.setText(text);
        }
        if (appearance > 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                rightButton.setTextAppearance(appearance);
            } else {
                rightButton.setTextAppearance(getContext(), appearance);
            }
        }
    }

    public void setLeftButtonImage(int drawable) {
        if (leftButton == null || !(leftButton instanceof SVGImageView)) {
            return;
        }
        // Keeps the current tint and swaps only the image. The touch binding is dropped, so a
        // press does not bring the old image back.
        ((SVGImageView) leftButton).setSvgSrc(drawable, getContext());
        leftButton.setOnTouchListener(null);
    }

    public void setLeftButtonImage(int color, int drawable) {
        // Uses the same colour and image for pressed and normal, so pressing shows no visible
        // change.
        setLeftButtonImage(color, drawable, color, drawable);
    }

    /**
     * Does nothing when the left button is the text variant. It sets the normal tint and image,
     * then binds a touch helper that switches to the pressed pair on touch and back to the normal
     * pair.
     */
    public void setLeftButtonImage(int normalColorRes, int normalDrawableRes, int pressedColorRes, int pressedDrawableRes) {
        if (leftButton == null || !(leftButton instanceof SVGImageView)) {
            return;
        }
        ((SVGImageView) leftButton).setSvgPaintColor(getContext().getResources().getColor(normalColorRes));
        ((SVGImageView) leftButton).setSvgSrc(normalDrawableRes, getContext());
        //noinspection ResourceType
        SvgTouchHelper.bindTouchColorSwitch(getContext(), ((SVGImageView) leftButton), pressedColorRes, pressedDrawableRes, normalColorRes, normalDrawableRes);
    }

    /**
     * The left button always has layout params from its init method, so this edits them directly;
     * sizes are raw pixels.
     */
    public void setLeftButtonSize(int wPx, int hPx) {
        ViewGroup.LayoutParams lp = leftButton.getLayoutParams();
        lp.height = hPx;
        lp.width = wPx;
        leftButton.setLayoutParams(lp);
    }

    /**
     * Storing the listener and binding at once replaces any earlier click handlers on all three
     * children.
     */
    public void setOnTitleViewClickListener(@NonNull TitleViewClickListener clickListener){
        this.clickListener = clickListener;
        bindClickListeners();
    }

    private TitleViewClickListener clickListener = null;

    private void bindClickListeners(){
        if (clickListener != null){
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLeftButtonClick(v);
                    // The callback runs before the back key is sent, so it still sees the page in
                    // place.
                    if (closeActivityOnClick){
                        finishActivity();
                    }
                }
            });
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRightButtonClick(v);
                }
            });
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onTitleClick(v);
                }
            });
        }
    }

    public interface TitleViewClickListener{
        void onLeftButtonClick(View v);
        void onRightButtonClick(View v);
        void onTitleClick(View v);
    }
}
