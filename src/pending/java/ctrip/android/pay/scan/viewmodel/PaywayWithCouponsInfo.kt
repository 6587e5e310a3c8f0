/*
 * Bundles the chosen QRCardInfoModel with its QRCouponInfoModel entries in one ViewModel.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel
import ctrip.business.ViewModel
import java.util.ArrayList

/**
 * The couponInfos reference is fixed, yet the ArrayList it points to stays mutable after
 * construction.
 */
data class PaywayWithCouponsInfo(
        /**
         * 支付方式
         */
        val selectCard: QRCardInfoModel,
        /**
         * 优惠券信息
         */
        val couponInfos: ArrayList<QRCouponInfoModel>) : ViewModel()
