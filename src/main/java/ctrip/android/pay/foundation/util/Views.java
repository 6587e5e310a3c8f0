/*
 * Static helpers for views: looking up views in different holders, detecting and shrinking text
 * that overflows, showing a toast just above an anchor view, reading screen and status bar
 * heights, mirroring press state between views, and starting animations loaded from resources.
 * Height readings are cached in static fields, and one toast wrapper is built once and reused by
 * later showToast calls. showToast and getWindowAppShowHeight both rely on getStatusBarHeight.
 * adjustTextSize works out the usable width and then calls decreaseFontSize. Work that needs a
 * context uses the shared FoundationContextHolder context, not the caller's.
 */
package ctrip.android.pay.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.view.CustomToast;
import ctrip.android.pay.foundation.view.SysToast;
import ctrip.android.pay.foundation.view.ToastCapacity;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.ui.ToastCompat;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

public final class Views {

    private Views() {
    }

    /**
     * Pixel heights cached across calls, where -1 means not measured yet. A getter that fails
     * leaves -1, so the next call tries again. Nothing in this class resets a value once it is
     * non-negative.
     */
    private static int statusBarHeight = -1;
    private static int mWindowsHeight = -1;
    private static int mWindowsRealHeight = -1;

    /**
     * Shared wrapper built by the first showToast call, so its concrete type follows the
     * notification setting seen on that call.
     */
    private static ToastCapacity toast;

    /**
     * Dispatches on the holder's runtime type: views, activities and windows are searched
     * directly, and both fragment kinds search their root view. Any other holder, including null,
     * yields null. The cast to V is unchecked, so a wrong view type fails only where the caller
     * stores the result.
     */
    public static <V extends View> V findViewById(Object viewHolder, int viewId) {
        if (viewHolder instanceof View)
            return (V) ((View) viewHolder).findViewById(viewId);
        else if (viewHolder instanceof Activity)
            return (V) ((Activity) viewHolder).findViewById(viewId);
        else if (viewHolder instanceof Window)
            return (V) ((Window) viewHolder).findViewById(viewId);
        else if (viewHolder instanceof Fragment)
            return (V) ((Fragment) viewHolder).getView().findViewById(viewId);
        else if (viewHolder instanceof android.app.Fragment)
            return (V) ((android.app.Fragment) viewHolder).getView().findViewById(viewId);
        else
            return null;
    }

