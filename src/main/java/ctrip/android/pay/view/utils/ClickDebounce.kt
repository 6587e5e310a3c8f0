/*
 * Flags a repeated click on the same view within a given interval. The time and view id of the
 * last accepted click are kept in process-wide state that every caller shares.
 */
package ctrip.android.pay.view.utils

import android.view.View

object ClickDebounce {
    private var lastClickTime = 0L
    private var lastClickViewId = 0
    fun isRapidClick(view: View, interval: Long): Boolean {
        val viewId = view.id
        val now = System.currentTimeMillis()
        // A rapid click returns early without updating the record, so the window stays tied to the
        // last accepted click. With interval 500 and clicks at t, t+400 and t+900 on one view,
        // t+400 is rapid and t+900 is accepted. A click on a different view is always accepted.
        if (kotlin.math.abs(now - lastClickTime) < interval && viewId == lastClickViewId) return true
        lastClickTime = now
        lastClickViewId = viewId
        return false
    }
}
