/*
 * Scan-pay web view that keeps the base H5 setup, then sets a fixed user-agent string after super
 * so that setup cannot replace it.
 */
package ctrip.android.pay.qrcode.scan.web

import android.content.Context
import android.util.AttributeSet

import ctrip.android.view.h5.view.H5WebView

class ScanPayWebView: H5WebView {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    override fun initWebView(fragment: Any?, webView: H5WebView?, listener: H5WebView.IWebViewEventListener?) {
        super.initWebView(fragment, webView, listener)
        settings.userAgentString = "UnionPay/1.0 Voyago"
    }

}