    /**
     * 判断 TextView 最后一行是否被省略
     */
    public static boolean isTextOverView(TextView tv) {
        boolean hasEllipsis = false;
        // The layout is null until the view has been laid out, so before that the method reports
        // no ellipsis. Only the last line is inspected, because end truncation places the ellipsis
        // there.
        Layout layout = tv.getLayout();
        if (layout != null) {
            int lines = tv.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    hasEllipsis = true;
                }
            }
        }
        return hasEllipsis;
    }

    /**
     * 判断 paint 的宽度是否超过 TextView 的宽度
     */
    public static boolean isTextOverViewWidth(TextView tv, String paint) {
        // Measures with the view's own paint, so its current text size and typeface apply. The
        // width compared against includes padding and is 0 before layout, so at that point any
        // non-empty string counts as too wide.
        if (tv == null || paint == null) {
            return false;
        }
        TextPaint textPaint = tv.getPaint();
        float textw = textPaint.measureText(paint);
        if (textw > tv.getWidth()) {
            return true;
        }
        return false;
    }

    /**
     * 自动根据TextView宽度调整字体大小，当字体宽度超出TextView时调用
     *
     * @param view            要调整宽度的TextView
     * @param content         TextView显示的内容
     * @param reduceFontSizes 缩小倍数
     */
    public static void adjustTextSize(TextView view, CharSequence content, int reduceFontSizes) {
        if (view == null || content == null) {
            return;
        }

        // 预留4dp的间隔
        int maxLength = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight() - DeviceUtil.getPixelFromDip(4.0F);
        // Example: a 300px view with 20px padding on each side, at density 3, gives 300 - 40 - 12
        // = 248px. Before layout the width is 0, so the result is negative and nothing changes.
        if (maxLength > 0) {
            decreaseFontSize(view, content, reduceFontSizes, maxLength);
        }
    }


    /**
     * 在 anchorView 上方显示 Toast
     */
    public static void showToast(View anchorView, String message, int xOffset, int yOffset) {
        View view;
        TextView tv;
        // The first call inflates the toast layout and builds the wrapper. If the layout has no
        // message view, the method returns with toast still null, so the next call tries again.
        if (toast == null) {
            view = LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_layout_toast_popup, null);
            tv = (TextView) view.findViewById(R.id.tv_toast_message);
            if (tv == null) return;
            // 通知未开启时使用 ToastCompat
            if (NotificationManagerCompat.from(FoundationContextHolder.context).areNotificationsEnabled()) {
                // This choice is made once; later calls reuse the wrapper even if the notification
                // setting changes.
                toast = new SysToast(new Toast(FoundationContextHolder.context));
            }else{
                toast = new CustomToast(new ToastCompat(FoundationContextHolder.context));
            }
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // 屏幕边距的拼接
            toast.setMargin(0, 0);
        } else {
            // ToastCompat 需先取消上一次显示
            if (toast.getToastInstance() instanceof ToastCompat) {
                toast.cancel();
            }
            view = toast.getView();
            tv = (TextView) view.findViewById(R.id.tv_toast_message);
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Measuring with 0 specs (UNSPECIFIED) gives the toast's natural height, which the y
        // offset below subtracts.
        view.measure(0, 0);
        // The y offset is the anchor's top, minus the status bar, minus the toast height, plus yOffset.
        // The status bar is taken off because TOP gravity starts below it.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0] + xOffset, location[1] - getStatusBarHeight() - view.getMeasuredHeight() + yOffset);
        tv.setText(message);
        toast.show();

    }

    /**
     * 获取Window高度(App的内容显示高度水位)，不包括虚拟按键 ,可以用于 非fullScreen非transtratusBar状态 当前状态栏-statusBarHeight（依赖getStatusBarHeight  正常）
     * 可以用于判断是否为fullScreen 场景（appShowHeight -就是原高度）
     */
    public static int getWindowAppShowHeight(Activity activity) {
        // Normally the status bar height is subtracted from the cached display height. On API 28
        // and above, when the decor view reports a display cutout, only the gap between the
        // cutout's safe top inset and the status bar height is subtracted. With a window of 2200,
        // a status bar of 80 and a safe top of 80, the result is 2200; with no cutout it is 2120.
        // Any exception here, such as one from the reflective lookups, is printed and the plain
        // subtraction is used.
        int windowHeight = getWindowHeightWithoutVirtualkey();
        int statusBarHeight = getStatusBarHeight();

        if (Build.VERSION.SDK_INT >= 28) {
            try {
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                Method getDisplayCutout = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
                Object displayCutout = getDisplayCutout.invoke(windowInsets);
                if (displayCutout != null) {
                    Method getSafeInsetTop = displayCutout.getClass().getDeclaredMethod("getSafeInsetTop");
                    int safeTop = (int) getSafeInsetTop.invoke(displayCutout);
                    return windowHeight - Math.abs(safeTop - statusBarHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return windowHeight - statusBarHeight;
    }

    /**
     * 获取Window高度，不包括虚拟按键
     */
    public static int getWindowHeightWithoutVirtualkey() {
        // heightPixels from getMetrics leaves out the navigation keys. A missing window manager or
        // an exception leaves -1, which is returned and retried on the next call.
        if (mWindowsHeight < 0) {
            try {
                WindowManager wm = (WindowManager) FoundationContextHolder.context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics displaysMetrics = new DisplayMetrics();
                    display.getMetrics(displaysMetrics);
                    mWindowsHeight = displaysMetrics.heightPixels;
                }
            } catch (Exception ignore) {
                mWindowsHeight = -1;
            }
        }
        return mWindowsHeight;
    }

    /**
     * 获取Window高度，包括虚拟按键
     */
    public static int getWindowRealHeight() {
        // getRealMetrics reports the full display height, including the navigation keys. A null
        // window manager throws inside the try and is caught, leaving -1 for a retry.
        if (mWindowsRealHeight < 0) {
            try {
                WindowManager wm = (WindowManager) FoundationContextHolder.context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics displaysMetrics = new DisplayMetrics();
                display.getRealMetrics(displaysMetrics);
                mWindowsRealHeight = displaysMetrics.heightPixels;
            } catch (Exception ignore) {
                mWindowsRealHeight = -1;
            }
        }
        return mWindowsRealHeight;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            // A negative result from ViewUtilKt causes the lookup to run again on the next call.
            statusBarHeight = ViewUtilKt.getStatusBarHeight(FoundationContextHolder.context);
        }

        return statusBarHeight;
    }

    /**
     * @param from 按钮触发view
     * @param to   背景View
     */
    public static void setStateForDiffView(View from, final View to) {

        if (from == null || to == null) {
            return;
        }

        // Copies the press state of the touched view onto another view. Returning false leaves the
        // event unconsumed, so from's own click handling still runs. The listener replaces any
        // touch listener already set on from. MOVE keeps the target pressed even after the finger
        // leaves from's bounds.
        from.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int state = event.getAction();
                switch (state) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        to.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        to.setPressed(false);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * @param from    按钮触发view
     * @param to      背景View
     * @param pressed 按下时 to 的背景
     * @param normal  松开时 to 的背景
     */
    public static void setStateForDiffView(View from, final View to, final Drawable pressed, final Drawable normal) {
        if (from == null || to == null) {
            return;
        }
        // Same flow as the two-argument version, but it swaps backgrounds instead of setting the
        // pressed flag. A null drawable clears the target's background.
        from.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        to.setBackground(pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        to.setBackground(normal);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 返回 view 在窗口中的 x、y 坐标
     */
    public static int[] getLocationInWindow(View view) {
        // A null view gives {0, 0}, the same result as a view at the window's top-left corner.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    public static void setViewLeftMargin(View view, int leftMargin) {
        if (view != null) {
            // Only margin-aware params are changed. The value is written into the existing params
            // without requesting layout, so it shows on the next layout pass.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
            }
        }
    }

    /**
     * 旋转动画
     */
    public static void rotateView(View view) {
        if (view != null) {
            // A new Animation is loaded on each call, and starting it replaces any animation
            // already running on the view.
            Animation operatingAnim = AnimationUtils.loadAnimation(FoundationContextHolder.context,
                    R.anim.pay_foundation_progress_anim_rotate_always);
            view.startAnimation(operatingAnim);
        }
    }

    /**
     * 稀释+回归动画
     */
    public static void diluteAlphaView(final TextView view, final CtripDialogHandleEvent ctripDialogHandleEvent) {
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(FoundationContextHolder.context,
                    R.anim.pay_anim_alpha_dilute);
            // When the dilute animation ends, the callback runs first and then the deepen
            // animation starts on the same view. A null callback skips only the first step.
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (ctripDialogHandleEvent != null) {
                        ctripDialogHandleEvent.callBack();
                    }
                    deepenAlphaView(view);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * 加深动画
     */
    public static void deepenAlphaView(TextView view) {
        if (view != null) {
            Animation alphaDeepenAnim = AnimationUtils.loadAnimation(FoundationContextHolder.context,
                    R.anim.pay_anim_alpha_deepen);
            view.startAnimation(alphaDeepenAnim);
        }
    }

    /**
     * 逐步减少字体大小，直到文字长度小于最大文字长度后停止
     *
     * @param textView        要调整的TextView
     * @param content         显示的内容
     * @param reduceFontSizes 每次减少的字号
     * @param maxLength       最大文字长度
     */
    public static void decreaseFontSize(TextView textView, CharSequence content, int reduceFontSizes, int maxLength) {
        if (textView == null || content == null || maxLength <= 0) {
            return;
        }

        // Works on a copy of the paint, so trial sizes don't touch the view until the final
        // setTextSize. Sizes and the step are in pixels, and the loop stops before the size would
        // reach 0. Example: 48px, step 4, max 250, text 300px wide at 48px and scaling with size.
        // At 44px it is 275; at 40px it is 250, which is not greater, so 40px is applied.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        float originalTextSize = textPaint.getTextSize();
        float currentTextSize = originalTextSize;
        while (textPaint.measureText(content, 0, content.length()) > maxLength) {
            if (currentTextSize - reduceFontSizes <= 0) {
                break;
            }
            currentTextSize -= reduceFontSizes;
            textPaint.setTextSize(currentTextSize);
        }
        // PX is needed because the size came from the paint in pixels; the one-argument
        // setTextSize would read it as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }
}
