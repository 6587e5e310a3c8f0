/*
 * Holds one instalment coupon with a header flag, whether the coupon is applied, and whether
 * tapping may select it.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel
import ctrip.business.ViewModel

/**
 * FinancialStaging Coupon ViewModel
 */
data class FreeInterestCouponViewModel(var coupon: FncCouponInfoModel? = null) : ViewModel() {

    var isHeader: Boolean = false

    // Coupon 是否使用
    var useCoupon: Boolean = false

    // 是否可点击选
    var clickToCheck = true
}
