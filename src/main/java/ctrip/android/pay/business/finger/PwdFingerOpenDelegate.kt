/*
 * Payment-page side of the finger-open flow. requestFingerGuideOpen builds a
 * PayFingerGuideOpenModel with the presenter's device info, request type 2 and, when given, the
 * payment password. It then sends the model through PayBusinessSOTPClient while the fragment
 * displays progress. Replies pass through SucceedCallbackWrapper before reaching the presenter's
 * callback, log data comes from paymentCacheBean, and the source label is always "payment".
 */
package ctrip.android.pay.business.finger

import androidx.fragment.app.Fragment
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

class PwdFingerOpenDelegate(
    private val fragment: PayForChoiceFragment,
    private val paymentCacheBean: PayPageCache?,
    private val pwd: String
) : FingerOpenDelegate {

    override fun requestFingerGuideOpen(deviceInfo: PayDeviceInformationModel, callback: PaySOTPCallback<CtripBusinessBean>) {
        val payFingerGuideOpenModel = PayFingerGuideOpenModel().apply {
            this.payDeviceInformationModel = deviceInfo
            this.requestType = 2
            // An empty or null pwd leaves paymentPassword unset on the model.
            if (!StringUtil.emptyOrNull(pwd)) {
                this.paymentPassword = pwd
            }
        }
        // The fragment is cast to ProgressDisplay, so the PayForChoiceFragment passed in must
        // implement it for the request to be sent.
        PayBusinessSOTPClient.sendFingerGuideOpen(payFingerGuideOpenModel, SucceedCallbackWrapper(callback), null, "", fragment as ProgressDisplay)
    }

    override fun getLogTraceViewModel(): LogTraceViewModel {
        // Rebuilt from the cache on every call, and the presenter's buildLogData calls it three
        // times per logged event.
        return LogTraceHelper.createLogTrace(paymentCacheBean)
    }

    override fun getSource(): String {
        return "payment"
    }

    override fun getFragment(): Fragment {
        return fragment
    }

    /**
     * Failures pass through unchanged; successes reach the wrapped callback only after the cast in
     * onSucceed.
     */
    class SucceedCallbackWrapper(private val callback: PaySOTPCallback<CtripBusinessBean>) :
        PaySOTPCallback<CtripBusinessBean> {
        override fun onSucceed(model: CtripBusinessBean) {
            // Assumes the response is a WalletTouchPaySetResponse; another type throws here
            // instead of reaching the callback.
            notifySucceed(model as WalletTouchPaySetResponse)
        }

        fun notifySucceed(model: WalletTouchPaySetResponse) {
            callback.onSucceed(model)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            callback.onFailed(error)
        }
    }
}
