/*
 * Dialog close handler for the bind-card alert that only logs a close event with the cached
 * scan-pay session.
 */
package ctrip.android.pay.qrcode.scan.view

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.base.component.dialog.CtripDialogHandleEvent

internal object BindCardCloseAction : CtripDialogHandleEvent {
    override fun callBack() {
        PayLogUtil.payLogAction("c_pay_activescan_alert_bindcard_close", ScanPayHolder.cachedSession())
    }
}
