/*
 * Decides whether a scanned payment URL opens inside the app or goes back to the caller, depending
 * on whether its domain is in DomainInfoManager's list. start records the context, listener and
 * URL. If the domain list is still loading, it shows the loading view and waits for a one-shot
 * listener; otherwise it dispatches at once. The single shared instance keeps this state between
 * calls, and reset starts a fresh domain request.
 */
package ctrip.android.pay.qrcode.scan

import android.content.Context
import ctrip.android.bus.BusObject.AsyncCallResultListener
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.business.domain.DomainInfoManager
import ctrip.android.pay.qrcode.scan.view.LoadingController
import ctrip.android.pay.qrcode.scan.web.ScanPayLauncher
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.lang.ref.WeakReference

class ScanPayManager private constructor() {

    private var url: String? = ""
    /**
     * A weak reference, so the long-lived singleton does not keep the caller's context alive; it
     * may already be null by the time openPaymentUrl runs.
     */
    private var contextRef: WeakReference<Context?>? = null
    private var viewCallback: LoadingController? = null
    private var listener: AsyncCallResultListener? = null
    private val domainChecker: DomainInfoManager = DomainInfoManager()

    fun setViewCallback(viewCallback: LoadingController?) {
        this@ScanPayManager.viewCallback = viewCallback
    }

    fun start(
        context: Context,
        listener: AsyncCallResultListener?,
        requestUrl: String?,
        url: String?
    ) {
        // Each call overwrites the previous call's context, listener and URL, so only the latest
        // start is served.
        contextRef = WeakReference<Context?>(context)
        this.listener = listener
        this.url = url
        // 等待请求服务器域名配置，获取到之后在进行打开需要处理页面
        domainChecker.setSuspended(true)
        // When a domain request is in flight, dispatch waits for it; when none is, the current
        // list is used as is.
        if (domainChecker.isRequesting) {
            domainChecker.addListener(object : DomainInfoManager.DomainListener {
                override fun onDomainsUpdated() {
                    // The listener removes itself so it fires once per start, and it does not pile
                    // up across calls.
                    domainChecker.removeListener(this)
                    ThreadUtils.runOnUiThread {
                        if (viewCallback != null)
                            viewCallback!!.hide()
                    }
                    dispatchUrl(requestUrl)
                }
            })
            // The loading view is shown on the UI thread, and the checker is unsuspended only
            // after it is shown.
            ThreadUtils.runOnUiThread {
                if (viewCallback != null)
                    viewCallback!!.show()
                domainChecker.setSuspended(false)
            }
        } else {
            // The checker is unsuspended straight away, since this path does not wait.
            domainChecker.setSuspended(false)
            dispatchUrl(requestUrl)
        }
    }

    fun reset() {
        domainChecker.requestDomains()
    }

    /**
     * 根据条码跳转
     *
     * @param requestUrl 请求地址链接
     */
    private fun dispatchUrl(requestUrl: String?) {
        // A null requestUrl is passed as is; at launch it becomes "".
        val isUnionPayDomain = domainChecker.containsDomain(requestUrl)
        PayLogUtil.logDevTrace("129258",
            mapOf("url" to "$requestUrl",
                "isUnionPayDomain" to isUnionPayDomain.toString()))
        if (isUnionPayDomain) {
            // 属于银联域名时在内部打开链接
            ThreadUtils.runOnUiThread {
                // The code "0" with false tells the listener the URL is handled here, then
                // ScanPayLauncher opens it on the UI thread.
                listener?.asyncCallResult("0", false)
                ScanPayLauncher.openPaymentUrl(contextRef?.get(), requestUrl ?: "", url ?: "")
            }
        } else {
            // 否则交给外部系统去处理
            ThreadUtils.runOnUiThread {
                // The code "0" with true hands handling of the URL back to the caller.
                listener?.asyncCallResult("0", true)
            }
        }
    }

    /**
     * Holder is initialised on first access, so getInstance creates the single instance lazily.
     */
    private object Holder {
        val instance = ScanPayManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): ScanPayManager {
            return Holder.instance
        }
    }
}
