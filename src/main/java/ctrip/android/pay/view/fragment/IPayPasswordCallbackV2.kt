/*
 * Declares the password input callback with two extra hooks: backPressed and passwordPage.
 */
package ctrip.android.pay.view.fragment

import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog

interface IPayPasswordCallbackV2 : MiniPayAbstractDialog.PasswordInputCallback{
     fun backPressed()
     fun passwordPage()
}
