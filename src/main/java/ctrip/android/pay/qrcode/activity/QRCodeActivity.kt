/*
 * Opens the QR code payment page from one of two entry points: a deep link URI or an intent that
 * already carries a REQUEST_ID extra. In the URI case, the query parameters are copied into intent
 * extras, and a request id is made up if the URI lacks one. Both valid paths hand off to
 * QRCodeFragment through CtripServerManager.goNext. Any other input shows a "(-2)" or "(-1)" toast
 * and finishes the activity.
 */
package ctrip.android.pay.qrcode.activity

import android.os.Bundle
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.verify.fingeridentify.initDeviceSupportFinger
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.fragment.QRCodeFragment
import ctrip.android.service.clientinfo.ClientID
import ctrip.business.sotp.CtripServerManager

class QRCodeActivity : CtripPayBaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any routing, so it happens on every branch, including those that finish
        // at once.
        initDeviceSupportFinger(this)
        // A missing URI becomes "", which fails the contains check below and sends control to the
        // REQUEST_ID extra branch.
        val url = intent.data?.toString() ?: ""
        PayLogUtil.payLogDevTrace("o_pay_qrcode_url", url)
        if (url.contains("ctrip://wireless/pay_qrcode")) {//跳转二维码页
            // This is a plain substring match on the whole prefix, including parameter order. A
            // link with needlogin and minappver swapped, or with another value, falls to the
            // "(-2)" branch.
            if (url.contains("ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002")) {
                var requestid = intent.data?.getQueryParameter("requestid")
                if (requestid.isNullOrBlank()) {//requestid为空时，用时间戳加ClientID生成requestid
                    // For example, time 1000 and client ID "abc" give "1000abc", so REQUEST_ID is
                    // always set on this branch.
                    requestid = System.currentTimeMillis().toString() + ClientID.getClientID()
                }
                intent.putExtra("REQUEST_ID", requestid)
                var source:String? = intent.data?.getQueryParameter("source")
                // An empty source is skipped here, whereas type and BACKGROUNDCOLOR below are
                // copied whenever present, even if empty.
                if (!source.isNullOrEmpty()) {
                    intent.putExtra("SOURCE", source)
                }
                var type:String? = intent.data?.getQueryParameter("type")
                if (type != null) {
                    intent.putExtra("TYPE", type)
                }
                var backgroundColor = intent.data?.getQueryParameter("BACKGROUNDCOLOR")
                if (backgroundColor != null) {
                    intent.putExtra("BACKGROUNDCOLOR", backgroundColor)
                }
                CtripServerManager.goNext(QRCodeFragment::class.java.name, null, null, null, this)
            } else {
                CommonUtil.showToast("系统繁忙，请稍后重试(-2)")
                finishCurrentActivity()
            }
        } else {//通过Intent携带REQUEST_ID跳转二维码页
            // Launches without a URI, such as the one from RequestIdJob, must carry a nonblank
            // REQUEST_ID or the activity closes with code -1.
            val requestId = intent.getStringExtra("REQUEST_ID")
            if (requestId.isNullOrBlank()) {
                //获取不到requestId,直接finish
                CommonUtil.showToast("系统繁忙，请稍后重试(-1)")
                finishCurrentActivity()
            } else {
                CtripServerManager.goNext(QRCodeFragment::class.java.name, null, null, null, this)
            }
        }
    }
}
