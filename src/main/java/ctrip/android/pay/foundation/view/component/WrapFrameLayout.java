/*
 * Wraps child views in a frame that swallows every touch while the loading flag is set and
 * otherwise dispatches normally, turning an IllegalArgumentException from dispatch into an
 * unhandled result.
 */
package ctrip.android.pay.foundation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WrapFrameLayout extends FrameLayout {

    private boolean isLoading = false;

    public WrapFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WrapFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //支付时  block所有事件
        if(isLoading){
            // Claiming the event here keeps it from reaching any child while loading.
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Reached only after the exception above; false reports the event as not handled.
        return false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
