/*
 * Holds the display data for one coupon cash-back offer: an estimated value, text, colours, images
 * and a list of tags. Its clone falls back to a fresh default instance when the superclass clone
 * throws.
 */
package ctrip.android.pay.foundation.server.model

import ctrip.business.CtripBusinessBean

class CouponBackExtendModel: CtripBusinessBean(){

    //估值内容
    var estimatedValue:Long = 0
    //返现标题
    var title: String? = ""
    //备注（选填）
    var remark: String? = ""
    var couponBackType: String? = ""
    //icon色
    var icoColor: String? = ""
    //渐变左色
    var backgroundColorStart: String? = ""
    //渐变右色
    var backgroundColorEnd: String? = ""
    //附加描述
    var descriptionUrl: String? = ""
    //占位图
    var watermarkImg: String? = ""
    //已返水印
    var payCompleteImg: String? = ""
    //tag列表
    var backTagList:ArrayList<CouponbackTagModel> = arrayListOf()

    public override fun clone(): CouponBackExtendModel {
        var model :CouponBackExtendModel ?= null
        try {
            model = super.clone() as CouponBackExtendModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed clone prints its stack trace and returns an all-default model, so callers never
        // get null but may lose every field value.
        return model ?: CouponBackExtendModel()
    }

}
