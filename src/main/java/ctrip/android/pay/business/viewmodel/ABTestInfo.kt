/*
 * Mutable ViewModel holding A/B test settings: most are strings defaulting to empty, two nullable
 * strings start as null, and tripPAY is a boolean starting false.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.business.ViewModel

class ABTestInfo : ViewModel() {
    var LoanPay1130Risk: String? = null
    var requirePolling: String? = null
    var tripPAY = false

    var FullPageShow = ""

    //品牌H5支付聚合页顶部会员信息展示
    var TopPageShow = ""

    var TripPointStyle = ""

    var TripPointDialog = ""

    var PlusSignShow = ""

    //上层列表判断首次FNC展示
    var IsFirstOfFnc = ""

    //联合风控id
    var PayJeys = ""
}
