/*
 * Fails the check when the chosen app is not installed: WeChat when isWeChat is true, Alipay
 * otherwise. showError then reports this through ErrorToast.
 */
package ctrip.android.pay.thirdpay.check

import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.isWXpayInstalled

/**
 * 第三方支付App是否已安装
 */
class AppInstallChecker(private val isWeChat: Boolean) : PayCheck {

    override fun check(): Boolean {
        return if (isWeChat) {
            !isWXpayInstalled()
        } else {
            !PackageUtils.isAlipayLocalInstalled()
        }
    }

    override fun showError() {
        ErrorToast.show("")
    }
}
