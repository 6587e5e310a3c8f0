/*
 * ScanPayH5Fragment hosts a ScanPayWebView in place of the base web view and steers two kinds of
 * URL away from normal loading. URLs with a fixed QR payment gateway prefix go to
 * ScanPayCleanup.Holder.navigateWithCallback. URLs carrying "redirectUrl=" go to
 * ScanPayCleanup.Holder.loadUrlWithCallback, whose result is loaded into mWebView. A navigation
 * result closes the activity, while a back signal steps the web view back. Each method first
 * defers to an ASMUtils interface when one is returned.
 */
package ctrip.android.pay.scan.web

import android.annotation.SuppressLint
import android.os.Bundle

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.scan.ScanPayCleanup
import ctrip.android.pay.scan.view.LoadUrlCallback
import ctrip.android.view.h5.view.H5Fragment

internal class ScanPayH5Fragment : H5Fragment {
    /**
     * The framework re-creates fragments through the no-argument constructor, so it is kept
     * alongside the bundle one.
     */
    constructor() : super()
    /**
     * Silences the lint check against fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    constructor(bundle: Bundle?) : super(bundle)

    override fun addWebView() {
        if (ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 1) != null) {
            ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 1).accessFunc(1, arrayOf(), this)
            return
        }
        // super runs first so the base setup completes. The web view it made is then replaced by a
        // ScanPayWebView and set as the content of historyPullLayout. If context is null, mWebView
        // becomes null.
        super.addWebView()
        mWebView = context?.let { ScanPayWebView(it, null) }
        historyPullLayout.setContentView(mWebView)
    }

    override fun shouldOverrideUrlLoadingForSubClass(str: String?): Boolean {
        if (ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 2) != null) {
            return ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 2).accessFunc(2, arrayOf(str), this) as Boolean
        }
        // The base class decides first; once it reports the URL as handled, neither check below
        // runs.
        var isInterrupt = super.shouldOverrideUrlLoadingForSubClass(str)
        if (isInterrupt) return isInterrupt
        if(str?.startsWith("https://qr.95516.com/qrcGtwWeb-web/api/pay?") == true) {
            handleQrPayUrl(str)
            isInterrupt = true
        }

        // This check is independent of the QR one, so a QR URL that also holds "redirectUrl=" goes
        // to both handlers.
        if (str != null) {
            if(str.contains("redirectUrl=")) {
                loadRedirectUrl(str)
                isInterrupt = true
            }
        }

        return isInterrupt
    }

    private fun loadRedirectUrl(str: String) {
        if (ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 3) != null) {
            ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 3).accessFunc(3, arrayOf(str), this)
            return
        }
        // The full intercepted URL is passed on; the string handed back to onLoadUrl is logged and
        // then loaded into mWebView.
        ScanPayCleanup.Holder.loadUrlWithCallback(str, object : LoadUrlCallback<String> {
            override fun onLoadUrl(data: String) {
                if (ASMUtils.getInterface("05220c0532c5b8419bd3d6612ef5ecbd", 1) != null) {
                    ASMUtils.getInterface("05220c0532c5b8419bd3d6612ef5ecbd", 1).accessFunc(1, arrayOf(data), this)
                    return
                }
                PayLogUtil.payLogDevTrace("o_pay_custom_web_view_load_url","load_url${data}")
                mWebView.loadUrl(data)
            }
        })
    }


    private fun handleQrPayUrl(url: String) {
        if (ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 4) != null) {
            ASMUtils.getInterface("1488111c156027fab88292b857b1e099", 4).accessFunc(4, arrayOf(url), this)
            return
        }
        ScanPayCleanup.Holder.navigateWithCallback(activity, url, object : ScanPayCleanup.NavigationCallback {
            override fun onResult(sback: String) {
                if (ASMUtils.getInterface("cbfd7cc6b816239bfec8ab5cf038a524", 1) != null) {
                    ASMUtils.getInterface("cbfd7cc6b816239bfec8ab5cf038a524", 1).accessFunc(1, arrayOf(sback), this)
                    return
                }
                // Any result value ends the hosting activity; sback itself is not read.
                activity?.finish()
            }

            override fun onBack() {
                if (ASMUtils.getInterface("cbfd7cc6b816239bfec8ab5cf038a524", 2) != null) {
                    ASMUtils.getInterface("cbfd7cc6b816239bfec8ab5cf038a524", 2).accessFunc(2, arrayOf(), this)
                    return
                }
                // Steps the web view back one history entry rather than leaving the page.
                mWebView.goBack()
            }
        })
    }
}
