package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.business.ViewModel

/**
 * Discount row state; enabled starts true and loading starts false, so a fresh model shows as
 * usable and not calculating.
 */
class PayTypeDiscountModel : ViewModel() {
        // 折扣名称
        var title: CharSequence? = null
        // 折扣内容
        var subTitle: CharSequence? = null
        // 折扣信息规则
        var rule: CharSequence? = null
        // 是否 disable 折扣
        var enabled: Boolean = true
        // 是否在折扣计算中
        var loading: Boolean = false
        // 支付方式的icon
        var payTypeLogo: PayLogo? = null
        // 标题右侧的 logo
        var titleRightLogo: PayLogo? = null
        // 标题 logo 的资源 id
        var titleLogoResId: Int? = null
}
