/*
 * A checkable SVG image that flips state on each click and redraws itself with one of two icon and
 * color pairs. setResource stores both pairs and redraws at once. setChecked acts only when the
 * state really changes: it redraws, then tells the listener. The notifying flag stops a listener
 * that calls setChecked back from starting a second, nested notification.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

/**
 * 基于SVGImageView实现的switcher button
 */
public class SvgSwitcher extends SVGImageView implements View.OnClickListener, Checkable {
    private boolean checked;//选中与否的状态
    // 避免和监听者形成循环调用
    private boolean notifying;

    /**
     * Colors and sources stay 0 until setResource is called, and updateDrawable passes them on
     * unchanged.
     */
    private int checkedColor;
    private int uncheckedColor;
    private int checkedSrc;
    private int uncheckedSrc;

    // listener
    private OnCheckedChangeListener listener;

    public SvgSwitcher(Context context) {
        this(context, null);
    }

    public SvgSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own click listener, so a click toggles the state; a
        // caller's later setOnClickListener would replace this.
        setOnClickListener(this);
    }

    /**
     * 设置svg颜色、图标
     */
    public void setResource(@ColorInt int checkedColor, int checkedSrc, @ColorInt int uncheckedColor, int uncheckedSrc) {
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        this.checkedSrc = checkedSrc;
        this.uncheckedSrc = uncheckedSrc;
        // 更新display
        updateDrawable();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already holds does nothing: no redraw and no callback.
        if (this.checked != checked) {
            this.checked = checked;
            updateDrawable();
            // When the listener calls setChecked during its callback, the state and drawable still
            // update, but the listener is not called again; the flag is cleared once the outer
            // callback returns.
            if (!notifying) {// prevent loop call between listener and setChecked method;
                notifying = true;
                if (listener != null) {
                    listener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onClick(View view) {
        toggle();
    }

    /**
     * 绘制选中/未选中状态
     */
    private void updateDrawable() {
        // For example, when checked is true the view takes checkedColor with checkedSrc; when it
        // is false it takes the unchecked pair.
        int color = checked ? checkedColor : uncheckedColor;
        int src = checked ? checkedSrc : uncheckedSrc;
        // update display of switcher
        setSvgPaintColor(color);
        setSvgSrc(src, getContext());
    }

    /**
     * SvgSwitcher的状态改变监听器
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SvgSwitcher svgSwitcher, boolean checked);
    }

    /**
     * set listener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
