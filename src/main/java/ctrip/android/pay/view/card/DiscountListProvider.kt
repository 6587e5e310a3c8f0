/*
 * Returns the displayed discounts as a non-null list of PayDiscountItemModelAdapter items.
 */
package ctrip.android.pay.view.card

import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter

/**
 * 提供showDiscountList
 */
interface DiscountListProvider {
    fun getShowDiscountList(): List<PayDiscountItemModelAdapter>
}
