/*
 * Picks the icon for a discount: the discount's bank code when it is non-blank, otherwise the
 * generic bank-card drawable, so blank or whitespace-only codes fall back.
 */
package ctrip.android.pay.fastpay.payitem

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem.IconInfo
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

class DiscountIconHolder(
        private val discount: PDiscountInformationModel,
        val url: String
) {
    fun getIconInfo(): IconInfo {
        return if (!discount.bankCode.isNullOrBlank()) {
            IconInfo(discount.bankCode ?: "")
        } else {
            IconInfo(R.drawable.pay_business_bank_card_icon)
        }
    }
}
