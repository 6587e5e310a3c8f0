/*
 * Wraps one ScanPayInfo for the scan screen. The text getters read from it, and the build methods
 * package its fields into submit, payment-way and coupon view models. The apply and select methods
 * write the user's choices back into the same object, so later builds and texts reflect them.
 */
package ctrip.android.pay.qrcode.scan.presenter

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.qrcode.scan.viewmodel.CouponInfos
import ctrip.android.pay.qrcode.scan.viewmodel.PayWaysInfo
import ctrip.android.pay.qrcode.scan.viewmodel.PaywayWithCouponsInfo
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayInfo
import ctrip.android.pay.qrcode.scan.viewmodel.SubmitInfo

/**
 * 将领域对象ScanPayInfo转换为界面需要的viewModel
 */
class ScanPayInfoAdapter(private val mScanPayInfo:ScanPayInfo) {
    fun buildSubmitInfo():SubmitInfo {
        // Each call creates a new PassportInformationModel instead of reading one from
        // mScanPayInfo.
        return SubmitInfo(mScanPayInfo.requestURL, mScanPayInfo.selectedCard, PassportInformationModel(),
            mScanPayInfo.selectedCoupon, mScanPayInfo.isSupportFingerPay, mScanPayInfo.fingerToken(), mScanPayInfo.orderInfo(),"", "")
    }
    fun getCouponText():CharSequence? {
       return mScanPayInfo.couponText()
    }

    fun getCardInfoText():CharSequence? {
        return mScanPayInfo.cardInfoText()
    }

    fun getOrderInfoText():CharSequence? {
        return  mScanPayInfo.orderInfoText()
    }

    fun getAmountText():CharSequence? {
        return mScanPayInfo.amountText()
    }
    fun buildPayWaysInfo():PayWaysInfo {
        // Throws if cardList is null; the currently selected card is passed along with the full
        // list.
        return PayWaysInfo(mScanPayInfo.requestURL, mScanPayInfo.bankIconURL, mScanPayInfo.selectedCard, mScanPayInfo.cardList!!)
    }

    fun buildCouponInfos():CouponInfos {
        // The selected coupon's extend value, which is null when no coupon is chosen, goes with
        // the list; couponInfos must be non-null.
        return CouponInfos(mScanPayInfo.selectedCoupon?.extend, mScanPayInfo.couponInfos!!)
    }

    fun applyPaywayWithCoupons(data: PaywayWithCouponsInfo) {
        mScanPayInfo.setSelectCardWithCouponsInfo(data)
    }

    fun selectCoupon(model: QRCouponInfoModel?) {
        mScanPayInfo.setSelectCoupon(model)
    }
}
