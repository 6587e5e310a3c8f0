/*
 * Defers a dialog event until the soft keyboard has closed, using KeyboardLayoutAdjuster's
 * pending-close hook.
 */
package ctrip.android.pay.business.bankcard.billaddress

import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * <p>
 *     软键盘帮助类
 * </p>
 */
object SoftInputHelper {

    /**
     * Returns true when the event was queued to run once the keyboard closes. It returns false,
     * without running the event, when there is no adjuster or the keyboard is not visible.
     */
    fun foldUpSoftKeyBoard(
            layoutChange: KeyboardLayoutAdjuster?,
            ctripHandleEvent: CtripDialogHandleEvent
    ): Boolean {
        if (layoutChange != null && layoutChange.isKeyboardVisible()) {
            layoutChange.setPendingClose(true)
            layoutChange.setCloseEvent(ctripHandleEvent)

            return true
        }

        return false
    }
}
