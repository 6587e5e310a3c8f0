/*
 * Builds and shows the pay-button text for the selected payment way through one shared instance
 * whose setters store the order amount, discounts, currency and flags. calculateRemaining derives
 * the payable amount from those fields, and renderPaymentText or renderBindCardText joins a label
 * for the payment way, a currency symbol and that amount into styled text on a TextView. The
 * setters for discounts, prepaid amount, payment way, count, compact and the flower flags call
 * refresh, which re-renders into the view given to setTextView. So that view and the fields stored
 * without a refresh (amount, currency, flags, bindFlag, openPromotion) should be set before those
 * setters, or the refresh renders stale values.
 */
package ctrip.android.pay.business.amount

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil
import java.lang.ref.WeakReference

/**
 * 需要传入的数据如下：
 * 1、mainCurrency 主币种
 * 2、amount（金额）
 * 3、discountAmount（有优惠金额）
 * 4、prepaidAmount（预付金额）
 * 5、cardDiscount（卡优惠金额）
 * 6、bonusAmount（节点花）
 * 7、count（分期）
 * 8、flags（标志位）
 * 9、hasCardDiscount（是否有卡优惠）
 * 10、bindFlag（绑卡支付）
 * 11、paymentWay（支付方式）
 * 12、openPromotion（开通拿去花）
 */
class AmountTextBuilder private constructor() {

    companion object {
        /**
         * A single eagerly created instance shared by every caller, so values left by one flow
         * carry into the next until reset or overwritten.
         */
        private val INSTANCE = AmountTextBuilder()
        /**
         * 获取单例
         */
        fun getInstance(): AmountTextBuilder {
            return INSTANCE
        }
    }

    /**
     * 弱引用TextView
     */
    private var viewRef: WeakReference<TextView?> = WeakReference(null)
    /**
     * 目标金额
     */
    private var amount: Long = 0
    /**
     * 立减
     */
    private var discountAmount: Long = 0
    /**
     * 预付
     */
    private var prepaidAmount: Long = 0
    /**
     * 卡优惠
     */
    private var cardDiscount: Long = 0
    /**
     * 节点花
     */
    private var bonusAmount: Long = 0
    /**
     * 分期期数
     */
    private var count: Int = 0
    /**
     * 支付方式
     */
    private var paymentWay = -1
    /**
     * 是否开通拿去花
     */
    private var openPromotion = false
    /**
     * 绑卡支付
     */
    private var bindFlag = false

    /**
     * Bit set read only by getPaymentWayText, which tests its 0x40000 bit.
     */
    private var flags: Int = 0
    /**
     * 主币种
     */
    private var mainCurrency: String = ""
    /**
     * Log flag
     */
    private var logEnabled = true
    /**
     * 是否存在卡优惠
     */
    private var hasCardDiscount = false
    /**
     * 应用优惠
     */
    private var discountApplied = false

    /**
     * When true, calculateRemaining skips discountAmount but still subtracts the card discount and
     * bonus amount when their own conditions hold.
     */
    private var ignoreDiscount = false

    /**
     * 是否绑定花
     */
    private var bindFlower = false

    /**
     * When true, renderPaymentText leaves out the suffix and getPaymentWayText picks its compact
     * label; setCompact re-renders straight away.
     */
    private var compact = false

    /**
     * 拿去花来源是否为NEMO（TakeSpendView 设置）
     */
    private var nemoSource = false

    /**
     * 设置文本控件
     */
    fun setTextView(textView: TextView): AmountTextBuilder {
        // The view is held weakly, so this instance does not keep it reachable; once it is
        // collected, refresh and getText behave as if no view had been set.
        viewRef = WeakReference(textView)
        return this
    }

    /**
     * 设置主币种
     */
    fun setMainCurrency(mainCurrency: String): AmountTextBuilder {
        this.mainCurrency = mainCurrency
        return this
    }

    /**
     * 设置目标金额
     */
    fun setAmount(amount: Long): AmountTextBuilder {
        this.amount = amount
        return this
    }

    /**
     * 是否开通拿去花
     */
    fun setOpenPromotion(openPromotion: Boolean): AmountTextBuilder {
        this.openPromotion = openPromotion
        return this
    }

    /**
     * 是否绑卡支付
     */
    fun setBindFlag(bindFlag: Boolean): AmountTextBuilder {
        this.bindFlag = bindFlag
        return this
    }

    fun setCompact(compact: Boolean): AmountTextBuilder {
        this.compact = compact
        refresh()
        return this
    }

    fun getCompact(): Boolean {
        return compact
    }

    fun setNemoSource(nemoSource: Boolean): AmountTextBuilder {
        this.nemoSource = nemoSource
        return this
    }

    /**
     * 设置flags
     */
    fun setFlags(flags: Int): AmountTextBuilder {
        this.flags = flags
        return this
    }

