/*
 * Decides whether WeChat Pay and Alipay are offered, from the market channel, the "AuditConfig"
 * mobile config and whether the apps are installed locally. isShowWeChat calls isWXpayInstalled,
 * which logs the result of each check.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.business.market.CtripMarketManager

/**
 *
 * 判断是否安装微信支付
 */
fun isWXpayInstalled(): Boolean {
    val installResult = WxApiManager.getInstance().isWxAppInstalled
    PayLogUtil.payLogDevTrace("o_pay_wechat_install_result", "result: $installResult")
    return installResult
}

/**
 * 判断是否需要支持微信支付功能
 */
fun isShowWeChat(): Boolean {
    val isNotGoogleChannel = !CtripMarketManager.isGoogleChannel()
    // WeChat shows off the Google channel when there is no AuditConfig or its PaymentSwitch is
    // true, where a missing switch or null JSON counts as false; otherwise an installed WeChat
    // still shows it. Because of short-circuiting, the install check and its log run only when the
    // first part is false.
    val configModel = CtripMobileConfigManager.getMobileConfigModelByCategory(
            "AuditConfig")
    // 无审核配置时沿用渠道判断结果
    return (isNotGoogleChannel && (configModel == null || (configModel.configJSON()?.optBoolean("PaymentSwitch", false) ?: false))) || isWXpayInstalled()
}

/**
 * 判断是否需要支持支付宝功能
 */
fun isShowAliPay(): Boolean {
    // On a Google channel, Alipay shows only when it is installed locally.
    val isNotGoogleChannel = !CtripMarketManager.isGoogleChannel()
    // Off the Google channel the install check is skipped.
    return isNotGoogleChannel || PackageUtils.isAlipayLocalInstalled()
}
