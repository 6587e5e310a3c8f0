/*
 * Holds a user's account state for payment: finger-pay, ticket-password and request-result flags
 * all start false, and the pay token starts empty.
 */
package ctrip.android.pay.business.common.model

import ctrip.business.ViewModel

class PayAccountInfoModel:ViewModel() {

    var hasOpenFingerPay: Boolean = false//用户是否打开了指纹支付，默认没有打开
    var hasSetTicketPassword: Boolean =false//是否设置了票券密码，默认是没有设置的
    var payToken: String = ""

    /**
     * 是否拿到结果了
     */
    var isHasRequestSucceed: Boolean = false

    /**
     * 小额免密是否支持指纹
     */
    var isNativeSupportFinger: Boolean = false

}
