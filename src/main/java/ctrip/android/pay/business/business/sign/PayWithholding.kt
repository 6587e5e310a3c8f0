/*
 * Opens an Alipay or WeChat withholding sign-up through a SignActionBase stored in payWithholding,
 * with the caller's listener attached. When that action reports source SOURCE_FROM_WALLET, a
 * ForegroundChecker polls every 500 ms on the main looper. After the app has been seen in the
 * background and then in the foreground again, message 0 goes to CallbackHandler, which delivers
 * the result and clears the shared fields.
 */
package ctrip.android.pay.business.business.sign

import android.app.Activity
import android.os.Looper
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.foundation.util.LogUtil

/**
 * 支付宝/微信代扣控制器
 *
 */
object PayWithholding {
    /**
     * These three fields are shared with CallbackHandler, which resets them once the app is back.
     */
    internal var detectionRunnable: ForegroundChecker? = null
    internal var inBackground: Boolean = false
    internal var payWithholding: SignActionBase? = null

    @JvmStatic
    @JvmOverloads
    fun openAlipayWithholding(activity: Activity, url: String, source: Int = -1, listener: H5BusinessJob.BusinessResultListener? = null): Boolean {
        payWithholding = BrowserWithholdingAction(WalletResultListener())
        payWithholding!!.resultListener = listener
        return payWithholding!!.openWithholding(activity, url, source)
    }

    @JvmStatic
    @JvmOverloads
    fun openWechatWithholding(url: String, source: Int, listener: H5BusinessJob.BusinessResultListener? = null) {
        payWithholding = WeChatWebviewAction(WalletResultListener())
        payWithholding!!.resultListener = listener
        // Unlike the Alipay path, no activity is passed and the open result is dropped.
        payWithholding!!.openWithholding(null, url, source)
    }

    private class WalletResultListener : SignResultCallback {

        override fun onResult(source: Int?) {
            if (source == SOURCE_FROM_WALLET) {
                startDetection()
            }
        }
    }

    // 每 500ms 轮询一次，应用切到后台再回到前台时通知调用方
    private fun startDetection() {
        detectionRunnable = ForegroundChecker()
        handler.postDelayed(detectionRunnable, 500)
    }

    internal class ForegroundChecker : Runnable {

        override fun run() {
            if (PackageUtils.isAppOnForeground()) {
                // Only a return after a seen background state ends polling; while the app stays in
                // the foreground the checker reposts itself.
                if (inBackground) {
                    LogUtil.v("TestingRunnable", "isAppOnForeground")
                    handler.sendEmptyMessage(0)
                } else {
                    handler.postDelayed(this, 500)
                }
            } else {
                LogUtil.v("TestingRunnable", "isAppOnBackground")
                inBackground = true
                handler.postDelayed(this, 500)
            }
        }
    }

    private var handler = CallbackHandler(Looper.getMainLooper())

    val SOURCE_FROM_WALLET: Int
        get() = sourceFromWallet

    val SOURCE_FROM_FAST_PAY: Int
        get() = sourceFromFastPay

    private var sourceFromWallet = 1
    private var sourceFromFastPay = 2
}
