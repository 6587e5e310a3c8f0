/*
 * A TextAppearanceSpan that also moves the text baseline by a fixed number of pixels. The shift is
 * applied when text is measured and when it is drawn. It starts at 0, meaning no shift, and is set
 * through setTextShift.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

public class TextShiftAppearanceSpan extends TextAppearanceSpan{

    private int mTextShift = 0;

    public TextShiftAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    public TextShiftAppearanceSpan(Context context, int appearance, int colorList) {
        super(context, appearance, colorList);
    }

    public TextShiftAppearanceSpan(Parcel src) {
        super(src);
    }

    public TextShiftAppearanceSpan(String family, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super(family, style, size, color, linkColor);
    }

    /**
     * Set this before the text is laid out, because measuring and drawing both read the value.
     */
    public void setTextShift(int textShift){
        mTextShift = textShift;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Adds to baselineShift instead of replacing it, so the shift stacks with other spans.
        // Measuring applies the same amount, which keeps the measured size in line with what is
        // drawn.
        ds.baselineShift += mTextShift;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.baselineShift += mTextShift;
    }
}
