/*
 * Declares the half-screen card view that presenters drive. Its methods clear discount and
 * installment descriptions, report the content height and the half-screen view, refresh the card
 * fields, and update the pay-notice view.
 */
package ctrip.android.pay.business.bankcard.ivew

import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

interface IPayCardHalfView : IView {

    fun clearHalfScreenDiscount(disCount: PDiscountInformationModel?)

    fun getContentHeight(): Int

    fun getPayHalfScreenView(): PayHalfScreenView?

    fun removeInstallmentDesc()

    fun updateCardView(isUpdateCardHolder: Boolean)

    //更新支付须知，并且展示PayNotice View
    fun updatePayNoticeView(payNoticeView: PayHalfScreenView?, isChangeDesEllipsize: Boolean, orgName: String?, disCount: PDiscountInformationModel?)
}
