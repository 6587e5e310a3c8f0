/*
 * Declares what a password input screen must expose: clearing input, showing and hiding the
 * keyboard, setting the description, bottom and loading texts, showing errors, handling back, and
 * giving access to its progress display.
 */
package ctrip.android.pay.business.risk.verify.pwd.passwordview

import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.base.component.dialog.CtripDialogHandleEvent

interface PasswordViewContract {
    fun clearPassword()

    /**
     * Nullable, so callers must cope with a view that has no progress display.
     */
    fun getLoadingListener(): ProgressDisplay?

    fun hideKeyboard()

    fun setBottomText(text: String)

    fun setDescription(description: String)

    fun setDescriptionShow(isShow: Boolean)

    fun setLoadingText(text: String)

    fun setOnBackClickListener(listener: CtripDialogHandleEvent)

    fun showErrorMessage(errorMessage: String)

    fun showKeyboard()

}
