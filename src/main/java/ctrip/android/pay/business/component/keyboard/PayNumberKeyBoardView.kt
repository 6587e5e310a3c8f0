/*
 * Extends KeyboardView to repaint the special key and the delete key on top of the default
 * drawing, using separate normal and pressed solid colors instead of a state-list background. On
 * each onDraw it finds those two keys in the current keyboard, fills their bounds with the chosen
 * color, and redraws each key's icon centered. highlightPressure toggles whether the pressed color
 * is used and forces a redraw. The special key code is shared with NumberKeyboardActionListener
 * through the companion.
 */
package ctrip.android.pay.business.component.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ctrip.android.pay.business.R
import ctrip.foundation.FoundationContextHolder

/**
 * 自定义数字键盘视图
 * 数字键背景不稳定的解决方法：数字键背景使用drawableStateList时,键盘左右两边的背景未成透明，在不同机型下结果不一样， 最终方案是分开设置正常和按下时的背景
 */
class PayNumberKeyBoardView : KeyboardView {
  /**
   * Refreshed from the keyboard on every draw. It keeps the last found key if a new keyboard has
   * none.
   */
  var mSpaceKey: Keyboard.Key? = null
  var mDeleteKey: Keyboard.Key? = null
  private var pressureHighlighted = true

  constructor(context: Context?) : this(context, null)

  constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    drawKeyboardKeys(canvas)
  }

  /**
   * 绘制键盘上的按键
   */
  private fun drawKeyboardKeys(canvas: Canvas?) {
    updateKeys()
    drawKey(canvas, mSpaceKey, R.color.pay_color_efeff4, R.color.pay_color_efeff4) //空格键按下未改变背景色
    // The pressed color comes first: delete shows pay_color_ffffff while pressed and highlighted,
    // and pay_color_efeff4 otherwise.
    drawKey(canvas, mDeleteKey, R.color.pay_color_ffffff, R.color.pay_color_efeff4)
  }

  /**
   * 绘制指定按键
   * @param canvas
   * @param key 按键
   * @param pressedColor 按下时的颜色
   * @param normalColor  正常情况的颜色
   */
  private fun drawKey(canvas: Canvas?, key: Keyboard.Key?, @ColorRes pressedColor: Int, @ColorRes normalColor: Int) {
    if (key != null) {
      // Colors are resolved through FoundationContextHolder.context rather than the view's own
      // context.
      val colorDrawable = ColorDrawable(ContextCompat.getColor(FoundationContextHolder.context, pressedColor))
      // paddingTop is added to the key's y bounds; x is used as is.
      colorDrawable.setBounds(
        key.x,
        key.y + paddingTop,
        key.x + key.width,
        key.y + key.height + paddingTop
      )
      val colorNormalDrawable = ColorDrawable(ContextCompat.getColor(FoundationContextHolder.context, normalColor))
      colorNormalDrawable.setBounds(
        key.x,
        key.y + paddingTop,
        key.x + key.width,
        key.y + key.height + paddingTop
      )
      //绘制按键背景
      if (canvas != null) {
        // The pressed color applies only while highlighting is on; otherwise a pressed key keeps
        // its normal fill.
        if (key.pressed && pressureHighlighted) {
          colorDrawable.draw(canvas)
        } else {
          colorNormalDrawable.draw(canvas)
        }
      }
      // The solid fill covers whatever the superclass drew for this key, so the icon is drawn
      // again on top.
      drawKeyIcon(canvas, key)
    }
  }

  /**
   * 绘制按键icon
   * @param canvas
   * @param key
   */
  private fun drawKeyIcon(canvas: Canvas?, key: Keyboard.Key) {
    if (key.icon != null) {
      // Centers the icon: a key 120 wide with an icon 48 wide gives dx = (120 - 48) / 2 = 36.
      val dx = (key.width - key.icon.intrinsicWidth) / 2
      val dy = (key.height - key.icon.intrinsicHeight) / 2
      canvas?.translate(
        (key.x + dx).toFloat(),
        (key.y + dy).toFloat()
      )  //画布移动相对距离，可以理解成绘制图片时需要在这个坐标画
      key.icon.setBounds(0, 0, key.icon.intrinsicWidth, key.icon.intrinsicHeight)
      if (canvas != null) {
        key.icon.draw(canvas)
      }
      canvas?.translate(
        (-(dx + key.x)).toFloat(),
        (-(dy + key.y)).toFloat()
      )  //画布复位
    }
  }

  /**
   * 更新键盘按键
   */
  private fun updateKeys() {
    val keys = keyboard.keys
    for (key in keys) {
      // Only the first code of each key is compared, and a key with an empty codes array would
      // throw here.
      val keyCode = key.codes[0]
      if (keyCode == specialKeyCode) {
        mSpaceKey = key
      } else if (keyCode == Keyboard.KEYCODE_DELETE) {
        mDeleteKey = key
      }
    }
  }

  /**
   * 是否使用按键按下状态， 默认是
   */
  fun highlightPressure(isHighlighted: Boolean) {
    pressureHighlighted = isHighlighted
    // invalidate makes the next draw use the new setting.
    invalidate()
  }

  companion object {
    //特殊键值code，空键
    private var specialKeyCode: Int = -7 //0xFFFFFFF9

    /**
     * NumberKeyboardActionListener reads the same value to skip both haptics and input for this
     * key.
     */
    fun getSpecialKeyCode(): Int {
      return specialKeyCode
    }
  }
}
