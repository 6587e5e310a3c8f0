/*
 * Starts the scan-pay web container in a new task for a payment URL, passing the load URL and page
 * options as intent extras. It returns false and does nothing when the context is null or the URL
 * is null or empty.
 */
package ctrip.android.pay.qrcode.scan.web

import android.content.Context
import android.content.Intent

import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.base.component.CtripBaseApplication
import ctrip.foundation.util.StringUtil

object ScanPayLauncher {
    fun openPaymentUrl(context: Context?, paymentURL: String, source: String): Boolean {
        if (context != null && !StringUtil.emptyOrNull(paymentURL)) {
            // The source is stored in ScanPayHolder before the activity starts.
            ScanPayHolder.saveSource(source)
            val intent = Intent(CtripBaseApplication.getInstance(), ScanPayH5Container::class.java)
            // The intent is built on the application context, and NEW_TASK lets it start from any
            // context.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("load url", paymentURL)
            intent.putExtra("show_loading", true)
            intent.putExtra("page name", "ScanPayWebView")
            intent.putExtra("hide nav bar flag", false)
            intent.putExtra("LOADING_TIPS", "")
            context.startActivity(intent)
            return true
        } else {
            return false
        }
    }
}
