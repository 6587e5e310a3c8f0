/*
 * Colors the activity's status bar and chooses light or dark status bar text. Above Android M the
 * color is set at full strength and light mode gives dark text. At M or below, alpha darkens the
 * color instead.
 */
package ctrip.android.pay.foundation.util

import android.app.Activity
import android.os.Build
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.IntRange

import ctrip.android.basebusiness.utils.CtripStatusBarUtil

import kotlin.jvm.JvmStatic

object ImmersionBars {
    @JvmStatic
    fun setStatusBarWithDarkText(activity: Activity, color: Int, @IntRange(from = 0, to = 255) alpha: Int){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            CtripStatusBarUtil.setStatusBarColor(activity, color)
            CtripStatusBarUtil.setStatusBarLightMode(activity, true)
        } else {
            CtripStatusBarUtil.setStatusBarColor(activity, color, alpha)
        }
    }

    @JvmStatic
    fun setStatusBarWithWhiteText(activity: Activity, color: Int) {
        CtripStatusBarUtil.setStatusBarColor(activity, color)
        CtripStatusBarUtil.setStatusBarLightMode(activity, false)
    }

    @JvmStatic
    fun setFullScreenStatusBarWithDarkText(activity: Activity, color: Int, @IntRange(from = 0, to = 255) alpha: Int){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The full-screen path passes alpha 0 above M, so the color is used unchanged.
            setStatusBarColorForFullScreen(activity, color, 0)
            CtripStatusBarUtil.setStatusBarLightMode(activity, true)
        } else {
            setStatusBarColorForFullScreen(activity, color, alpha)
        }
    }

    private fun setStatusBarColorForFullScreen(activity: Activity?, color: Int, alpha: Int) {
        // A null activity, or an API level below 21, does nothing, since Window.statusBarColor
        // exists only from API 21.
        if (activity == null || Build.VERSION.SDK_INT < 21) return
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Drawing the system bar background while clearing the translucent flag lets the
        // statusBarColor assignment take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = calculateStatusColor(color, alpha)
    }

    /**
     * @param color          原来的颜色
     * @param alpha          透明值
     * @return 最终的状态栏颜色
     */
    private fun calculateStatusColor(@ColorInt color: Int, alpha: Int): Int {
        // Each channel is scaled toward black by alpha/255, rounded, and made opaque. For example,
        // red 200 with alpha 51 gives scale 0.8 and 160. Alpha 0 keeps the color, and alpha 255
        // gives black.
        val scale = 1 - alpha / 255f
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        red = (red * scale + 0.5).toInt()
        green = (green * scale + 0.5).toInt()
        blue = (blue * scale + 0.5).toInt()
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue
    }
}
