/*
 * Builds the web page addresses for the QR code payment flow. Each address is an
 * environment-dependent prefix plus a fixed path. The prefix is chosen once in the init block by
 * checking Env.isProductEnv when the object is first accessed. All values are then fixed for the
 * life of the process, so a later environment switch does not change them.
 */
package ctrip.android.pay.business.qrcode.constant

import ctrip.android.basebusiness.env.Env

object QRCodeH5URL {
    private const val BAO_LEI = "https://10.8.198.11"
    private const val FAT = "https://secure.fat18.qa.travelpay-internal.example"
    private const val FAT_2 = "https://secure.java.fat103.qa.travelpay-internal.example"
    private const val PRO = "https://secure.travelpay.example"

    private val URL_PREFIX: String
    private val URL_PREFIX_2: String

    /**
     * A compile-time constant that stays the same in every environment, unlike the values built in
     * init.
     */
    const val SHORTCUTURL = "https://pages.travelpay-static.example/Finance/201907/Shortcut/index.html?navBarStyle=white"
    /***重新绑定银行卡***/
    val RE_BIND_CARD_URL: String

    /***打开/绑定快捷支付***/
    val OPEN_OR_BIND_QRCODE_URL: String

    /***设置支付密码***/
    val PAY_SET_PWD_URL: String

    /***忘记支付密码***/
    val PAY_FORGET_PWD_URL: String

    /***支付成功***/
    val PAY_SUCCESS_URL: String

    /***快捷充值交易记录***/
    val TRAD_RECORD_URL: String

    /***绑定说明***/
    val BIND_INSTRUCTIONS_URL: String

    /***开通快捷支付授权协议***/
    val URL_OPEN_QR_CODE_AGREEMENT: String

    /***开通快捷支付***/
    val URL_OPEN_QR_CODE: String

    init {
        URL_PREFIX_2 = if (Env.isProductEnv()) {
            PRO
        } else {
            FAT_2
        }
        // Production uses PRO, and every other environment ends up with FAT. URL_PREFIX is the
        // prefix used for all the page URLs below.
        URL_PREFIX = if (Env.isProductEnv()) {
            PRO
        } else {

            if (Env.isProductEnv()) BAO_LEI else FAT
        }

        // For example, in production RE_BIND_CARD_URL is PRO followed by
        // /webapp/wallet/qrcodebindcard.
        RE_BIND_CARD_URL = URL_PREFIX + "/webapp/wallet/qrcodebindcard"
        OPEN_OR_BIND_QRCODE_URL = URL_PREFIX + "/webapp/wallet/qrcodebindcardlist"
        PAY_SET_PWD_URL = URL_PREFIX + "/webapp/wallet/setpaypassword2"
        PAY_FORGET_PWD_URL = URL_PREFIX + "/webapp/wallet/chgpwd"
        PAY_SUCCESS_URL = URL_PREFIX + "/webapp/wallet/qrcodepayresult"
        TRAD_RECORD_URL = URL_PREFIX + "/webapp/wallet/qrcodetraderecord"
        BIND_INSTRUCTIONS_URL = URL_PREFIX + "/webapp/wallet/jrsdkdirection"
        URL_OPEN_QR_CODE_AGREEMENT = URL_PREFIX + "/webapp/wallet/cardprotocol"
        URL_OPEN_QR_CODE = URL_PREFIX + "/webapp/wallet/qrcodeguide"
    }
}
