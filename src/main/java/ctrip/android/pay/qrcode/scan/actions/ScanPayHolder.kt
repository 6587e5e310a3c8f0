/*
 * Keeps process-wide scan-pay session state (device info, log trace model, card record id, source)
 * in memory until clear resets every field to empty or null.
 */
package ctrip.android.pay.qrcode.scan.actions

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

object ScanPayHolder {

    var deviceInfos: CtripPaymentDeviceInfosModel? = null

    var logTraceViewModel: LogTraceViewModel? = null

    /**
     * In memory only; PayAlertActions.cardRecordId reads persisted storage instead.
     */
    var cardRecordId: String = ""

    private var source: String = ""

    fun source(): String = source

    fun saveSource(value: String) {
        source = value
    }

    fun saveLogTrace(model: LogTraceViewModel?) {
        logTraceViewModel = model
    }

    fun cachedSession(): LogTraceViewModel? = logTraceViewModel

    fun deviceInfoModel(): CtripPaymentDeviceInfosModel? = deviceInfos

    fun clear() {
        cardRecordId = ""
        source = ""
        deviceInfos = null
        logTraceViewModel = null
    }
}
