/*
 * Shows a web page in a half-screen panel and logs when it opens, fails to load, hits an SSL error
 * or is closed. Callers build it through newInstance, which sets title, h5Url, contentHeight and
 * logMap before the base class runs the lifecycle. onCreate logs the page view. initContentView
 * inflates the container and binds ctripWebView, and initView then sets the title and loads h5Url.
 * When logMap is present, its "page_key" and "close_key" entries name the events; otherwise fixed
 * trace keys with the order, request and merchant ids are used.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView

import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.view.h5.view.H5WebView
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

class CouponBackH5HalfFragment : PayBaseHalfScreenFragment(){
    private var rootView: View? = null
    private var title: String  = ""
    private var h5Url: String = ""
    private var contentHeight = 0
    private var logMap: Map<String, String>? = null
    private lateinit var ctripWebView: H5WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the keyboard now and sets the window to keep it hidden while this panel is shown.
        CtripInputMethodManager.hideSoftInput(this.activity)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // A non-null logMap switches logging to its own keys; a missing "page_key" entry passes
        // null as the page key.
        if (logMap != null){
            logMap?.let { PayLogUtil.logPage(it["page_key"], traceLogMap()) }
        }else {
            PayLogUtil.logTrace(
                    "c_pay_promotiondetail_retroactive",
                    PayOrderCommModel.orderId,
                    PayOrderCommModel.requestId,
                    PayOrderCommModel.merchantId
            )
        }
    }

    override fun initParams() {
        super.initParams()
        // Clears the base class flag mIsHaveBottom for this panel.
        mIsHaveBottom = false
    }

    override fun initContentView(): View {
        // Inflated with no parent. The cast requires the layout root to be a ViewGroup.
        val contentView: View? = LayoutInflater.from(context).inflate(R.layout.pay_web_container, null)
        val rootView = contentView as ViewGroup
        // ctripWebView must be assigned here: initView and onDestroy read it, and reading a
        // lateinit property before assignment throws.
        ctripWebView = rootView.findViewById(R.id.pay_web)
        return rootView
    }

    override fun initView() {
        this.mRootView?.titleView?.apply {
            setTitle(title)
            setLineVisibility(View.GONE)
        }
        ctripWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ctripWebView.init(null)
        ctripWebView.setWebViewEventListener(object : H5WebView.IWebViewEventListener {
            override fun onPageFinished(webView: WebView?, url: String?, canForward: Boolean, canBack: Boolean) {}
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {}
            // No URL is intercepted; the listener only adds logging on failures.
            override fun overrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return false
            }

            // Load errors and SSL errors log the same failure trace key.
            override fun receivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                PayLogUtil.logTrace(
                        "c_pay_promotiondetail_retroactive_false",
                        PayOrderCommModel.orderId,
                        PayOrderCommModel.requestId,
                        PayOrderCommModel.merchantId
                )
            }

            override fun updateVisitedHistory(webView: WebView?, url: String?, isReload: Boolean) {}
            override fun handleReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?): Boolean {
                PayLogUtil.logTrace(
                        "c_pay_promotiondetail_retroactive_false",
                        PayOrderCommModel.orderId,
                        PayOrderCommModel.requestId,
                        PayOrderCommModel.merchantId
                )
                // The handler is not called here, so the SSL outcome is left to H5WebView.
                return false
            }

            override fun writeLog(s: String?) {}

        })
        // If newInstance was given a null URL, an empty string is loaded.
        ctripWebView.loadUrl(h5Url)
    }

    /**
     * The back key and the close icon both log the close event before the base class handles the
     * click.
     */
    override fun clickKeyBack() {
        logClose()
        super.clickKeyBack()
    }

    override fun clickCloseIcon() {
        logClose()
        super.clickCloseIcon()
    }

    /**
     * The panel height is fixed when newInstance builds the fragment.
     */
    override fun getContentHeight(): Int {
        return contentHeight
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown and relies on initContentView having bound ctripWebView.
        ctripWebView.clear()
    }

    /**
     * This rootView is a separate field from the base class's mRootView, which initView reads.
     */
    fun getRootView(): View? {
        return rootView
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    /**
     * Uses the same branching as onCreate, but with the "close_key" entry or the fixed back trace
     * key.
     */
    private fun logClose(){
        if (logMap != null){
            logMap?.let { PayLogUtil.logTrace(it["close_key"], traceLogMap()) }
        }else {
            PayLogUtil.logTrace(
                    "c_pay_promotiondetail_retroactive_back",
                    PayOrderCommModel.orderId,
                    PayOrderCommModel.requestId,
                    PayOrderCommModel.merchantId
            )
        }
    }

    /**
     * Builds the extra fields for the logMap-keyed events from the order, request and merchant ids
     * plus an empty last argument.
     */
    fun traceLogMap(): HashMap<String, Any>? {
      return PayLogUtil.getTraceExt(
                PayOrderCommModel.orderId,
                PayOrderCommModel.requestId,
                PayOrderCommModel.merchantId, ""
        ) as HashMap<String, Any>
    }

    fun getLogMap(): Map<String, String>? {
        return logMap
    }

    /**
     * Changing logMap after onCreate affects only the close event, because the page event is
     * already logged by then.
     */
    fun setLogMap(logMap: Map<String, String>?) {
        this.logMap = logMap
    }

    companion object{
        /**
         * A null title or URL becomes empty. A null or 0 contentHeight falls back to 680 dp in
         * pixels: 0 gives getPixelFromDip(680f), while 500 stays 500 pixels.
         */
        fun newInstance(title: String?, h5Url: String?, contentHeight: Int?, logMap: Map<String, String>?): CouponBackH5HalfFragment {
            val fragment = CouponBackH5HalfFragment()
            fragment.title = title ?: ""
            fragment.h5Url = h5Url ?: ""
            fragment.contentHeight = if (contentHeight == null || contentHeight == 0) DeviceUtil.getPixelFromDip(680f) else contentHeight
            fragment.logMap = logMap
            return fragment
        }
    }
}
