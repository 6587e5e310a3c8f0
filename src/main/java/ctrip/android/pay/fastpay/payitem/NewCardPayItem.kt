/*
 * Represents the entry for paying with a card that is not yet bound. It shows only a title and an
 * icon: both text lines are hidden and discountInfo is null, so getDescription falls through to
 * the empty subtitle. isDiscountAvailable reports separately whether the order has any catalog
 * discounts.
 */
package ctrip.android.pay.fastpay.payitem

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.paymethod.PayMethodItem.IconInfo
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.getString

class NewCardPayItem(
        private val mCacheBean: FastPayOrderModel
) : PayMethodItem() {
    override val itemId = ""

    override val iconUrl = ""

    override fun getTitle(): CharSequence {
        // Compares the raw page tag with "pay_main_quickpay", which is a different value from the
        // "pay_quickpay" tag behind isQuickPay.
        return if (getPageTag() == "pay_main_quickpay") {
            getString(R.string.pay_fast_pay_use_card)
        } else {
            getString(R.string.pay_fast_pay_bind_card)
        }
    }

    override fun getSubtitle(): CharSequence {
        return ""
    }

    override fun getIconInfo(): IconInfo {
        return IconInfo(R.drawable.pay_business_bank_card_icon)
    }

    override val isPrimaryTextShown: Boolean
        get() = false

    override fun getPrimaryText(): CharSequence = ""

    override val isSecondaryTextShown: Boolean
        get() = false

    override fun getSecondaryText(): CharSequence = ""

    override val flags: Int
        get() = 0

    override val discountInfo: PDiscountInformationModel?
        get() = null

    /**
     * True only when filterCatalogDiscounts returns a non-null, non-empty list; a null result
     * leaves the default false.
     */
    fun isDiscountAvailable(): Boolean {
        var hasCatalogDiscount = false
        DiscountFilterUtil.filterCatalogDiscounts(mCacheBean.discountList)?.let {
            hasCatalogDiscount = !CommonUtil.isListEmpty(it)
        }
        return hasCatalogDiscount
    }
}
