/*
 * Pairs a boolean argument check with an activity-bound operation.
 */
package ctrip.android.pay.business.initpay

import android.app.Activity

interface IPayTask {
    fun checkArgs(): Boolean
    fun doOperate(activity: Activity)
}
