/*
 * Android view geometry helpers: one reads the default display's height in pixels, and the other
 * decides whether a view is not fully visible on screen.
 */
package ctrip.android.pay.business.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {
    /**
     * 获取当前屏幕高度
     * @param activity
     * @return
     */
    public static int getSreenHeight(Activity activity) {
        // Uses the default display's metrics, so the height is in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * view是否被遮盖
     * @param view
     * @return
     */
    public static boolean isViewCovered(View view) {
        if (view == null) {
            return false;
        }
        Rect currentViewRect = new Rect();
        // The view counts as covered first if its on-screen visible rectangle is smaller than its
        // measured size in either direction, or if it has no visible area.
        boolean visible = view.getGlobalVisibleRect(currentViewRect);
        boolean heightVisible = currentViewRect.bottom - currentViewRect.top >= view
                .getMeasuredHeight();
        boolean widthVisible = currentViewRect.right - currentViewRect.left >= view
                .getMeasuredWidth();
        boolean totalViewVisible = visible && heightVisible && widthVisible;
        if (!totalViewVisible) {
            return true;
        }
        View currentView = view;
        // Walks up each ViewGroup ancestor. At each level, a hidden ancestor, or a visible sibling
        // after the current view in child order that overlaps the view, counts as covering.
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) {
                return true;
            }
            int start = indexOfViewInParent(currentView, currentParent);
            // Only children after the current view are checked, since they come later in child
            // order. The view's own rectangle is taken again on each pass.
            for (int d = start + 1; d < currentParent.getChildCount(); d++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(d);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (otherView.getVisibility() == View.VISIBLE
                        && Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }
            }
            currentView = currentParent;
        }
        return false;
    }
    /**
     * Returns the child's position, or the child count when the view is absent, which leaves the
     * caller's sibling loop empty.
     */
    private static int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }
}
