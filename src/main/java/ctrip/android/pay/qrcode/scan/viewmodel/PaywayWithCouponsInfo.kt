package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.business.ViewModel

/**
 * 支付方式和优惠券数据
 */
data class PaywayWithCouponsInfo(
    val selectCard: QRCardInfoModel,
    val couponInfos: ArrayList<QRCouponInfoModel>
) : ViewModel()
