/*
 * Keeps fingerprint-guide state in the "ctrip_payment_setting" preferences: the time the guide was
 * last shown and a skip count. shouldShowGuide reads both values, which recordGuideTime,
 * resetSkipCount and incrementSkipCount write. registerResumeCallback opens the set-password web
 * page and, for a PayBaseActivity, runs a callback one time when the page resumes.
 */
package ctrip.android.pay.business.verify

import android.app.Activity
import android.content.Context
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.base.component.dialog.CtripDialogHandleEvent

object FingerGuideHelper {

    fun recordGuideTime() {
        CtripPayInit.getApplication()
            .getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
            .edit()
            .putLong("CTRIP_PAY_FINGER_GUIDE_CURRENT_TIME", System.currentTimeMillis())
            .apply()
    }

    fun resetSkipCount() {
        CtripPayInit.getApplication()
            .getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
            .edit()
            .putInt("CTRIP_PAY_FINGER_GUIDE_SKIP_TIME", 0)
            .apply()
    }

    fun shouldShowGuide(): Boolean {
        val sp = CtripPayInit.getApplication()
            .getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
        val skipTime = sp.getInt("CTRIP_PAY_FINGER_GUIDE_SKIP_TIME", 0)
        // Once the skip count reaches 2, the guide stays hidden until resetSkipCount runs.
        if (skipTime > 1) return false

        val lastTime = sp.getLong("CTRIP_PAY_FINGER_GUIDE_CURRENT_TIME", 0L)
        // Elapsed seconds must exceed 604800, which is 7 days. If no time was ever recorded,
        // lastTime is 0, so the difference is large and the guide shows.
        val diff = (System.currentTimeMillis() - lastTime) / 1000
        return diff > 7 * 24 * 60 * 60
    }

    fun incrementSkipCount(): Int {
        val sp = CtripPayInit.getApplication()
            .getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
        val skipTime = sp.getInt("CTRIP_PAY_FINGER_GUIDE_SKIP_TIME", 0)
        sp.edit()
            .putInt("CTRIP_PAY_FINGER_GUIDE_SKIP_TIME", skipTime + 1)
            .apply()
        // Returns the count from before the increment. For example, a stored 1 becomes 2 and the
        // method returns 1.
        return skipTime
    }

    fun registerResumeCallback(context: Activity, callback: CtripDialogHandleEvent) {
        PayH5Navigator.openSetPasswordWebPage(context)
        // For other activities, the page still opens, but the callback is never registered.
        if (context is PayBaseActivity) {
            // 页面恢复时回调一次后自行移除
            val self = object : CtripDialogHandleEvent {
                override fun callBack() {
                    // The callback removes itself before delegating, so it fires only on the first
                    // resume.
                    context.mResumeCallbacks.remove(this)
                    callback.callBack()
                }
            }
            context.mResumeCallbacks.add(self)
        }
    }

}
