/*
 * Maps abstract theme keys to concrete resource ids according to the global sTheme. getResId
 * resolves ATTR_ keys to color or drawable ids, and getStyleId resolves TEXT_STYLE_ keys to style
 * ids. The two button getters return fixed drawables whatever the theme. THEME_COMMON is the only
 * theme with a mapping, so any other sTheme value falls back to the defaults.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.pay.foundation.R

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Suppress("DEPRECATION")
object CodeBasedThemeHelper {

    /**
     *  当前使用的主题
     */
    @JvmField
    var sTheme = THEME_COMMON

    /**
     * sTheme is global and mutable and is read on every lookup, so changing it switches the ids
     * that later calls return.
     */
    const val THEME_COMMON = 1

    /**
     * ATTR_ and TEXT_STYLE_ keys both start at 1, so a key passed to the wrong lookup still
     * resolves, just to an unrelated resource.
     */
    const val ATTR_PAY_COLOR_PRIMARY = 1
    const val ATTR_PAY_COLOR_PRIMARY_BRIGHT = 2    // 高亮化后的主题色
    const val ATTR_PAY_COLOR_TITLE_BG = 3          // 顶部的颜色
    const val ATTR_PAY_COLOR_TITLE = 4             // 标题字体的颜色
    const val ATTR_PAY_COLOR_NORMAL = 5            // 一些金额类别的字体颜色
    const val ATTR_PAY_DRAWABLE_BACK = 6           // 返回按钮的颜色
    const val ATTR_PAY_COLOR_PRIMARY_GRADIENT = 7  // 主题色渐变样式

    const val TEXT_STYLE_13_WALLET_AMOUNT = 1
    const val TEXT_STYLE_14_WALLET_AMOUNT = 2
    const val TEXT_STYLE_16_WALLET_AMOUNT = 3
    const val TEXT_STYLE_17_WALLET_AMOUNT = 4
    const val TEXT_STYLE_14_NORMAL = 5
    const val TEXT_STYLE_15_NORMAL = 6
    const val TEXT_STYLE_16_NORMAL = 7
    const val TEXT_STYLE_18_TITLE = 8
    const val TEXT_STYLE_10_PRIMARY = 9
    const val TEXT_STYLE_12_PRIMARY = 10
    const val TEXT_STYLE_14_PRIMARY = 11
    const val TEXT_STYLE_15_PRIMARY = 12
    const val TEXT_STYLE_20_PRIMARY = 13
    const val TEXT_STYLE_22_PRIMARY = 14
    const val TEXT_STYLE_12_EXPIREDATE = 15

    // 根据多个主题返回的属性
    @JvmStatic
    fun getResId(attrResId: Int): Int {
        // The returned id may be a color or a drawable. ATTR_PAY_DRAWABLE_BACK and
        // ATTR_PAY_COLOR_PRIMARY_GRADIENT give drawables and the rest give colors, so callers must
        // load the id with the matching resource call. Unknown keys, and any theme other than
        // THEME_COMMON, give the pay_color_ffffff color.
        when (sTheme){
            THEME_COMMON -> {
                return when (attrResId) {
                    ATTR_PAY_COLOR_PRIMARY -> R.color.pay_color_ff9913
                    ATTR_PAY_COLOR_PRIMARY_BRIGHT -> R.color.pay_color_ffc49d

                    ATTR_PAY_COLOR_TITLE_BG -> R.color.pay_color_19a0f0
                    ATTR_PAY_COLOR_TITLE -> R.color.color_fefefe

                    ATTR_PAY_COLOR_NORMAL -> R.color.pay_color_099fde

                    ATTR_PAY_DRAWABLE_BACK -> R.drawable.common_btn_back_arrow
                    ATTR_PAY_COLOR_PRIMARY_GRADIENT -> R.drawable.pay_btn_finish_shape
                    else-> R.color.pay_color_ffffff
                }
            }
        }

        return R.color.pay_color_ffffff
    }

    @JvmStatic
    fun getButtonBackgroundId(): Int{
        return R.drawable.pay_btn_submit_selector
    }

    @JvmStatic
    fun getCircleButtonBackgroundId(): Int{
        return R.drawable.pay_corner_white_bg_with_border
    }

    @JvmStatic
    fun getStyleId(styleResId: Int): Int {
        // An unknown key or theme gives pay_text_18_title_color_flight rather than failing.
        when (sTheme){
            THEME_COMMON -> {
                return when(styleResId){
                    TEXT_STYLE_13_WALLET_AMOUNT-> R.style.pay_text_13_wallet_amount_color
                    TEXT_STYLE_14_WALLET_AMOUNT-> R.style.pay_text_14_wallet_amount_color
                    TEXT_STYLE_16_WALLET_AMOUNT-> R.style.pay_text_16_wallet_amount_color
                    TEXT_STYLE_17_WALLET_AMOUNT-> R.style.pay_text_17_wallet_amount_color

                    TEXT_STYLE_14_NORMAL-> R.style.pay_text_14_normal_color
                    TEXT_STYLE_15_NORMAL-> R.style.pay_text_15_normal_color
                    TEXT_STYLE_16_NORMAL-> R.style.pay_text_16_normal_color
                    TEXT_STYLE_18_TITLE-> R.style.pay_text_18_title_color
                    TEXT_STYLE_10_PRIMARY -> R.style.pay_text_10_primary_color
                    TEXT_STYLE_12_PRIMARY -> R.style.pay_text_12_primary_color
                    TEXT_STYLE_14_PRIMARY -> R.style.pay_text_14_primary_color
                    TEXT_STYLE_15_PRIMARY -> R.style.pay_text_15_primary_color
                    TEXT_STYLE_20_PRIMARY -> R.style.pay_text_20_primary_color
                    TEXT_STYLE_22_PRIMARY -> R.style.pay_text_22_primary_color
                    TEXT_STYLE_12_EXPIREDATE -> R.style.pay_text_12_0086F6
                    else -> R.style.pay_text_18_title_color_flight
                }
            }
            else -> {
                return R.style.pay_text_18_title_color_flight
            }
        }
    }
}
