/*
 * Forwards any click it receives to the wrapped view, so that view's own click handling runs.
 */
package ctrip.android.pay.view.commonview.listeners

import android.view.View

/**
 * describe : 指定对象点击事件
 */
class ClickDelegateListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.performClick()
    }
}
