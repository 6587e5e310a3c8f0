/*
 * Holds the H5 page addresses for the QR code wallet flows. The host is chosen once, when the
 * object is first used, by whether the environment is production. Every page URL is that host plus
 * a fixed path, built eagerly, and the getters return those precomputed strings, so a later change
 * of environment is not seen.
 */
package ctrip.android.pay.qrcode.helper

import ctrip.android.basebusiness.env.Env

/**
 * 二维码相关的 H5 页面地址
 */
object QrCodeUrls {

    private val secureHostUrl: String = if (Env.isProductEnv()) {
        "https://secure.pay.example"
    } else {
        "https://secure.fat103.test.example"
    }

    private val secureBaseUrl: String = if (Env.isProductEnv()) {
        "https://secure.pay.example"
    }
    else if (Env.isProductEnv()) "https://10.8.198.11"
    else "https://secure.fat18.test.example"

    /**
     * String templates are evaluated during object initialisation in declaration order, so
     * secureBaseUrl must stay declared above these fields.
     */
    private val bindCardUrl: String = "${secureBaseUrl}/webapp/wallet/qrcodebindcard"
    private val bindCardListUrl: String = "${secureBaseUrl}/webapp/wallet/qrcodebindcardlist"


    private val setPasswordUrl: String = "${secureBaseUrl}/webapp/wallet/setpaypassword2"
    private val changePasswordUrl: String = "${secureBaseUrl}/webapp/wallet/chgpwd"

    // 支付结果页
    private val payResultUrl: String = "${secureBaseUrl}/webapp/wallet/qrcodepayresult"
    // 交易记录页
    private val tradeRecordUrl: String = "${secureBaseUrl}/webapp/wallet/qrcodetraderecord"
    private val directionUrl: String = "${secureBaseUrl}/webapp/wallet/jrsdkdirection"


    private val cardProtocolUrl: String = "${secureBaseUrl}/webapp/wallet/cardprotocol"

    // 引导页
    private val guideUrl: String = "${secureBaseUrl}/webapp/wallet/qrcodeguide"

    fun getBindCardUrl(): String {
        return bindCardUrl
    }

    /**
     * Used by openBindCardListPage, which also adds the paymchid parameter.
     */
    fun getBindCardListUrl(): String {
        return bindCardListUrl
    }

    fun getSetPasswordUrl(): String {
        return setPasswordUrl
    }

    fun getChangePasswordUrl(): String {
        return changePasswordUrl
    }

    fun getPayResultUrl(): String {
        return payResultUrl
    }

    fun getTradeRecordUrl(): String {
        return tradeRecordUrl
    }

    fun getDirectionUrl(): String {
        return directionUrl
    }

    fun getGuideUrl(): String {
        return guideUrl
    }
}
