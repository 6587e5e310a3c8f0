/*
 * Builds styled rich text piece by piece. Callers chain addText and insertImage calls, and each
 * call appends to one shared SpannableStringBuilder and attaches spans to the range it just
 * appended. showText then pushes the accumulated builder into the TextView, so nothing new appears
 * on screen until it is called. cleanText empties both the builder and the displayed text so the
 * builder can be reused. Every constructor runs initData before initViews.
 */
package ctrip.android.pay.foundation.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.view.MiddleImageSpan;
import ctrip.android.pay.foundation.view.TextShiftAppearanceSpan;

/**
 * 富文本展示组件，可添加文字的各种样式，可插入图片
 */
public class PayTipsView extends TextView {

    /**
     * Text appended under each image span. Its length fixes the range that the image covers.
     */
    public static final String PLACE_HOLDER = "[IMAGE]";


    /**
     * Accumulates text and spans across calls. insertImage, every addText overload, cleanText and
     * showText all share it.
     */
    private SpannableStringBuilder mSpanBuilder = null;

    public PayTipsView(Context context) {
        super(context);
        initData();
        initViews();
    }

    public PayTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initViews();
    }

    public PayTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initViews();
    }

    private void initData(){
        mSpanBuilder = new SpannableStringBuilder();
        mSpanBuilder.clear();
    }

    private void initViews(){
        // A transparent highlight keeps tapped clickable text from flashing the default selection
        // background.
        setHighlightColor(Color.TRANSPARENT);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * 添加正常文字
     */
    public PayTipsView addText(String text) {
        // Uses the normal style with no listener. The call chain ends with a shift of 0.
        return addText(text, R.style.pay_tips_view_normal_txt, null);
    }


    /**
     * 添加正常文字，并指定样式
     * @param textAppearanceResId tyle 资源id
     */
    public PayTipsView addText(String text, int textAppearanceResId) {
        return addText(text, textAppearanceResId, null);
    }

    /**
     * 添加正常文字，并指定样式和偏移
     * @param textAppearanceResId tyle 资源id
     * @param shiftY 偏移量
     */
    public PayTipsView addText(String text, int textAppearanceResId, int shiftY) {
        return addText(text, textAppearanceResId, shiftY, null);
    }

    /**
     * 添加点击文字（已配置好高亮样式），设置监听
     */
    public PayTipsView addText(String text, View.OnClickListener listener) {
        // Uses the highlight style so clickable text looks different from plain text.
        return addText(text, R.style.pay_tips_view_highlight_txt, listener);
    }

    /**
     * 添加文字，并指定样式，设置监听
     */
    public PayTipsView addText(String text, int textAppearanceResId, View.OnClickListener listener) {
        return addText(text, textAppearanceResId, 0, listener);
    }

    /**
     * 添加文字，并指定样式和偏移，设置监听
     * @param shiftY 垂直偏移
     * @param listener 点击监听
     */
    public PayTipsView addText(String text, int textAppearanceResId, int shiftY, View.OnClickListener listener) {
        // Null or empty text appends nothing and attaches no span, but still returns this so the
        // chain continues.
        if (!TextUtils.isEmpty(text)) {
            // Start and end are taken before appending. For example, if the builder holds "abc"
            // (length 3) and text is "de", the spans cover 3 to 5.
            int start = mSpanBuilder.length();
            int end = start + text.length();
            mSpanBuilder.append(text);
            if (listener != null) {
                // A ClickableSpan only receives touches with LinkMovementMethod installed, so it
                // is set once any listener is added.
                setMovementMethod(LinkMovementMethod.getInstance());
                // EXCLUSIVE_EXCLUSIVE keeps later appended text from extending this click range.
                mSpanBuilder.setSpan(new NoLineClickSpan(listener), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A resource id of 0 or less skips styling, and shiftY is then ignored because it is
            // applied only inside this branch.
            if (textAppearanceResId > 0) {
                TextShiftAppearanceSpan appearanceSpan = new TextShiftAppearanceSpan(getContext(), textAppearanceResId);
                appearanceSpan.setTextShift(shiftY);
                mSpanBuilder.setSpan(appearanceSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return this;
    }

    /**
     * 插入图片
     */
    public PayTipsView insertImage(int drawableResId) {
        // Appends placeholder characters for the image span to replace on screen.
        mSpanBuilder.append("[IMAGE]");
        MiddleImageSpan imageSpan = new MiddleImageSpan(getContext(), drawableResId, MiddleImageSpan.ALIGN_MIDDLE);
        imageSpan.setAvoidSuperChangeFontMetrics(true);
        int end  = mSpanBuilder.length();
        // The span covers exactly the placeholder. For example, a builder of length 3 grows to 10,
        // giving a span of 3 to 10.
        mSpanBuilder.setSpan(imageSpan, end - PLACE_HOLDER.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 清除文本
     */
    public void cleanText(){
        // Clears both the builder and the displayed text so the next chain starts from empty.
        mSpanBuilder.clear();
        setText("");
    }

    public void showText(){
        // Call this after the last add or insert so the accumulated text and spans are displayed.
        setText(mSpanBuilder);
    }
}
