/*
 * Shared base for discount list items. Subclasses supply brandId, category and level, and the base
 * combines them with bankCode and bankUrl to build the pay-type logo and a right-side title logo.
 * Display fields such as subTitle, rule and notice default to empty, false or enabled, so
 * subclasses override only the fields they use.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.business.ViewModel

/**
 * <p/>
 * 标题：优惠券选择项适配器<br>
 * 功能：封装优惠券选择项，使实现类复用逻辑<br>
 */
abstract class PayDiscountItemModelAdapter : ViewModel(), FieldFocusListener {

    override fun getPayTypeLogo(): PayLogo? {
        return PayViewUtil.getPayLogo(category, brandId, bankCode, bankUrl)
    }

    override fun getTitleRightLogo(): PayLogo? {
        return getQuickPassLogo()
    }

    private fun getQuickPassLogo(): PayLogo? {
        var payLogo: PayLogo? = null
        // Only a brandId of exactly "QuickPass" gets the union pay logo. Any other value,
        // including null, gives no right logo.
        when (brandId) {
            "QuickPass" -> {
                payLogo = PayLogo()
                payLogo.pngResId = (R.drawable.pay_icon_union_pay_logo)
            }
        }
        return payLogo
    }

    abstract var brandId: String?

    abstract var category: Int

    abstract var level: Int

    var bankCode = ""
    var bankUrl = ""

    override var enabled = true
    override var subTitle: CharSequence = ""
    override var rule: CharSequence? = ""
    override var temporaryRaiseTip: CharSequence? = ""
    override var isNeedTemporayRaise: Boolean? = false
    override var payDiscountNotice: String? = ""
    override var loading: Boolean = false


}
