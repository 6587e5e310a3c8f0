package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ctrip.android.pay.R;

/**
 * @Description: 支持分段样式和点击的提示文案控件
 */
public class PayTipsView extends TextView {

    private SpannableStringBuilder spannable = null;

    public PayTipsView(Context context) {
        super(context);
        initSpannable();
        initStyle();

    }

    public PayTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpannable();
        initStyle();
    }

    public PayTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpannable();
        initStyle();
    }

    private void initSpannable() {
        spannable = new SpannableStringBuilder();
        spannable.clear();
    }

    /**
     * @Description: 设置一些通用参数
     */
    private void initStyle() {
        // A transparent highlight stops clickable segments from flashing a coloured background
        // when tapped.
        this.setHighlightColor(0x00000000);
        this.setGravity(Gravity.BOTTOM);
    }

    /**
     * @param content 要显示的内容
     * @return PayTipsView
     * @Description: 显示普通内容
     */
    public PayTipsView addText(String content) {
        addText(content, R.style.pay_tips_view_normal_txt, null);
        return this;
    }

    /**
     * @param content 要显示的内容
     * @param styleResId 显示的内容文字的形式
     * @return PayTipsView
     */
    public PayTipsView addText(String content, int styleResId) {
        addText(content, styleResId, null);
        return this;
    }

    /**
     * @param content 要显示的内容
     * @param styleResId 显示的内容文字的形式
     * @param verticalShift Specifies how much text should be moved below the baseline. 文字向下移动多少 px(-,+ 都支持)
     * @return PayTipsView
     * @Description: 添加文本支持控制上下移动
     */
    public PayTipsView addText(String content, int styleResId, int verticalShift) {
        addText(content, styleResId, verticalShift,null);
        return this;
    }

    /**
     * @param content 要显示的内容
     * @param clickListener 点击事件
     * @return PayTipsView
     * @Description: 显示可点击的内容
     */
    public PayTipsView addText(String content, View.OnClickListener clickListener) {
        addText(content, R.style.pay_tips_view_highlight_txt, clickListener);
        return this;
    }

    /**
     * @param content 要显示的内容
     * @param styleResId 显示的内容文字的形式
     * @param clickListener 点击事件
     * @return PayTipsView
     */
    public PayTipsView addText(String content, int styleResId, View.OnClickListener clickListener) {
        addText(content, styleResId, 0, clickListener);
        return this;
    }

    /**
     * @param content 要显示的内容
     * @param styleResId 显示的内容文字的形式
     * @param verticalShift Specifies how much text should be moved below the baseline. 文字向下移动多少 px(-,+ 都支持)
     * @param clickListener 点击事件
     * @return PayTipsView
     * @Description: 添加文本支持控制上下移动
     */
    public PayTipsView addText(String content, int styleResId, int verticalShift,View.OnClickListener clickListener) {

        // Empty or null content is skipped, and no span is added for it.
        if (!TextUtils.isEmpty(content)) {
            // start and end are taken before appending, so the spans cover only this segment.
            int start = spannable.length();
            int end = start + content.length();
            spannable.append(content);
            if (clickListener != null) {
                //clickListener不为空，启用 LinkMovementMethod 并设置一个可点击的 span，使它可点击
                this.setMovementMethod(LinkMovementMethod.getInstance());
                TipsClickableSpan clickSpan = new TipsClickableSpan(clickListener);
                spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A style id of 0 or below adds no appearance span, and verticalShift is then ignored.
            if (styleResId > 0) {
                TextShiftAppearanceSpan styleSpan = new TextShiftAppearanceSpan(getContext(), styleResId);
                styleSpan.setTextShift(verticalShift);
                spannable.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public void cleanText() {
        // This also removes every span with the text, and the shown text is blanked straight away
        // rather than at the next showText.
        spannable.clear();
        this.setText("");
    }
    
    public void showText() {
        this.setText(spannable);
    }
}
