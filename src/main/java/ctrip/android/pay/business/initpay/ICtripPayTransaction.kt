/*
 * CtripPayImpl calls preCheck, which may throw CtripPayException, and only then doOperate.
 */
package ctrip.android.pay.business.initpay

import android.app.Activity
import ctrip.android.pay.foundation.exception.CtripPayException

interface ICtripPayTransaction {
    @kotlin.jvm.Throws(CtripPayException::class)
    fun preCheck()

    fun doOperate(activity: Activity)
}
