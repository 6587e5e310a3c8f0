/*
 * Plain mutable holder for the settings of the password verification page. It carries where the
 * request came from, display texts and colour, link targets, a fingerprint flag and A/B test data.
 * Every field starts out null or false until the caller sets it.
 */
package ctrip.android.pay.business.verify.model

import ctrip.android.pay.business.password.model.PayPasswordABTestModel
import ctrip.business.ViewModel

/**
 * @Description 密码页面model
 */

class PayVerifyPageViewModel : ViewModel() {

    /**
     * 来源
     */
    var source: String? = null

    /**
     * 来源Token
     */
    var sourceToken: String? = null

    /**
     * 是否全屏显示
     */
    var isFullScreen: Boolean = false

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 副标题
     */
    var subTitle: String? = null

    /**
     * 背景色
     */
    var backgroundColor: String? = null

    /**
     * 忘记密码跳转地址
     */
    var forgotPasswordUrl: String? = null

    /**
     * 协议标题
     */
    var protocolTitle: String? = null

    /**
     * 协议跳转地址
     */
    var protocolUrl: String? = null

    /**
     * 是否主动开启指纹支付
     */
    var shouldOpenFingerPay: Boolean? = null

    /**
     * Nullable, and left null unless the caller supplies A/B test data for the password page.
     */
    var abTestInfo: PayPasswordABTestModel? = null
}
