/*
 * Adapts a PayForChoiceFragment, a token and a request ID to the FingerOpenDelegate interface so
 * the fingerprint-open flow can reach the server. requestFingerGuideOpen does not use the
 * deviceInfo it is given. It sends only requestID and token through
 * PayBusinessSOTPClient.operateFingerPrint, shows progress on the fragment, and wraps the caller's
 * callback. The same requestID also goes into the log trace model, and the source is always the
 * fixed tag "verify".
 */
package ctrip.android.pay.business.verify

import androidx.fragment.app.Fragment
import ctrip.android.pay.business.finger.FingerOpenDelegate
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.service.FingerPrintOperationResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class FingerprintSotpOperator(
    private val fragment: PayForChoiceFragment,
    private val token: String,
    private val requestID: String
) : FingerOpenDelegate {

    override fun requestFingerGuideOpen(
        deviceInfo: PayDeviceInformationModel,
        sotpCallback: PaySOTPCallback<CtripBusinessBean>
    ) {
        // The cast requires the fragment to implement ProgressDisplay; if it does not, this line
        // throws ClassCastException when the request is made.
        PayBusinessSOTPClient.operateFingerPrint(requestID, token, fragment as ProgressDisplay, SotpCallbackWrapper(sotpCallback))
    }

    /**
     * A new model is built on every call, with 0L as its first argument and this operator's
     * requestID.
     */
    override fun getLogTraceViewModel(): LogTraceViewModel = LogTraceViewModel(0L, requestID)

    override fun getSource(): String = "verify"

    override fun getFragment(): Fragment = fragment

    /**
     * Passes the fingerprint operation's success and failure straight through to the caller's
     * callback.
     */
    private class SotpCallbackWrapper(
        private val callback: PaySOTPCallback<CtripBusinessBean>
    ) : PaySOTPCallback<CtripBusinessBean> {

        override fun onSucceed(response: CtripBusinessBean) {
            callback.onSucceed(response)
        }

        /**
         * A null error is forwarded unchanged, so the caller's callback must accept null.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            callback.onFailed(error)
        }
    }
}
