/*
 * Groups the verification data for one payment: three separate PayUploadUserVerifyModel instances
 * for gift card, payment and QR code, plus account and take-spend models, each created new with
 * its holder.
 */
package ctrip.android.pay.business.common.model

import ctrip.business.ViewModel

class PayUserVerifyInfoModel : ViewModel() {

    /**
     * 礼品卡使用信息
     */
    var giftCardUserVerifyModel = PayUploadUserVerifyModel()

    /**
     * 支付验证信息
     */
    var payUserVerifyModel = PayUploadUserVerifyModel()

    /**
     * open user info 信息
     */
    var payAccountInfoModel = PayAccountInfoModel()

    /**
     * 就享花数据
     */
    var payTakeSpendInfoModel = PayTakeSpendInfoModel()

    /**
     * 二维码信息
     */
    var qrCodeUserVerifyModel = PayUploadUserVerifyModel()

}
