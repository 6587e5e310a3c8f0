/*
 * Extends the H5 fragment so the page runs in a ScanPayWebView and certain URLs are intercepted
 * before they load. A URL with a fixed payment-gateway prefix goes to ScanPayHelper.startScanPay,
 * whose callback either finishes the activity or steps the page back on cancel. A URL with a
 * redirectUrl parameter goes to ScanPayHelper.requestAuthCode, and the returned string is loaded
 * in the same web view.
 */
package ctrip.android.pay.qrcode.scan.web

import android.annotation.SuppressLint
import android.os.Bundle

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.ScanPayHelper
import ctrip.android.pay.qrcode.scan.view.DataCallback
import ctrip.android.view.h5.view.H5Fragment

class ScanPayH5Fragment: H5Fragment {
    @SuppressLint("ValidFragment")
    constructor(bundle:Bundle?):super(bundle)
    constructor()
    override fun addWebView() {
        super.addWebView()
        // The view built by super is replaced by ScanPayWebView. When context is null, mWebView
        // becomes null.
        mWebView = context?.let { ScanPayWebView(it,null) }
        historyPullLayout.setContentView(mWebView)
    }
    override fun shouldOverrideUrlLoadingForSubClass(url: String?): Boolean {
        // Its own checks run only when the base class declined the URL. Returning true keeps the
        // web view from loading the URL itself.
        var intercepted = super.shouldOverrideUrlLoadingForSubClass(url)
        if (!intercepted) {
            if (url?.startsWith("https://qr.95516.com/qrcGtwWeb-web/api/pay?") == true) {
                handleQrPayUrl(url)
                intercepted = true
            }
            if (url?.contains("redirectUrl=") == true) {
                loadRedirectUrl(url)
                intercepted = true
            }
        }
        return intercepted
    }
    private fun loadRedirectUrl(url: String) {
        ScanPayHelper.requestAuthCode(url, object : DataCallback<String> {
            override fun onResult(data: String) {
                PayLogUtil.payLogDevTrace("o_pay_custom_web_view_load_url", "load_url" + data)
                mWebView.loadUrl(data)
            }
        })
    }
    private fun handleQrPayUrl(url: String) {
        ScanPayHelper.startScanPay(activity, url, object : ScanPayHelper.ScanCallback {
            override fun onUrlLoad(sback: String) {
                activity?.finish()
            }
            override fun onCancel() {
                mWebView.goBack()
            }
        })
    }
}