    /**
     * 重置
     */
    fun reset(): AmountTextBuilder {
        // Clears amounts, flags and currency, but leaves paymentWay, bindFlower, nemoSource and
        // the registered view unchanged, and does not re-render.
        amount = 0
        discountAmount = 0
        prepaidAmount = 0
        cardDiscount = 0
        bonusAmount = 0
        openPromotion = false
        bindFlag = false
        flags = 0
        count = 0
        mainCurrency = ""
        logEnabled = true
        hasCardDiscount = false
        discountApplied = false
        compact = false
        ignoreDiscount = false
        return this
    }

    /**
     * 立减
     */
    fun setDiscountAmount(discountAmount: Long): AmountTextBuilder {
        this.discountAmount = discountAmount
        refresh()
        return this
    }

    /**
     * 是否忽略优惠
     */
    fun setIgnoreDiscount(ignoreDiscount: Boolean): AmountTextBuilder {
        this.ignoreDiscount = ignoreDiscount
        refresh()
        return this
    }

    /**
     * 卡优惠
     */
    fun setCardDiscount(cardDiscount: Long): AmountTextBuilder {
        this.cardDiscount = cardDiscount
        refresh()
        return this
    }

    /**
     * 设置卡优惠标志
     */
    fun setHasCardDiscount(hasCardDiscount: Boolean): AmountTextBuilder {
        this.hasCardDiscount = hasCardDiscount
        refresh()
        return this
    }

    /**
     * 设置激励花金额
     */
    fun setBonusAmount(bonusAmount: Long): AmountTextBuilder {
        this.bonusAmount = bonusAmount
        refresh()
        return this
    }

    /**
     * 设置预付金额
     */
    fun setPrepaidAmount(prepaidAmount: Long): AmountTextBuilder {
        this.prepaidAmount = prepaidAmount
        refresh()
        return this
    }

    /**
     * 设置支付方式
     */
    fun setPaymentWay(paymentWay: Int): AmountTextBuilder {
        this.paymentWay = paymentWay
        refresh()
        return this
    }

    /**
     * 设置分期期数
     */
    fun setCount(count: Int): AmountTextBuilder {
        this.count = count
        refresh()
        return this
    }

    /**
     * 是否存在优惠
     */
    fun isDiscountDecreased(): Boolean {
        // Recomputes first because discountApplied is only updated inside calculateRemaining; a
        // dev trace is logged each time a discount is found.
        calculateRemaining()
        if (discountApplied && logEnabled) {
            PayLogUtil.payLogDevTrace("o_pay_payment_discount_decreased")
        }
        return discountApplied && logEnabled
    }

    /**
     * 是否绑定花
     */
    fun setBindFlower(bindFlower: Boolean): AmountTextBuilder {
        this.bindFlower = bindFlower
        refresh()
        return this
    }

    /**
     * 格式化金额
     */
    private fun formatAmount(): CharSequence {
        // Formats a freshly computed remaining amount; as a side effect this clears and re-derives
        // discountApplied.
        return calculateRemaining().toDecimalString()
    }

    /**
     * 根据规则计算金额
     */
    fun calculateRemaining(): Long {
        // Cleared on every call so the flag reflects only the current inputs.
        discountApplied = false
        // Example: amount 10000, prepaid 2000, paymentWay 2 with hasCardDiscount and cardDiscount
        // 500, and discountAmount 300 gives 10000 - 2000 - 500 - 300 = 7200 with discountApplied
        // true; a card discount on its own never sets the flag.
        var remaining = amount - prepaidAmount
        // The card discount counts only for payment way 2 with hasCardDiscount set; its value is
        // not checked for being positive.
        if (paymentWay == 2 && hasCardDiscount) {
            remaining -= cardDiscount
        }
        if (!ignoreDiscount && discountAmount > 0L) {
            remaining -= discountAmount
            discountApplied = true
        }
        // The bonus amount counts only for payment way 512 and only when it is positive.
        if (paymentWay == 512 && bonusAmount > 0L) {
            remaining -= bonusAmount
            discountApplied = true
        }
        return remaining
    }

