/*
 * Contract for signing actions: launch signing from a URL and source, then reply to the H5 caller.
 */
package ctrip.android.pay.business.business.sign

import android.app.Activity

interface WithholdingAction {

    fun openWithholding(activity: Activity?, url: String?, source: Int?): Boolean

    fun callback2Caller()
}
