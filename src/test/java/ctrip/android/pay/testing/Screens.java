/*
 * Inspects and drives a Robolectric view tree as a user would meet it. faults walks every shown
 * view of a window and checks each one that has text or is clickable: its size, whether it is on
 * the screen or clipped, overlap with the framework action bar, whether a clickable shows
 * anything, and the contrast of text against the nearest solid background. tap first hit-tests the
 * window root to assert that a touch at the centre of the view's visible part lands on it. It then
 * dispatches a real down and up there and idles the main looper. save and saveAll write a PNG of a
 * window and a text listing of its shown views with the faults found.
 */
package ctrip.android.pay.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the screen walk: what a window shows, where, and whether a touch reaches a control.
 * Under {@code @GraphicsMode(NATIVE)} {@link #save} also writes a picture of the window to target/screens.
 */
public final class Screens {

    private Screens() {
    }

    /** The texts and controls that show but are 0 px, off the screen, wordless or in their background's colour. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        // The root is passed twice: once as the tree in which to look for the action bar, and once
        // as the first view to inspect.
        collect(root, root, faults);
        return faults;
    }

    private static void collect(View root, View view, List<String> faults) {
        // isShown also checks the ancestors, so a hidden view ends the walk of its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only a TextView with non-empty text counts as text; an empty TextView is checked only
        // when it is clickable.
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (text || view.isClickable()) {
            String name = describe(view);
            Rect shown = new Rect();
            // The three size checks exclude one another, so a 0 px view is not also reported as
            // off the screen or cut off.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!view.getGlobalVisibleRect(shown) && !inScroller(view)) {
                faults.add(name + " is off the screen");
            } else if (!inScroller(view) && (shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
                faults.add(name + " is cut off");
            }
            // When the window has no framework action bar the lookup gives null and the overlap
            // check is skipped.
            View bar = root.findViewById(root.getResources().getIdentifier("action_bar_container", "id", "android"));
            Rect barShown = new Rect();
            // Views inside the bar are exempt. For every other view the visible rectangle is
            // recomputed and any overlap with the bar's counts.
            if (bar != null && bar.isShown() && bar.getGlobalVisibleRect(barShown) && !within(view, bar)
                    && view.getGlobalVisibleRect(shown) && Rect.intersects(shown, barShown)) {
                faults.add(name + " is under the action bar");
            }
            // A clickable without its own text must show a background, an image, a compound
            // drawable, or a shown child with text or a picture. EditText and list views are
            // exempt, and a 0 px view was already reported above.
            if (view.isClickable() && !text && view.getWidth() > 0 && !(view instanceof EditText)
                    && !(view instanceof AbsListView) && !shows(view)) {
                faults.add(name + " has no word or picture");
            }
            if (text) {
                Integer background = background(view);
                int color = ((TextView) view).getCurrentTextColor();
                // Contrast is the difference in brightness on a 0 to 1 scale. Black on white
                // differs by 1, while text in 0x808080 (about 0.50) on 0x999999 (0.60) differs by
                // about 0.10 and is reported. Text with no solid background found is not checked.
                if (background != null && Math.abs(luminance(color) - luminance(background)) < 0.15) {
                    faults.add(name + " is in its background's colour");
                }
            }
        }
        // Children are walked after the view's own checks, whether or not the view itself
        // qualified for them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), faults);
            }
        }
    }

    /**
     * True when group is the view itself or one of its ancestors. The climb stops where getParent
     * is no longer a View, as at the top of a window.
     */
    private static boolean within(View view, View group) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any background counts, even a transparent one. A group shows something when any shown child
     * has text or, checked recursively, shows something itself.
     */
    private static boolean shows(View view) {
        if (view.getBackground() != null) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof TextView) {
            for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.isShown() && (child instanceof TextView && ((TextView) child).getText().length() > 0 || shows(child))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * RecyclerView and NestedScrollView are matched by the end of the class name, so a subclass
     * with any other name is not taken as a scroller.
     */
    private static boolean inScroller(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof AbsListView
                    || parent.getClass().getName().endsWith("RecyclerView") || parent.getClass().getName().endsWith("NestedScrollView")) {
                return true;
            }
        }
        return false;
    }

    /** The colour the view stands on: its own or the nearest ancestor's solid background. */
    private static Integer background(View view) {
        // A ColorDrawable or GradientDrawable colour counts only when its alpha is above 200 of
        // 255. A ColorDrawable with lower alpha lets the search go on upward. Any other drawable,
        // including a translucent GradientDrawable, ends the search with null. A view with no
        // solid colour up to the root also gives null.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            Drawable drawable = at.getBackground();
            if (drawable instanceof ColorDrawable && Color.alpha(((ColorDrawable) drawable).getColor()) > 200) {
                return ((ColorDrawable) drawable).getColor();
            }
            if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
                // The state-list colour is read for the view's current drawable state, with 0
                // (fully transparent) when no state matches, which then fails the alpha test.
                int color = ((GradientDrawable) drawable).getColor().getColorForState(at.getDrawableState(), 0);
                if (Color.alpha(color) > 200) {
                    return color;
                }
            }
            if (drawable != null && !(drawable instanceof ColorDrawable)) {
                return null;
            }
        }
        return null;
    }

    private static double luminance(int color) {
        // Weighted brightness on a 0 to 1 scale, with alpha ignored: pure red gives 0.299, pure
        // green 0.587 and white 1.0.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    private static String describe(View view) {
        String id = "";
        // The result is the simple class name, the id's entry name in brackets and, for a
        // TextView, its text in quotes, as in LinearLayout(pay_type_list). An id the resources
        // cannot name makes getResourceEntryName throw, so it falls back to # and its hex value.
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : "(" + id + ")") + text;
    }

    /** The view a touch at (x, y) in the window reaches, as the window dispatches it: the topmost clickable one. */
    private static View reached(View view, int x, int y) {
        // Coordinates are in the window. A view that is not VISIBLE, or does not contain the
        // point, gives null; the right and bottom edges are exclusive, so a 100 px wide view at x
        // 0 covers x 0 to 99. Children are tried from last to first, since the last one drawn lies
        // on top. Elevation and custom drawing order are not considered. A view answers for itself
        // only when it is clickable or long-clickable.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = reached(group.getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /**
     * Taps the middle of the view as a finger would; fails when it is 0 px or the touch reaches another view
     * (a word that is not clickable itself may hand the touch to its clickable row).
     */
    public static void tap(View view) {
        assertTrue(describe(view) + " does not show", view.isShown());
        assertTrue(describe(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect shown = new Rect();
        assertTrue(describe(view) + " is off the screen", view.getGlobalVisibleRect(shown));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        // The centre of the visible rectangle is shifted by the difference between the view's
        // window and screen locations. For example, a window y of 100, a screen y of 148 and a
        // centre y of 170 give y 122.
        int x = at[0] + shown.centerX() - origin[0];
        int y = at[1] + shown.centerY() - origin[1];
        View root = view.getRootView();
        View reached = reached(root, x, y);
        // Passes when the touch lands on the view or a descendant. For a view that is not
        // clickable itself, a clickable ancestor taking the touch also passes.
        assertTrue("a touch on " + describe(view) + " reaches " + (reached == null ? "nothing" : describe(reached)),
                reached != null && (within(reached, view) || !view.isClickable() && within(view, reached)));
        long now = SystemClock.uptimeMillis();
        // Down and up share the point and the downTime, and the up comes 50 ms later, well short
        // of a long press. The root's own dispatch then decides who gets them, including
        // interception; the hit test above only asserts where they ought to go.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Idles so that the click the framework posts on the up event, and anything it queues,
        // runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the activity's window as name.png and each dialog that shows as name-dialogN.png, with their lists. */
    public static void saveAll(android.app.Activity activity, String name) {
        // Idles first so the pictures show the settled state. Dialogs are numbered from 0 among
        // those still showing, since the shown list can include dismissed ones.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), name);
        int n = 0;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), name + "-dialog" + n++);
            }
        }
    }

    /** Writes the window's picture (PNG) and its shown views, with place and size, to target/screens/name. */
    public static void save(View root, String name) {
        // The folder is relative to the working directory. A root with no size gets no picture,
        // because createBitmap rejects a zero width or height, but its listing is still written.
        File folder = new File("target/screens");
        folder.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                // The quality of 100 does not matter for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Writes the indented tree first and then one line per fault, each prefixed with FAULT. A
        // file that cannot be opened is rethrown as IllegalStateException.
        try (PrintWriter out = new PrintWriter(new File(folder, name + ".txt"))) {
            list(root, "", out);
            for (String fault : faults(root)) {
                out.println("FAULT " + fault);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void list(View view, String indent, PrintWriter out) {
        // Unlike collect, this tests only the view's own visibility; a view that is not VISIBLE is
        // skipped with its children. Each level indents two spaces, and positions are screen
        // coordinates followed by the size in px.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        out.println(indent + describe(view) + " @" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + (view.isClickable() ? " clickable" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
