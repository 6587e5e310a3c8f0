/*
 * A callback with one no-argument method, run when an action happens.
 */
package ctrip.android.pay.business.callback

/**
 * 动作回调
 */
interface ActionCallback {

    fun onAction()
}
