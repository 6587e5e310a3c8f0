/*
 * Applies a text appearance and then adds a fixed vertical offset to the baseline. Both the
 * measure hook and the draw hook add the same amount, so line measurement matches what is drawn.
 * Negative values raise the text and positive values lower it.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * @desc 纵向偏移展示的TextAppearanceSpan;
 * 即：偏移、字体大小、颜色实现
 */

public class TextShiftAppearanceSpan extends TextAppearanceSpan {

    /**
     * Pixel offset, where 0 leaves the appearance unchanged. Both hooks read it each time they
     * run, so it must be set before the text is measured.
     */
    private int mTextShift = 0;

    public TextShiftAppearanceSpan(Parcel src) {
        super(src);
    }

    public TextShiftAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    public TextShiftAppearanceSpan(Context context, int appearance, int colorList) {
        super(context, appearance, colorList);
    }

    public TextShiftAppearanceSpan(String family, int style, int textSize, ColorStateList textColor, ColorStateList textColorLink) {
        super(family, style, textSize, textColor, textColorLink);
    }

    public void setTextShift(int textShift) {
        this.mTextShift = textShift;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.baselineShift += mTextShift;

    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        paint.baselineShift += mTextShift;
    }
}
