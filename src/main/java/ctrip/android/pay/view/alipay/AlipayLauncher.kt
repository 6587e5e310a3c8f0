/*
 * Opens an Alipay jump URL through an ACTION_VIEW intent, but only when the URL is non-empty and
 * both Alipay installation checks pass. Before it starts the activity, it stores the given pay
 * controller in GlobalDataController under PayStateController's class name. The companion exposes
 * one shared instance.
 */
package ctrip.android.pay.view.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri
import ctrip.android.pay.controller.PayStateController
import ctrip.android.pay.foundation.controller.IPayController
import ctrip.android.pay.foundation.data.GlobalDataController
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.view.PayUtil
import ctrip.foundation.util.StringUtil

class AlipayLauncher private constructor() {

    fun launchAlipay(context: Context, payController: IPayController, jumpUrl: String) {
        // 01、空检查
        if (!StringUtil.emptyOrNull(jumpUrl) && PackageUtils.isAlipayLocalInstalled() && PayUtil.isAlipayInstalled()) {
            // 02 设置正式管道
            GlobalDataController.putPayController(payController, PayStateController::class.java.name)
            val uri = Uri.parse(jumpUrl)
            val it = Intent(Intent.ACTION_VIEW, uri)
            // If no activity can be started, the error is only printed: the caller gets no signal
            // and the controller stays stored.
            try {
                context.startActivity(it)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    companion object {
        private val INSTANCE = AlipayLauncher()

        fun getInstance(): AlipayLauncher {
            return INSTANCE
        }

        /**
         * Returns the same object as getInstance.
         */
        fun getSharedInstance(): AlipayLauncher {
            return getInstance()
        }
    }
}
