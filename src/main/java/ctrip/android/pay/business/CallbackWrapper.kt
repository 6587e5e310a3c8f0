/*
 * Adapts a Kotlin function to CtripDialogHandleEvent; callBack runs the function and discards its
 * result.
 */
package ctrip.android.pay.business

import ctrip.base.component.dialog.CtripDialogHandleEvent

private class CallbackWrapper(private val function: () -> Any?) : CtripDialogHandleEvent {
    override fun callBack() {
        function()
    }
}
