/*
 * Stand-in for the host app's status bar helpers (ctrip.android.basebusiness.utils.CtripStatusBarUtil):
 * colour, light mode (dark icons) and a see-through status bar, through the window flags.
 */
package ctrip.android.basebusiness.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CtripStatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** The colour blended with black by alpha (0: the colour, 255: black). */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        int blended = Color.argb(255, (int) (Color.red(color) * keep + 0.5), (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5));
        setStatusBarColor(activity, blended);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Grey status bar for pages with a white title bar. */
    public static void setStatusBarForGrayTitleBar(Activity activity) {
        setStatusBarColor(activity, Color.GRAY);
    }

    /** Content drawn under a transparent status bar; a page with an action bar keeps its content below that bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getActionBar() != null && activity.getActionBar().isShowing()) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            return;
        }
        setTransparent(activity.getWindow());
    }

    /** As setTransparent; the view (a title image or bar) is the part that now sits under the status bar. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View viewNeedOffset) {
        setTransparent(activity);
        if (activity != null && statusBarAlpha > 0) {
            activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        }
    }

    public static void setTranslucentStatusForDialog(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            setTransparent(dialog.getWindow());
        }
    }

    private static void setTransparent(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
