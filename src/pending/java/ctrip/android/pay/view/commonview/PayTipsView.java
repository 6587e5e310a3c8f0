/*
 * Assembles tips text piece by piece in a SpannableStringBuilder: plain or styled segments,
 * clickable segments and inline images. Each addText or insertImage call appends to the builder
 * and returns this, so calls can be chained. Nothing reaches the screen until showText sets the
 * builder as the text, and cleanText empties both the builder and the display.
 */
package ctrip.android.pay.view.commonview;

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

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.view.MiddleImageSpan;
import ctrip.android.pay.view.utils.TextShiftAppearanceSpan;

public class PayTipsView extends TextView {

    /**
     * Each inline image takes up these 7 characters in the builder, with an image span drawn over
     * them.
     */
    public static final String PLACE_HOLDER = "[IMAGE]";
    private SpannableStringBuilder textBuilder = null;

    public PayTipsView(Context context) {
        super(context);
        initBuilder();
        initTextStyle();
    }

    public PayTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBuilder();
        initTextStyle();
    }

    public PayTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBuilder();
        initTextStyle();
    }

    private void initBuilder() {
        textBuilder = new SpannableStringBuilder();
        textBuilder.clear();
    }

    private void initTextStyle() {
        //去掉点击高亮
        setHighlightColor(Color.TRANSPARENT);
        // Bottom gravity aligns the text with other bottom-aligned rows.
        setGravity(Gravity.BOTTOM);
    }

    public PayTipsView addText(String text) {
        addText(text, R.style.pay_tips_view_normal_txt, null);
        return this;
    }

    /**
     * Passing a listener without a style uses the highlight style; passing neither uses the normal
     * style. Omitted baseline shifts default to 0.
     */
    public PayTipsView addText(String text, int style) {
        addText(text, style, null);
        return this;
    }

    public PayTipsView addText(String text, int style, int baseLineShift) {
        addText(text, style, baseLineShift, null);
        return this;
    }

    public PayTipsView addText(String text, View.OnClickListener clickListener) {
        addText(text, R.style.pay_tips_view_highlight_txt, clickListener);
        return this;
    }

    public PayTipsView addText(String text, int style, View.OnClickListener clickListener) {
        addText(text, style, 0, clickListener);
        return this;
    }

    /**
     * Null or empty text is skipped entirely. Spans cover only the newly appended range; with
     * "abc" already built, adding "de" spans 3 to 5. SPAN_EXCLUSIVE_EXCLUSIVE stops later appends
     * from growing the span.
     */
    public PayTipsView addText(String text, int style, int baseLineShift, View.OnClickListener clickListener) {
        if (!TextUtils.isEmpty(text)) {
            int start = textBuilder.length();
            int end = start + text.length();
            textBuilder.append(text);
            if (clickListener != null) {
                // LinkMovementMethod must be set for ClickListenerSpan to receive taps. It is
                // installed on the first clickable segment.
                setMovementMethod(LinkMovementMethod.getInstance());
                textBuilder.setSpan(new ClickListenerSpan(clickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The baseline shift is applied only through this span, so a style of 0 or less also
            // discards baseLineShift.
            if (style > 0) {
                TextShiftAppearanceSpan appearanceSpan = new TextShiftAppearanceSpan(getContext(), style);
                appearanceSpan.setTextShift(baseLineShift);
                textBuilder.setSpan(appearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public PayTipsView insertImage(int drawable) {

        textBuilder.append(PLACE_HOLDER);

        MiddleImageSpan imageSpan = new MiddleImageSpan(getContext(), drawable, -100);
        imageSpan.setAvoidSuperChangeFontMetrics(true);
        int end = textBuilder.length();
        // The span starts PLACE_HOLDER.length() back from the new end, which covers exactly the
        // placeholder just appended.
        textBuilder.setSpan(imageSpan, end - PLACE_HOLDER.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }

    public void cleanText() {
        textBuilder.clear();
        setText("");
    }

    public void showText() {
        setText(textBuilder);
    }

}
