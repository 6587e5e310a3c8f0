/*
 * Caches the state of the payment discount picker: the raw server models, the adapter lists
 * actually shown, and copies of what the business side selected. Callers fill the lists, and
 * isValidate then reports whether there is anything to show. updateDiscount records the current
 * discount and sets clickSource together with it.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.PointZoneModel
import ctrip.android.pay.foundation.server.model.RecommendModel
import ctrip.business.ViewModel

class DiscountCacheModel : ViewModel() {
    var showRecommendNum: Int = 0  //推荐卡券可展示的个数
    var cbuDiscountNum: Int  = 0   //该属性记录cbu 金融类的卡券券的个数
    var showDiscountNum: Int = 0   //页面卡券可展示个数
    var discountModelList: ArrayList<PDiscountInformationModel>? =null
    //推荐卡券的数据
    var recommendList: ArrayList<RecommendModel>? =null
    var pointZoneModel: PointZoneModel? =null
    var bankUrl=""
    var orderAmount : Long = 0
    var showDiscountList: MutableList<PayDiscountItemModelAdapter>? = null
    var showRecommendList: MutableList<PayDiscountItemModelAdapter>? = null
    var newUserRecommendations : List<PayDiscountItemModelAdapter>? = null
    var clickSource = 0           //当前是否是点击
    var currentDiscountModel :PDiscountInformationModel? = null
    //记录buselected的cardinfo 相当于备份
    var buSelectedDiscountModel :PDiscountInformationModel? = null
    //记录bu最终要展示的列表内容 相当于备份
    var buSelectedDiscountShowList :MutableList<PayDiscountItemModelAdapter>? = null

    //specify推荐请求后返回的需要选中的卡
    var specifyRecommendBrand: String? = ""
    var specifyRecommendText: String? = ""
    var specifyRecommendModel: PayDiscountItemModelAdapter? = null

    override fun isValidate(): Boolean {
        var result = false
        // Valid when either shown list has items; a null showDiscountList counts as size 0, so an
        // empty recommend list plus two discount items gives true.
        if(!CommonUtil.isListEmpty(showRecommendList) || (showDiscountList?.size ?: 0 ) > 0){
            result = true
        }
        return result
    }

    fun updateDiscount(discountModel :  PDiscountInformationModel?){
        // The value 2 is what this method always writes. A null discountModel is stored as it is
        // and clears the current discount.
        clickSource = 2
         currentDiscountModel = discountModel
    }

}
