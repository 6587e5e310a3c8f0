/*
 * Shows a short message toast centered over an anchor view. Without an anchor it falls back to
 * CommonUtil.showToast. Otherwise it inflates pay_toast_view and wraps either a system Toast or a
 * ToastCompat in the ToastCapacity interface. It then measures the layout and places the toast's
 * center on the anchor's center in screen coordinates.
 */
package ctrip.android.pay.foundation.util

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.view.CustomToast
import ctrip.android.pay.foundation.view.SysToast
import ctrip.android.pay.foundation.view.ToastCapacity
import ctrip.base.ui.ToastCompat
import ctrip.foundation.FoundationContextHolder

/**
 * @Description: 全局Toast Util
 **/
object PayToastUtil {
    /**
     * 支付中间显示Toast
     * @param msg
     * @param anchor
     */
    fun payShowToastCenter(msg: String?, anchor: View?) {
        // A null message shows nothing.
        if (msg == null) {
            return
        }
        if (anchor == null) {
            CommonUtil.showToast(msg) //居中Toast请提供anchorView
            return
        }
        val mLayout = LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_toast_view, null)
        val displayView = mLayout?.findViewById<TextView>(R.id.pay_toast_message)
        if (displayView !is TextView) return
        if (displayView != null) {
            displayView.text = msg
            val toast: ToastCapacity<*> = if (NotificationManagerCompat.from(FoundationContextHolder.context).areNotificationsEnabled()) {
                val sysToast = Toast(FoundationContextHolder.getCurrentActivity())
                SysToast(sysToast)
            } else {
                CustomToast(ToastCompat(FoundationContextHolder.getCurrentActivity()))
            }
            toast.setView(mLayout)
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.setMargin(0f, 0f)
            val loc = IntArray(2)
            anchor.getLocationOnScreen(loc)
            // Measuring first gives real measuredWidth and measuredHeight values. Unmeasured, they
            // are 0, and the toast's corner, not its center, would land on the anchor's center.
            mLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Example: with the anchor at (100, 500) sized 200x40, the toast 80x30 and the status
            // bar 60, x = 100+100-40 = 160 and y = 500-60+20-15 = 445.
            toast.setGravity(
                Gravity.LEFT or Gravity.TOP,
                loc[0] + anchor.width / 2 - mLayout.measuredWidth / 2,
                loc[1] - Views.getStatusBarHeight() + anchor.height / 2 - mLayout.measuredHeight / 2
            )
            toast.show()
        }
    }

}
