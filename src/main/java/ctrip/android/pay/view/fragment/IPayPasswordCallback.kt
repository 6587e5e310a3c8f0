/*
 * Declares the callbacks for a password entry dialog, adding page and back-press events.
 */
package ctrip.android.pay.view.fragment

import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog

interface IPayPasswordCallback : MiniPayAbstractDialog.PasswordInputCallback {
    fun passwordPage()
    fun backPressed()
}
