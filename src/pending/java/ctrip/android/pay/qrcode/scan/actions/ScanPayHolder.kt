package ctrip.android.pay.qrcode.scan.actions

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * Process-wide state for a scan session. clear() resets every field to its initial value.
 */
object ScanPayHolder {

    var deviceInfos: CtripPaymentDeviceInfosModel? = null

    var logTraceViewModel: LogTraceViewModel? = null

    var cardRecordId: String = ""

    fun clear() {
        cardRecordId = ""
        deviceInfos = null
        logTraceViewModel = null
    }
}
