/*
 * ScanPayWebView is an H5WebView that, once the base initWebView has run, replaces the user agent
 * with a fixed string; this is skipped when ASMUtils supplies a handler for initWebView.
 */
package ctrip.android.pay.scan.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.view.h5.view.H5WebView

class ScanPayWebView : H5WebView {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun initWebView(
        titleFragment: Any?,
        webView: H5WebView?,
        iWebViewEventListener: H5WebView.IWebViewEventListener?
    ) {
        if (ASMUtils.getInterface("2f6a30edb55f2c15ea0e0f4534a4fa05", 1) != null) {
            ASMUtils.getInterface("2f6a30edb55f2c15ea0e0f4534a4fa05", 1)
                .accessFunc(1, arrayOf(titleFragment, webView, iWebViewEventListener), this)
            return
        }
        super.initWebView(titleFragment, webView, iWebViewEventListener)
        // Set after super.initWebView, so it replaces whatever user agent the base setup applied.
        val settings: WebSettings = settings
        settings.setUserAgentString("UnionPay/1.0 Ctrip")

    }
}
