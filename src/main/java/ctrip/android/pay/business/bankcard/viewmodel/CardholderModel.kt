package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * 持卡信息类，主要包括持卡人信息，优惠标识等用户信息
 */
class CardholderModel : ViewModel() {
    /**
     * 是否为海外卡
     */
    var isOverSea = false
    /**
     * 是否有首次支付优惠活动
     */
    var isFirstDiscount = false
    /**
     * 持卡人名字
     */
    var myAccountName = ""
    /**
     * 持卡人名字
     */
    var authenticationName = ""
}
