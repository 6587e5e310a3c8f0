/*
 * Contract for binding a PayDiscountDisplay onto an item view; both arguments are nullable.
 */
package ctrip.android.pay.view.callback

import android.view.View
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay

interface DiscountItemBinder {
    fun bindItem(itemView: View?, payDiscountDisplay: PayDiscountDisplay?)
}
