/*
 * Callback contract that receives a VerifyInputLayout to bind and a reset notification.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.view.commonview.VerifyInputLayout

public interface VerifyInputCallback {
    fun bindVerifyInputLayout(layout: VerifyInputLayout)
    fun onVerifyReset()
}
