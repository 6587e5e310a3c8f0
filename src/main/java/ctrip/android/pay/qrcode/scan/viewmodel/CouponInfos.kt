/*
 * Holds the coupon list together with the nullable selectedExtend value as one view-model.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.business.ViewModel

data class CouponInfos(
    val selectedExtend: String?,
    val couponInfos: ArrayList<QRCouponInfoModel>
) : ViewModel()
