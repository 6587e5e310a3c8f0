/*
 * Opens the scan-to-pay screen and routes its outcome back to a single caller-supplied callback.
 * startScanPay stores the callback and launches ScanPayActivity with the payment request URL.
 * Later, notifyUrlLoad or notifyCancel forwards the result to that callback and clears
 * ScanPayHolder. requestAuthCode takes the redirect target out of a request URL, asks QRCodeSender
 * for an auth code, and AuthCodeCallback appends the response code and auth code to that target.
 */
package ctrip.android.pay.qrcode.scan

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.sender.QRCodeSender
import ctrip.android.pay.qrcode.scan.sender.service.GetAutherCodeResponse
import ctrip.android.pay.qrcode.scan.view.DataCallback
import ctrip.android.pay.qrcode.scan.view.ScanPayActivity
import ctrip.base.component.CtripBaseApplication
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil
import java.net.URLDecoder

/**
 * scanPay 工具类
 */
object ScanPayHelper {

    /**
     * Only one callback is held at a time. Each startScanPay replaces it, and dismissScanView
     * clears ScanPayHolder but not this field.
     */
    private var callback: ScanCallback? = null

    /**
     * 开始扫码
     *
     */
    fun startScanPay(
        activity: Activity?,
        requestPaymentURL: String,
        callBacker: ScanCallback
    ): Boolean {
        // A null activity or an empty URL aborts before any state changes, and the false result
        // tells the caller nothing was launched.
        if (activity == null || StringUtil.emptyOrNull(requestPaymentURL)) return false
        PayAlertActions.loadDeviceInfos()
        // This is stored before the launch so the activity's later notify calls reach this caller.
        callback = callBacker
        // The intent is built from the application context but started from the given activity;
        // the request URL travels in the "PAYMENT_REQUEST_URL" extra.
        val intent = Intent(CtripBaseApplication.getInstance(), ScanPayActivity::class.java)
        intent.putExtra("PAYMENT_REQUEST_URL", requestPaymentURL)
        activity.startActivity(intent)
        // Zero resource ids turn off the enter and exit animations.
        activity.overridePendingTransition(0, 0)
        return true
    }

    fun requestAuthCode(requestUrl: String, callBacker: DataCallback<String>) {
        // 获取请求url中的重定向链接
        val startIndex = requestUrl.indexOf("redirectUrl=") + "redirectUrl=".length
        val overloadURL = URLDecoder.decode(
            requestUrl.subSequence(startIndex, requestUrl.length).toString(),
            "UTF-8"
        )
        QRCodeSender.requestAuthCode(requestUrl, AuthCodeCallback(overloadURL, callBacker))
    }

    /**
     * 给外部回调webURL的链接
     */
    fun notifyUrlLoad(loadURL: String) {
        // The safe call makes this a no-op for the caller if startScanPay never stored a callback.
        callback?.onUrlLoad(loadURL)
        dismissScanView()
    }

    /**
     * 取消webView
     */
    fun notifyCancel() {
        callback?.onCancel()
        dismissScanView()
    }

    private fun dismissScanView() {
        ScanPayHolder.clear()
    }

    class AuthCodeCallback(
        private val overloadURL: String,
        private val resultCallback: DataCallback<String>
    ) : PaySOTPCallback<GetAutherCodeResponse> {
        override fun onSucceed(bean: GetAutherCodeResponse) {
            handleResponse(bean as GetAutherCodeResponse)
        }

        fun handleResponse(response: GetAutherCodeResponse) {
            redirectWithResult(response.respCode, response.authCode)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            // Failure still yields a redirect URL, with respCode "100" and an empty auth code, so
            // the caller always gets one result.
            redirectWithResult("100", "")
        }

        private fun redirectWithResult(respCode: String, userAuthCode: String) {
            val url = if (overloadURL.endsWith("?")) {
                overloadURL
            } else if (overloadURL.contains("?") && overloadURL.endsWith("&")) {
                overloadURL
            } else if (overloadURL.contains("?")) {
                "$overloadURL&"
            } else {
                "$overloadURL?"
            }
            resultCallback.onResult(url + "respCode=" + respCode
                    + "&userAuthCode=" + userAuthCode)
        }
    }

    /**
     * The notify methods call onUrlLoad and onCancel on the stored callback, which is then
     * replaced on the next startScanPay.
     */
    interface ScanCallback {

        fun onUrlLoad(loadURL: String)

        fun onCancel()
    }
}
