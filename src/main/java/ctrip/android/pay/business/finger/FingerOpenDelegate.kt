/*
 * Host-side contract the finger-open presenter relies on: it supplies the fragment, trace data and
 * source label used in logging, and sends the open request with device info to a callback.
 */
package ctrip.android.pay.business.finger

import androidx.fragment.app.Fragment
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.CtripBusinessBean

interface FingerOpenDelegate {

    fun getLogTraceViewModel(): LogTraceViewModel

    fun requestFingerGuideOpen(deviceInfo: PayDeviceInformationModel, callback: PaySOTPCallback<CtripBusinessBean>)

    fun getSource(): String

    fun getFragment(): Fragment
}
