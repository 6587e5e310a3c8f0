/*
 * Launches CtripPayActivity2 for a pay controller, registering the controller with
 * GlobalDataController and passing its class name as the CLASS_NAME extra; does nothing if either
 * argument is null.
 */
package ctrip.android.pay.foundation.util

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.foundation.activity.CtripPayActivity2
import ctrip.android.pay.foundation.controller.IPayController
import ctrip.android.pay.foundation.data.GlobalDataController
import kotlin.jvm.JvmStatic

object ActivityUtils {
    @JvmStatic
    fun startCtripPayActivity2(activity: Activity?, iPayController: IPayController?) {
        if (activity != null && iPayController != null) {
            // Stored before the launch, because the intent itself carries only the controller's
            // class name.
            GlobalDataController.putPayController(iPayController)
            val intent = Intent(activity, CtripPayActivity2::class.java)
            intent.putExtra("CLASS_NAME", iPayController.javaClass.name)
            activity.startActivity(intent)
        }
    }
}
