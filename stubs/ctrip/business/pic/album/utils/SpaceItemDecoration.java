/*
 * Stand-in for the host app's ctrip.business.pic.album.utils.SpaceItemDecoration: an even gap (in
 * dp) around each item of a RecyclerView.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(Context context, int spaceDp) {
        space = DensityUtils.dp2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
