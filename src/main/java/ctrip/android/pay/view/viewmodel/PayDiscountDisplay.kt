/*
 * Read-only view of a pay type's discount row for display; callers can change only loading.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.PayLogo

interface PayDiscountDisplay {
    var loading: Boolean
    fun isNeedTemporayRaise(): Boolean?
    val enabled: Boolean
    val payTypeLogo: PayLogo?
    val title: CharSequence?
    val subTitle: CharSequence
    val rule: CharSequence?
    val titleRightLogo: PayLogo?
    val temporaryRaiseTip: CharSequence?
    val payDiscountNotice: String?
}
