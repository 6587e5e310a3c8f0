/*
 * Holds the scan-pay coupon choices as a ViewModel.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel
import ctrip.business.ViewModel

/**
 * selectedExtend may be null, and the coupon ArrayList can be changed in place.
 */
data class CouponInfos (
        val selectedExtend : String?,
        val couponInfos: ArrayList<QRCouponInfoModel>
) : ViewModel()
