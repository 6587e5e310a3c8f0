/*
 * A ScrollView that reports each change of its vertical scroll offset to one optional listener.
 * onScrollChanged first lets ScrollView do its own work, then passes only the new top offset t to
 * the listener set through setOnScrollListener. With no listener set, it scrolls like a plain
 * ScrollView.
 */
package ctrip.android.pay.view.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PayTypeContentScrollView extends ScrollView {
    
    private ScrollListener scrollListener;
    
    public PayTypeContentScrollView(Context context) {
        this(context, null);
    }
    
    public PayTypeContentScrollView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    
    public PayTypeContentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    
    public void setOnScrollListener(ScrollListener listener){
        // Replaces any earlier listener; passing null stops the reports.
        this.scrollListener = listener;
    }
    
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }
    
    public interface ScrollListener{
        public void onScroll(int scrollY);
    }

}
