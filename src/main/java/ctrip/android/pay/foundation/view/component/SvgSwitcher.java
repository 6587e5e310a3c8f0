/*
 * Turns an SVG image view into a two-state checkable toggle: each tap flips the checked state, and
 * every real change repaints the SVG with the checked or unchecked color and resource and then
 * notifies an optional listener. setResource supplies both looks and should be called before
 * display, since all four values start at 0.
 */
package ctrip.android.pay.foundation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.ColorInt;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

public class SvgSwitcher extends SVGImageView implements View.OnClickListener, Checkable {
    private boolean mChecked;
    /**
     * Set while the listener runs, so a setChecked call made from inside onCheckedChanged still
     * updates state and drawable but does not notify again.
     */
    private boolean mBroadcasting;
    private int mCheckedColor;
    private int mUncheckedColor;
    private int mCheckedResId;
    private int mUncheckedResId;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SvgSwitcher(Context context) {
        this(context, null);
    }

    public SvgSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener; another setOnClickListener call would replace it and
        // stop taps from toggling.
        this.setOnClickListener(this);
    }

    public void setResource(@ColorInt int checkedColor, int checkedResId, @ColorInt int uncheckedColor, int uncheckedResId) {
        mCheckedColor = checkedColor;
        mUncheckedColor = uncheckedColor;
        mCheckedResId = checkedResId;
        mUncheckedResId = uncheckedResId;
        updateDrawableState();
    }

    @Override
    public void setChecked(boolean checked) {
        // 状态改变才去执行
        if (mChecked != checked) {
            mChecked = checked;
            updateDrawableState();
            if (!mBroadcasting) {
                mBroadcasting = true;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
                }
                mBroadcasting = false;
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void onClick(View v) {
        // 点击切换选中状态
        toggle();
    }

    private void updateDrawableState() {
        int color = mChecked ? mCheckedColor : mUncheckedColor;
        int resId = mChecked ? mCheckedResId : mUncheckedResId;
        this.setSvgPaintColor(color);
        this.setSvgSrc(resId,getContext());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SvgSwitcher switcher, boolean isChecked);
    }
}
