/*
 * Describes a two-button dialog view: main and sub description text, positive and negative buttons
 * with click listeners, and an optional operation callback.
 */
package ctrip.android.pay.business.host

import android.view.View
import ctrip.android.pay.business.fragment.PayForChoiceFragment

interface PayDialogView {
    fun setDescription(description: String)

    fun setSubDescription(description: CharSequence, visibility: Int)

    fun setPositiveButton(text: String, listener: View.OnClickListener)

    fun setNegativeButton(text: String, listener: View.OnClickListener)

    val operationCallback: PayForChoiceFragment.OperationCallback?
}
