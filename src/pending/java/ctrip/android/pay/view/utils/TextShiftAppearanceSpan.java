package ctrip.android.pay.view.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * Adds a fixed pixel baseline shift on top of a TextAppearanceSpan. Positive values move text down
 * and negative values move it up.
 */
public class TextShiftAppearanceSpan extends TextAppearanceSpan {

    private int mTextShift = 0;

    /**
     * Uses the specified TextAppearance resource to determine the
     * text appearance.
     *
     * @param context
     * @param appearance
     */
    public TextShiftAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    /**
     * Uses the specified TextAppearance and ColorStateList resources to
     * determine the text appearance.
     *
     * @param context
     * @param appearance
     * @param colorList
     */
    public TextShiftAppearanceSpan(Context context, int appearance, int colorList) {
        super(context, appearance, colorList);
    }

    /**
     * Makes text be at textSize size, displayed in the specified textColor and
     * linkTextColor, in typeface tf, and styled as specified by style.
     *
     * @param family
     * @param style
     * @param size
     * @param color
     * @param linkColor
     */
    public TextShiftAppearanceSpan(String family, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super(family, style, size, color, linkColor);
    }

    /**
     * Constructor for Parcel.
     */
    public TextShiftAppearanceSpan(Parcel src) {

        super(src);
    }

    /**
     * 设置文本移位距离
     *
     * @param shift
     */
    public void setTextShift(int shift) {
        mTextShift = shift;
    }

    /**
     * 设置绘制状态
     * @param tp
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // The shift is applied after super so the appearance settings cannot overwrite it. Using
        // += keeps shifts from other spans on the same text.
        super.updateDrawState(tp);
        //基线偏移
        tp.baselineShift += mTextShift;
    }

    /**
     * 设置布局状态
     * @param tp
     */
    @Override
    public void updateMeasureState(TextPaint tp) {
        // The same shift is applied when measuring, so the line height matches the drawn position.
        super.updateMeasureState(tp);
        //基线偏移
        tp.baselineShift += mTextShift;
    }
}
