/*
 * Extends CardSelectionListener with discount operations: updating the shown amount, reading the
 * nullable current PDiscountInformationModel, refreshing, clearing, and reaching the owning
 * PayTypeFragment.
 */
package ctrip.android.pay.view.callback

import ctrip.android.pay.bankcard.callback.CardSelectionListener
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.view.fragment.PayTypeFragment

/**
 * 提供使用Discount相关的操作
 */
interface DiscountView : CardSelectionListener {
    fun updateDiscountAmount(isDiscount: Boolean, amount: Long)
    fun getDiscountInfo(): PDiscountInformationModel?
    fun refreshDiscount()
    fun clearDiscount()
    fun getPayTypeFragment(): PayTypeFragment
}
