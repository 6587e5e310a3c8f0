/*
 * Holds one free-interest coupon for a list, with flags for header rows, selection and click
 * behavior.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel
import ctrip.business.ViewModel

data class FreeInterestCouponViewModel(var coupon:FncCouponInfoModel?=null):ViewModel(){
    var isHeader:Boolean = false
    var useCoupon:Boolean = false
    var clickToCheck:Boolean = true//点击是否是为了选择这张卡
}
