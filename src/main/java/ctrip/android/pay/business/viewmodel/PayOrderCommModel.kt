/*
 * Open base model carrying order id, request id, merchant id, pay token and a non-member login
 * flag.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.business.ViewModel

/**
 * 带有OrderID的公用ViewModel
 */
open class PayOrderCommModel : ViewModel() {
    var orderId = 0L // 订单号
    var requestId = ""  // RequestId
    var merchantId = ""
    var payToken = ""
    var isNonMemberLogin = false//是否是非会员登录
}
