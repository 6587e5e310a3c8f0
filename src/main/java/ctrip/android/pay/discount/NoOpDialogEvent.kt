/*
 * Dialog handler singleton whose callback does nothing when invoked.
 */
package ctrip.android.pay.discount

import ctrip.base.component.dialog.CtripDialogHandleEvent

object NoOpDialogEvent : CtripDialogHandleEvent {
    override fun callBack() {}
}
