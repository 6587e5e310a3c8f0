/*
 * A single line of card-binding tip text whose look depends on whether part of the tip should
 * stand out. The string overloads build a span over the whole tip and pick a background, and the
 * resource-id overload sets background, text and appearance straight from resources. Gravity and
 * padding are fixed once in initView.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.android.pay.fastpay.R;

/**
 * 用户银行卡、信用卡添加提示 （例如：支持储蓄卡绑卡）
 */
public class CardInfoTipView extends TextView {
    public CardInfoTipView(Context context) {
        this(context, null);
    }

    public CardInfoTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardInfoTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Text is centred vertically, with 15dp padding on the left and right.
     */
    private void initView() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        int pixelFromDip = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        setPadding(pixelFromDip, 0, pixelFromDip, 0);
    }

    /**
     * 设置cardinfo相关提示文案
     * @param tip 提示文案
     * @param highlightTipTxt 需要高亮的文案
     */
    public void setTipText(String tip, String highlightTipTxt) {
        // An empty tip is set as is. With a highlight, the whole tip is gray and the match, if the
        // tip holds it, orange; without one, the whole tip is red on a different background.
        if (!TextUtils.isEmpty(tip)) {
            // Any exception while styling is printed and swallowed, and the previous text stays
            // shown.
            try {
                if(!TextUtils.isEmpty(highlightTipTxt)){
                    setBackgroundColor(getResources().getColor(R.color.pay_color_f4f8ff));
                    // Only the first occurrence is highlighted. Example: in the tip "Supports
                    // debit cards" with the highlight "debit", index is 9 and the span covers 9 to
                    // 14; -1 means no match.
                    int index = tip.indexOf(highlightTipTxt);
                    SpannableString spannableString = new SpannableString(tip);
                    // The highlight span is added after this base span, so it wins where the two
                    // overlap.
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_12_666666), 0, tip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    if(index>=0) {
                        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_12_ff9913), index, index + highlightTipTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    super.setText(spannableString);
                } else {
                    setBackgroundColor(getResources().getColor(R.color.pay_color_fff4ea));
                    SpannableString spannableString = new SpannableString(tip);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_12_ff4e27), 0, tip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    super.setText(spannableString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.setText(tip);
        }
    }

    /**
     * 设置cardinfo相关提示文案
     */
    public void setTipText(String tip) {
        // A null highlight takes the branch without a highlight.
        setTipText(tip,null);
    }
    /**
     * 设置cardinfo相关提示文案
     */
    public void setTipText(int tip, int backgroundColor, int textStyle) {
        // All three arguments are resource ids: a colour, a string and a style.
        setBackgroundColor(getResources().getColor(backgroundColor));
        super.setText(getResources().getString(tip));
        super.setTextAppearance(getContext(),textStyle);
    }
}
