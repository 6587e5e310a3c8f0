/*
 * Draws a numeric keyboard and then paints over two special keys: the one whose first code equals
 * spaceKeyCode and the delete key. onDraw lets KeyboardView render every key, then drawKeys fills
 * each special key with a solid color chosen by its pressed state and redraws its icon centered on
 * top. The keys are looked up in the attached keyboard and kept in mSpaceKey and mDeleteKey, so
 * later frames reuse them.
 */
package ctrip.android.pay.view.commonview.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import ctrip.android.pay.R
import ctrip.foundation.FoundationContextHolder

class PayNumberKeyBoardView : KeyboardView {

    companion object {
        /**
         * Compared against each key's first code in findSpecialKeys; the private setter lets other
         * code read it but not change it.
         */
        var spaceKeyCode = -7
        get() = field
        private set
    }

    /**
     * Both are filled only by findSpecialKeys; a null value means no matching key was found and
     * drawKey then does nothing.
     */
    var mSpaceKey: Keyboard.Key? = null
    var mDeleteKey: Keyboard.Key? = null

    @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawKeys(canvas)
    }

    private fun drawKeys(canvas: Canvas?) {
        // The search runs only while neither key is cached; if the keyboard has neither key, it
        // repeats on every draw.
        if (mSpaceKey == null && mDeleteKey == null) {
            findSpecialKeys()
        }

        // The space key uses the same color in both states, so pressing it shows no highlight,
        // while the delete key turns white when pressed.
        drawKey(canvas, mSpaceKey, R.color.pay_color_efeff4, R.color.pay_color_efeff4)

        drawKey(canvas, mDeleteKey, R.color.color_ffffff, R.color.pay_color_efeff4)
    }

    private fun drawKey(canvas: Canvas?, key: Keyboard.Key?, @ColorRes resColorDown: Int, @ColorRes resColorNormal: Int) {
        key?.let {
            val drawableDown = ColorDrawable(ContextCompat.getColor(FoundationContextHolder.context, resColorDown))
            // The key's y is shifted down by the view's top padding so the fill covers the key
            // where KeyboardView drew it.
            drawableDown.setBounds(it.x, it.y + paddingTop, it.x + it.width, it.y + it.height + paddingTop)


            val drawableNormal = ColorDrawable(ContextCompat.getColor(FoundationContextHolder.context, resColorNormal))
            drawableNormal.setBounds(it.x, it.y + paddingTop, it.x + it.width, it.y + it.height + paddingTop)

            if (it.pressed) {
                drawableDown.draw(canvas)
            } else {
                drawableNormal.draw(canvas)
            }
            // The icon is drawn after the fill so the solid color does not hide it.
            drawKeyIcon(canvas, it)
        }
    }

    private fun drawKeyIcon(canvas: Canvas?, key: Keyboard.Key) {
        if (key.icon != null) {
            // With a key 120 wide and an icon 48 wide, left is (120 - 48) / 2 = 36, which centers
            // the icon.
            var left = (key.width - key.icon.intrinsicWidth) / 2
            var top = (key.height - key.icon.intrinsicHeight) / 2
            canvas?.translate((key.x + left).toFloat(), (key.y + top).toFloat())
            key.icon.setBounds(0, 0, key.icon.intrinsicWidth, key.icon.intrinsicHeight)
            key.icon.draw(canvas)
            // This undoes the earlier translate so that later drawing on the same canvas is not
            // offset.
            canvas?.translate((-left - key.x).toFloat(), (-top - key.y).toFloat())
        }
    }

    /**
     * 记录特殊Key（非数字的Key）
     */
    private fun findSpecialKeys() {
        var keyboard = keyboard
        for (key in keyboard.keys) {
            // Only the first code of each key is checked; a later match overwrites an earlier one.
            var code = key.codes[0]
            if (code == spaceKeyCode) {
                mSpaceKey = key
            } else if (code == Keyboard.KEYCODE_DELETE) {
                mDeleteKey = key
            }
        }
    }
}
