/*
 * Starts a fast payment from an H5 page. The URL is parsed, a pay task is launched from the
 * fragment's activity, and the result goes both to the caller's callback and into a dev trace
 * along with the parsed parameters.
 */
package ctrip.android.pay.view.component

import ctrip.android.pay.business.initpay.H5PayEntryParser
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.openapi.CtripPayTask
import ctrip.android.view.h5.view.H5Fragment
import java.util.HashMap

/**
 * <p>
 * H5 WEB快捷支付处理类
 *
 */
class H5FastPayHandler(private val h5Fragment: H5Fragment?, private val payCallback: IPayCallback?) {

    fun fastPay2(url: String?) {
        // Nothing is launched if the URL does not parse or the fragment has no activity.
        val payEntity = H5PayEntryParser.inParser(url) ?: return
        val activity = h5Fragment?.activity ?: return
        CtripPayTask(activity).fastPay(url, createFastPayCallback(payEntity.second as HashMap<String, String>?))
    }

    private fun createFastPayCallback(params: HashMap<String, String>?): IPayCallback {
        return object : IPayCallback {
            override fun onCallback(data: String) {
                payCallback?.onCallback(data)
                // The result is written into the parsed parameter map before logging, so that map
                // itself is changed.
                params?.put("result", data)
                PayLogUtil.logDevTrace("o_pay_hybrid_to_fastpay_result_Status", params)
            }
        }
    }
}
