/*
 * Item decoration that gives every RecyclerView item the same top and left offset, converted from
 * dp to pixels once in the constructor.
 */
package ctrip.android.pay.business.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int topSpace;

    public SpaceItemDecoration(Context context, int leftSpace, int topSpace) {
        this.leftSpace = dp2px(context, leftSpace);
        this.topSpace = dp2px(context, topSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpace;
        // Right and bottom are not set, so this decoration adds no space on those sides.
        outRect.left = leftSpace;
    }

    private int dp2px(Context context, int dpValue) {
        // The cast truncates, e.g. 3 dp at density 1.5 gives 4.5 and then 4 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
