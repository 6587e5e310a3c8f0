/*
 * Defines the contract each fast-pay list entry fulfils and the shared logic built on it.
 * Subclasses supply the title, icon, text lines and discount, and getDescription combines them
 * into one styled line. The page tag set by setPageTag decides isQuickPay, which subclasses read
 * when choosing texts and discounts. IconInfo carries one of three icon sources: a drawable
 * resource, a color plus SVG pair, or a bank code.
 */
package ctrip.android.pay.fastpay.paymethod

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.foundation.util.StringUtil

abstract class PayMethodItem {
    /**
     * Starts empty, so isQuickPay is false until setPageTag is called with exactly "pay_quickpay".
     */
    private var pageTagValue = ""

    protected fun getPageTag(): String = pageTagValue

    fun setPageTag(pageTag: String) {
        pageTagValue = pageTag
    }

    val isQuickPay: Boolean
        get() = pageTagValue == "pay_quickpay"

    abstract val iconUrl: String

    abstract val itemId: String

    abstract fun getTitle(): CharSequence

    abstract fun getSubtitle(): CharSequence

    abstract fun getIconInfo(): IconInfo

    abstract val isPrimaryTextShown: Boolean

    abstract fun getPrimaryText(): CharSequence

    abstract val isSecondaryTextShown: Boolean

    abstract fun getSecondaryText(): CharSequence

    abstract val flags: Int

    abstract val discountInfo: PDiscountInformationModel?

    // 依次取主文案、次文案、优惠标题，都不满足时使用副标题
    fun getDescription(): CharSequence {
        return when {
            isPrimaryTextShown -> {
                val primaryText = getPrimaryText()
                CharsHelper.SpanBuilder(primaryText).appearanceSpanFrom(0, primaryText.length, R.style.pay_text_13_999999).build()
            }

            isSecondaryTextShown -> {
                val secondaryText = getSecondaryText()
                CharsHelper.SpanBuilder(secondaryText).appearanceSpanFrom(0, secondaryText.length, R.style.pay_text_13_999999).build()
            }

            // Each branch spans the whole text with one style; only the discount title uses
            // pay_text_13_ff6231, and the others share pay_text_13_999999. discountInfo is read
            // more than once here, and in subclasses each read repeats the lookup.
            discountInfo != null && !StringUtil.emptyOrNull(discountInfo?.discountTitle) -> {
                val discountTitle = discountInfo?.discountTitle ?: ""
                CharsHelper.SpanBuilder(discountTitle)
                        .appearanceSpanFrom(0, discountTitle.length, R.style.pay_text_13_ff6231).build()
            }

            else -> {
                val subtitle = getSubtitle()
                CharsHelper.SpanBuilder(subtitle).appearanceSpanFrom(0, subtitle.length, R.style.pay_text_13_999999).build()
            }
        }
    }

    class IconInfo {
        val resourceId: Int
        val colorId: Int
        val svgId: Int
        private val rawBankCode: String
        private var flags: Int = 0

        /**
         * Each constructor sets one icon source and leaves the others 0 or empty; only the
         * bank-code constructor sets flags.
         */
        constructor(resourceID: Int){
            this.resourceId = resourceID
            this.colorId = 0
            this.svgId = 0
            this.rawBankCode = ""
        }

        constructor(colorID: Int, svgID: Int) {
            this.resourceId = 0
            this.colorId = colorID
            this.svgId = svgID
            this.rawBankCode = ""
        }
        constructor(bankCode: String, cardBitmap: Int = 0){
            this.resourceId = 0
            this.colorId = 0
            this.svgId = 0
            this.rawBankCode = bankCode
            this.flags = cardBitmap
        }
        fun getBankCode(): String? {
            // Bit 0x100 of flags overrides the bank code: cardBitmap 0x101 returns "FLASH_TRAVEL",
            // while 0x001 returns the raw code.
            return if((flags and 0x100) == 0x100){
                "FLASH_TRAVEL"
            }else{
                rawBankCode
            }
        }
    }

}
