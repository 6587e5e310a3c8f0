/*
 * Stand-in for the host app's label/value row (ctrip.android.basebusiness.ui.CtripInfoBar):
 * a horizontal row of an optional icon and label, a value text and an optional arrow.
 * Subclasses may lay out their own children (createChildViews, called from the constructor).
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.text.CtripTextView;

public class CtripInfoBar extends LinearLayout {

    protected CtripTextView mLabelText;
    protected CtripTextView mValueText;
    protected TextView mArrowView;
    /** Space in pixels between the icon and the label. */
    protected int nDrawablePadding;

    public CtripInfoBar(Context context) {
        this(context, null);
    }

    public CtripInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripInfoBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        nDrawablePadding = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        createChildViews();
    }

    public void createChildViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        mLabelText = new CtripTextView(getContext());
        mLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(mLabelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mValueText = new CtripTextView(getContext());
        mValueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(mValueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mArrowView = new TextView(getContext());
        mArrowView.setText(">");
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CtripTextView getmLabelText() {
        return mLabelText;
    }

    public CtripTextView getmValueText() {
        return mValueText;
    }

    public void setLabelText(CharSequence text) {
        if (mLabelText != null) {
            mLabelText.setText(text);
        }
    }

    public void setValueText(CharSequence text) {
        if (mValueText != null) {
            mValueText.setText(text);
        }
    }

    public void setLabelStyle(int styleResId) {
        if (mLabelText != null) {
            mLabelText.setTextAppearance(getContext(), styleResId);
        }
    }

    public void setValueStyle(int styleResId) {
        if (mValueText != null) {
            mValueText.setTextAppearance(getContext(), styleResId);
        }
    }

    public void setLabelWidth(int labelWidth) {
        if (mLabelText != null) {
            mLabelText.setLayoutParams(new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setValueGravity(int gravity) {
        if (mValueText != null) {
            mValueText.setGravity(gravity);
        }
    }

    public void setHasArrow(boolean value) {
        if (mArrowView != null) {
            mArrowView.setVisibility(value ? VISIBLE : GONE);
        }
    }

    /** The icon (width x height pixels) left of the label. */
    public void setIconDrawable(Drawable icon, int width, int height) {
        if (mLabelText != null) {
            mLabelText.setCompoundDrawable(icon, 0, width, height);
            mLabelText.setCompoundDrawablePadding(nDrawablePadding);
        }
    }
}
