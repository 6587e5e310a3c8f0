/*
 * Bus method "payment/scanCodePay" that starts a QR-code scan payment through ScanPayManager. It
 * expects the QR URL and a source tag as the first two varargs. When the URL is usable, a loading
 * view callback is set before start is called. Every call then writes a dev trace and a UBT trace,
 * whether or not the payment was started.
 */
package ctrip.android.pay.view.bus

import android.content.Context
import android.util.Base64
import android.util.Pair
import androidx.fragment.app.FragmentActivity
import ctrip.android.bus.BusObject
import ctrip.android.pay.foundation.annotation.BusMethod
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.ScanPayManager
import ctrip.android.pay.qrcode.scan.view.QRScanLoadingController
import kotlin.jvm.JvmStatic

object PaymentAsyncBusProxy {

    /**
     * 启动二维码支付
     *
     * @param ctx       上下文，可以是 Application 也可以是 Activity
     * @param listener 异步回调
     * @param params  {
     *      url:二维码地址
     *      source:渠道来源标识
     *   }
     */
    @BusMethod(uri = "payment/scanCodePay")
    @JvmStatic
    fun scanCodePay(ctx: Context?, listener: BusObject.AsyncCallResultListener?, vararg params: Any) {
        var url = ""
        var source = ""
        // A null context or fewer than two params skips the start, and the listener is not called
        // here; params that are not Strings become "".
        if (ctx != null && params.size >= 2) {
            url = (params[0] as? String) ?: ""
            source = (params[1] as? String) ?: ""
            if (url.isNotBlank()) {
                // Only a FragmentActivity provides a fragment manager; an Application context
                // gives the loading controller null.
                val fm = if (ctx is FragmentActivity) ctx.supportFragmentManager else null
                ScanPayManager.getInstance().setViewCallback(QRScanLoadingController.create(fm))
                ScanPayManager.getInstance().start(ctx, listener, url, source)
            }
        }
        // This logging runs on every call, so the traces also record calls that were rejected.
        PayLogUtil.payLogDevTrace("128177", "url$url")
        // The URL is Base64-encoded (NO_WRAP keeps it on one line), and the context is recorded
        // only by its simple class name.
        val pairs: Array<Pair<String, String>> = arrayOf(
                Pair.create("context", if (ctx == null) "null" else ctx.javaClass.simpleName),
                Pair.create("resultListener", if (listener == null) "null" else "not null"),
                Pair.create("url", Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)),
                Pair.create("source", source)
        )
        PayLogTraceUtil.logTrace("o_pay_call_scanCodePay", *pairs)
    }
}
