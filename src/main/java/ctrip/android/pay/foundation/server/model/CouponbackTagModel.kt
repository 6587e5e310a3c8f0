/*
 * Holds one cash-back tag's text and its background, font and border colours. Its clone returns a
 * new default tag, never null, if the superclass clone throws.
 */
package ctrip.android.pay.foundation.server.model

import ctrip.business.CtripBusinessBean

class CouponbackTagModel: CtripBusinessBean(){
    /**
     * Defaults to 0 until it is assigned.
     */
    var id = 0L
    //内容
    var content: String? = ""
    //背景色
    var backgroundColor: String? = ""
    //字体色
    var fontColor: String? = ""
    //tag边框颜色
    var tagBorderColor: String? = ""
    public override fun clone(): CouponbackTagModel {
        var model :CouponbackTagModel ?= null
        try {
            model = super.clone() as CouponbackTagModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model ?: CouponbackTagModel()
    }
}