    /**
     * 渲染支付主文案
     */
    fun renderPaymentText(textView: TextView) {
        // Returns early with the default text chosen by bindFlag when no payment way is set, the
        // amount is not positive, or the currency is empty or null; no spans are applied on this
        // path.
        if (paymentWay == -1 || amount <= 0 || StringUtil.emptyOrNull(mainCurrency)) {
            applyText(textView, if (bindFlag) "" else "")
            return
        }
        var payStr = StringBuilder()
        // Each payment way maps to its own label; ways 2 and 512 build theirs through
        // getPaymentWayText and getFlowerText, and any unlisted value falls to else.
        when (paymentWay) {
            2 -> {
                payStr.append(getPaymentWayText())
            }
            4 -> {
                payStr.append("")
            }
            8 -> {
                payStr.append("")
            }
            16 -> {
                payStr.append("")
            }
            128 -> {
                payStr.append("")
            }
            256 -> {
                payStr.append("")
            }
            512 -> {
                payStr.append(getFlowerText())
            }
            1024 -> {
                payStr.append("")
            }
            2048 -> {
                payStr.append("SAMSUNG PAY")
            }
            8192 -> {
                payStr.append(if (bindFlag) "" else "")
            }
            16384 -> {
                payStr.append("")
            }
            32768 -> {
                payStr.append("")
            }
            65536 -> {
                payStr.append("")
            }
            131072 -> {
                payStr.append("")
            }
            262144 -> {
                payStr.append("")
            }
            else -> {
                payStr.append("")
            }
        }
        // 如果payStr为空，则直接使用默认文案
        if (StringUtil.emptyOrNull(payStr.toString())) {
            applyText(textView, if (bindFlag) "" else "")
            return
        }
        // For way 512 with the promotion not opened, flower not bound and more than one
        // instalment, a separate suffix is chosen; every other case picks one by bindFlag, and
        // compact leaves the suffix out.
        val suffix = if (paymentWay == 512 && !openPromotion && count > 1 && !bindFlower) "" else (if (bindFlag) "" else "")
        payStr.append(if (compact) "" else suffix)
        val result = SpannableStringBuilder()
        // When flower is being bound or opened, the text is the label alone, with no currency
        // symbol or amount.
        if (paymentWay == 512 && (bindFlower || this.openPromotion)) {
            val spanText = StringBuilder(payStr)
            result.append(spanText)
            // If the plain text measured with the view's current paint is wider than the 300dp
            // dimension, the whole text is restyled with text_16_ffffff.
            if (textView.paint.measureText(spanText.toString()) > getDimension(R.dimen.pay_dimens_300dp)) {
                result.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.text_16_ffffff), 0, spanText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            val currencySymbol = CharsHelper.getFormatCurrency(mainCurrency)
            // Label, then symbol, then amount; start is the label length, so a 6-character label
            // with a 1-character symbol puts the symbol span at 6 to 7.
            val spanText = StringBuilder(payStr).append(currencySymbol).append(formatAmount())
            val start = payStr.toString().length
            result.append(spanText)
            if (textView.paint.measureText(spanText.toString()) > getDimension(R.dimen.pay_dimens_300dp)) {
                result.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.text_16_ffffff), 0, spanText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Set after the whole-text span, this gives the currency symbol the text_14_ffffff
            // style.
            result.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.text_14_ffffff), start, start + currencySymbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        applyText(textView, result)
    }

    /**
     * 渲染“绑定并支付”文案
     */
    fun renderBindCardText(textView: TextView) {
        // Unlike renderPaymentText, this skips the payment way, amount and currency checks and
        // always shows the fixed bind-card label with the symbol and remaining amount. It uses
        // pay_text_16 and pay_text_14 under the same width and symbol rules. refresh does not call
        // it, so a later refreshing setter replaces this text with renderPaymentText output.
        val bindText = StringBuilder()
        bindText.append("绑定银行卡并支付 ")
        // 带货币并减的文案
        val currencySymbol = CharsHelper.getFormatCurrency(mainCurrency)
        val spanText = StringBuilder(bindText).append(currencySymbol).append(formatAmount())
        val start = bindText.toString().length
        val result = SpannableStringBuilder(spanText)
        if (textView.paint.measureText(spanText.toString()) > getDimension(R.dimen.pay_dimens_300dp)) {
            result.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_16), 0, spanText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        result.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_14), start, start + currencySymbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        applyText(textView, result)
    }

    /**
     * 获取节点花文案
     */
    private fun getFlowerText(): String {
        var flowerText = ""
        // bindFlower takes precedence over openPromotion.
        if (bindFlower) {
            flowerText = "同意协议，绑定拿去花并"
        } else if (openPromotion) {
            flowerText = "同意协议，开通拿去花并"
        }
        return flowerText
    }

    /**
     * 获取支付方式文案
     */
    private fun getPaymentWayText(): String {
        // The 0x40000 bit of flags is checked before compact, so it wins when both apply.
        return if ((flags and 0x40000) == 0x40000) {
            ""
        } else if (compact) {
            ""
        } else {
            ""
        }
    }

    /**
     * 界面重新设置，重新渲染
     */
    private fun refresh() {
        // Does nothing when no view is registered or the view has been collected.
        viewRef.get()?.let {
            renderPaymentText(it)
        }
    }

    /**
     * 设置文本
     */
    private fun applyText(view: TextView, text: CharSequence) {
        view.text = text
    }

    /**
     * 获取当前文本
     */
    fun getText(): CharSequence {
        // Reads the text back from the view, or an empty string when no view is available.
        return viewRef.get()?.text ?: ""
    }
}
