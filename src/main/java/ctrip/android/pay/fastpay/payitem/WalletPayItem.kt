/*
 * Describes the wallet payment option for the fast-pay list, reading only the wallet balance from
 * bindWalletInfo of the shared FastPayOrderModel. The title shows the wallet name followed by the
 * available amount, with only the amount part styled. Every other value is fixed, so no primary or
 * secondary text and no discount are ever shown.
 */
package ctrip.android.pay.fastpay.payitem

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString

class WalletPayItem(
    private val mCacheBean : FastPayOrderModel
) : PayMethodItem() {
    override val itemId: String get() {
        return ""
    }

    override val iconUrl: String get() {
        return ""
    }

    override fun getTitle(): CharSequence {
        val walletName = getString(R.string.pay_fast_pay_wallet_name)
        val title = walletName + "(可用 ${getString(R.string.pay_rmb)}${mCacheBean.bindWalletInfo.walletAmount.priceValue.let { toDecimalString(it) }})"
        // Spanning from walletName.length to title.length styles just the parenthesised 可用 amount
        // with pay_text_14_666666.
        return CharsHelper.SpanBuilder(title).appearanceSpanFrom(walletName.length, title.length, R.style.pay_text_14_666666).build()
    }

    override fun getSubtitle(): CharSequence {
        return getString(R.string.pay_fast_pay_subtitle_text)
    }

    override fun getIconInfo(): IconInfo {
        return IconInfo(R.drawable.pay_fast_pay_wallet_icon)
    }

    override val isPrimaryTextShown: Boolean get() {
        return false
    }

    override fun getPrimaryText(): CharSequence {
        return ""
    }

    override val isSecondaryTextShown: Boolean get() {
        return false
    }

    override fun getSecondaryText(): CharSequence {
        return ""
    }

    override val flags: Int get() {
        return 1
    }

    /**
     * Always null, so no discount is attached to this option.
     */
    override val discountInfo: PDiscountInformationModel? get() {
        return null
    }

}
