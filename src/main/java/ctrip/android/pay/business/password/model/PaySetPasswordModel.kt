/*
 * Bundles the set-password entry model with display, safe-phone, fingerprint-protocol and A/B-test
 * options, and its nullable Booleans such as guideSafePhone and openFinger keep "unset" apart from
 * false.
 */
package ctrip.android.pay.business.password.model

import ctrip.business.ViewModel

/**
 * 设置密码入口参数
 */
class PaySetPasswordModel : ViewModel() {
    /**
     * Stays null until assigned, so readers must null-check it.
     */
    var initModel: PaySetPasswordInitModel? = null //设密码唯一入口参数

    var allowSkip = false //是否允许跳过设置密码
    var guideSafePhone: Boolean? = null //是否引导安全手机
    var defaultSafePhone: String? = null//默认安全手机
    var protocolTitle: String? = null//指纹协议标题
    var protocolUrl: String? = null//指纹协议地址
    var supportFinger = false //是否支持指纹
    var defaultOpenFingerPay = false//默认是否开启指纹
    var openFinger: Boolean? = null//用户是否已经开启指纹
    var safePhone: String? = null
    var password: String? = null
    var title: String? = null
    var subTitle: String? = null
    var abTestInfo: PayPasswordABTestModel? = null
    var phoneAndCodeMap: Pair<String, String>? = null
}
