/*
 * Dialog event handler whose callBack does nothing, offered as one shared CALLBACK instance
 * because the constructor is private.
 */
package ctrip.android.pay.qrcode.scan.verify

import ctrip.base.component.dialog.CtripDialogHandleEvent

internal class NoOpDialogCallback private constructor() : CtripDialogHandleEvent {
    override fun callBack() {
    }

    companion object {
        val CALLBACK = NoOpDialogCallback()
    }
}
