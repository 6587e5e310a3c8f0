/*
 * Generic view model pairing an optional payload with a level; index defaults to -1.
 */
package ctrip.android.pay.sender.model

import ctrip.business.ViewModel

public data class PayDiscountModel<T>(val t: T?, val level: Int): ViewModel() {
    var index: Int = -1

    override fun toString(): String {
        return "PayDiscountModel(t=$t, level=$level)"
    }
}
