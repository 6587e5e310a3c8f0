/*
 * A RelativeLayout that can take every touch gesture away from its children: while isNeedIntercept
 * is true, onInterceptTouchEvent returns true; otherwise it uses RelativeLayout's own decision.
 */
package ctrip.android.pay.fastpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FastPayChangeCardLayout extends RelativeLayout {

	public FastPayChangeCardLayout(Context context) {
		this(context, null);
	}

	public FastPayChangeCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isNeedIntercept = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the rest of the gesture to this layout's onTouchEvent instead of
		// its children.
		return isNeedIntercept? true:super.onInterceptTouchEvent(ev);
	}
	
	public void setIsNeedIntercept(boolean isNeedIntercept){
		this.isNeedIntercept = isNeedIntercept;
	}

}
