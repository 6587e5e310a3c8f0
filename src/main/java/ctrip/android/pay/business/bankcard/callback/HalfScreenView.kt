/*
 * Callbacks a half-screen card page gives its presenter: animate content between its original and
 * bottom positions, report its view and content height, refresh the card, and remove discount or
 * installment text.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

interface HalfScreenView {

    fun originalMoveToBottomAnimator()

    fun getPayHalfScreenView(): PayHalfScreenView?

    fun getContentHeight(): Int

    fun updateCardView(isUpdateCardHolder: Boolean)

    fun clearHalfScreenDiscount(discount: PDiscountInformationModel?)

    fun bottomMoveToOriginalAnimator()

    fun removeInstallmentDesc()
}
