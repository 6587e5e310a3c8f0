/*
 * Callback contract that adds a bottom view binding to the verification-input callbacks.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.business.fragment.view.PayBottomView

interface BottomVerifyCallback  : VerifyInputCallback {
    fun bindBottomView(view: PayBottomView?)
}
