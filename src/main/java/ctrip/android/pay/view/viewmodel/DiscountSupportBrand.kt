/*
 * Models one brand that a discount supports, as an item in the discount list, and brandCatalogCode
 * decides how the item is titled and validated. isValidate has to run before the title is read,
 * because isValidate sets isHasBrandId, which decides whether bank names appear in the title. The
 * lowest bit of status marks a quick-pass brand, which replaces both the title and the logo.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayViewUtil

data class DiscountSupportBrand(
    val brandCatalogCode: Int?, val bankName: String?, val pDiscountInformationModel: PDiscountInformationModel?,val status: Int = 0
) : PayDiscountItemModelAdapter() {
    override var brandId:String? = ""
    override var level: Int = 0
    /**
     * Defaults to 0 when brandCatalogCode is null.
     */
    override var category: Int = brandCatalogCode ?: 0
    var isHasBrandId = false
    override fun getPayTypeLogo(): PayLogo? {
        return if (isQuickPass()) { PayDiscountViewUtil.buildPayLogo() } else {
            super.getPayTypeLogo()
        }
    }


    /**
     * Only the lowest bit counts: status 3 gives true and status 2 gives false.
     */
    private fun isQuickPass() = status and 1 == 1

    fun getTitleName(): String {
        var nameStr = ""
        nameStr =
            if(isQuickPass()){
                getString(R.string.pay_flash_travel)
            }else{
                // Codes 1 and 2 put the bank name in front only when isHasBrandId is true, code 3
                // always puts it in front, and every other code uses the pay type name looked up
                // by brandId.
                when (brandCatalogCode) {
                    1 -> {
                        if (isHasBrandId) {
                            "$bankName ${getString(R.string.pay_deposit)}"
                        } else {
                            getString(R.string.pay_deposit)
                        }
                    }
                    2 -> {
                        if (isHasBrandId) {
                            "$bankName ${getString(R.string.guarantee_creditcard)}"
                        } else {

                            getString(R.string.guarantee_creditcard)
                        }
                    }
                    3 -> {
                        "$bankName ${getString(R.string.pay_combine__bank_card_name)}"
                    }
                    else -> {
                        PayViewUtil.getPayTypeName(brandId)
                    }
                }
            }
        return nameStr
    }

    fun isDeposit(): Boolean {
        return brandCatalogCode == 1
    }

    fun isCard(): Boolean {
        // Codes 1, 2 and 3 count as cards, and code 1 is the deposit case that isDeposit checks.
        return brandCatalogCode == 2 || brandCatalogCode == 1 || brandCatalogCode == 3
    }

    override fun isValidate(): Boolean {
        var isValid = false
        if (brandCatalogCode != null && pDiscountInformationModel != null) {
            // A side effect that caches whether brandId is non-blank for getTitleName to read
            // later.
            isHasBrandId = !brandId.isNullOrBlank()
            isValid = when (brandCatalogCode) {
                // Card codes need bankCode and bankName only when a brandId exists, so code 2 with
                // a brandId and a blank bankCode is invalid.
                1, 2, 3 -> {
                    (if (isHasBrandId) (!bankCode.isNullOrBlank() && !bankName.isNullOrBlank()) else true)
                }
                // Codes 4 and 128 require a brandId. Any other code is valid once the catalog code
                // and the discount model are non-null.
                4,128 -> {
                    isHasBrandId
                }
                else -> {
                    true
                }
            }
        }

        return isValid
    }

    override val title: CharSequence?
        get() = getTitleName()
}
