/*
 * Presenter callbacks for binding a PayDialogView and guide show/dismiss.
 */
package ctrip.android.pay.business.finger

import ctrip.android.pay.business.host.PayDialogView

interface FingerOpenView {

    fun bindView(view: PayDialogView)

    fun onGuideShown()

    fun onDismiss()
}
