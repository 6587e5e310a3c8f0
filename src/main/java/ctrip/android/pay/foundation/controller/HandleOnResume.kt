/*
 * Contract for a component that takes an onResume call, with no arguments and no return value.
 */
package ctrip.android.pay.foundation.controller

interface HandleOnResume {

    /**
     * 处理onResume
     */
    fun onResume()
}
