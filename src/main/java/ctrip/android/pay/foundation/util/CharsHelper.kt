/*
 * Converts strings to numbers and currency labels, and builds styled text for display.
 * MultiSpanBuilder collects pieces into one SpannableStringBuilder. SpanBuilder styles ranges of a
 * single SpannableString, which can then be appended to a MultiSpanBuilder. formatTextWithAsterisk
 * drives a MultiSpanBuilder and passes the pieces marked by "**" to a caller's lambda. Steps that
 * use resources read FoundationContextHolder.context, so that context must be set before they run.
 */
package ctrip.android.pay.foundation.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.core.content.res.ResourcesCompat

import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.view.MiddleImageSpan
import ctrip.foundation.FoundationContextHolder

import java.math.BigDecimal
import java.text.DecimalFormat

object CharsHelper {

    /**
     * Null or unparseable input returns default instead of throwing, so "1.5" gives 1.5F and "abc"
     * gives default.
     */
    fun toFloat(str: String?, default: Float = 0F): Float {
        var result = default
        if (str != null) {
            try {
                result = str.toFloat()
            } catch (e: Exception) {
            }
        }
        return result
    }

    fun toInt(str: String?, default: Int = 0): Int {
        var result = default
        if (str != null) {
            try {
                result = str.toInt()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Parsing goes through BigDecimal, so decimals and exponents are accepted and the fraction is
     * dropped: "12.9" gives 12 and "1e3" gives 1000.
     */
    fun toLong(str: String?, default: Long = 0): Long {
        var result = default
        if (str != null) {
            try {
                result = BigDecimal(str).toLong()
            } catch (e: Exception) {
            }
        }
        return result
    }
    
    /**
     * DecimalFormat uses the default locale's symbols and half-even rounding, so 2.5 with pattern
     * "0" gives "2", and 1.5 with "0.00" gives "1.50".
     */
    fun formatNumber(num: Double, pattern: String = "0.00"): String {
        val decimalFormat = DecimalFormat(pattern)
        return decimalFormat.format(num)
    }
    
    /**
     * Null or blank input gives "". RMB or CNY in any letter case becomes the pay_rmb string, and
     * any other code is returned unchanged.
     */
    @JvmStatic
    fun getFormatCurrency(currencyStr: String?): String {
        return if (currencyStr.isNullOrBlank()) {
            ""
        } else {
            if (currencyStr.equals("RMB", true) || currencyStr.equals("CNY", true)) {
                getString(R.string.pay_rmb)
            } else {
                currencyStr
            }
        }
    }
    
    /**
     * Even-indexed pieces are appended as plain text. Each odd-indexed piece goes to formater,
     * which must append it to the builder itself, or it is left out. Null or empty origin returns
     * "".
     */
    @JvmStatic
    fun formatTextWithAsterisk(origin: String?, formater: (builder: MultiSpanBuilder, index: Int, span: String) -> Unit): CharSequence {
        if (TextUtils.isEmpty(origin)) {
            return ""
        }

        val splitter = CharsSplitter(origin, "**")
        val builder = MultiSpanBuilder()
        splitter.forEachIndexed { index, span ->
            if (index % 2 == 0) {
                builder.append(span)
            } else {
                formater(builder, index, span)
            }
        }

        return builder.build()
    }

    /**
     * Every append writes into one SpannableStringBuilder. build returns that same instance, so
     * appends made after build also change the returned text.
     */
    class MultiSpanBuilder {

        private val ssBuilder = SpannableStringBuilder()

        fun append(builder: SpanBuilder): MultiSpanBuilder {
            ssBuilder.append(builder.build())
            return this
        }

        fun append(text: CharSequence?): MultiSpanBuilder {
            ssBuilder.append(text?:"")
            return this
        }

        fun appendSpace(): MultiSpanBuilder {
            ssBuilder.append(" ")
            return this
        }

        @JvmOverloads
        fun appendAppearance(text: CharSequence?, @StyleRes appearanceRes: Int, @StyleableRes res: Int = -1): MultiSpanBuilder {
            val context = FoundationContextHolder.context
            val span = SpannableString(text?: "")
            // Null text becomes an empty span of length 0, and res defaults to -1 when no
            // styleable index is given.
            span.setSpan(TextAppearanceSpan(context, appearanceRes, res), 0, text?.length?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssBuilder.append(span)
            return this
        }

        fun appendForegroundColor(text: CharSequence?, colorRes: Int): MultiSpanBuilder {
            val span = SpannableString(text?: "")
            val context = FoundationContextHolder.context
            // colorRes is a color resource id resolved without a theme, unlike SpanBuilder, which
            // takes a ready color int.
            val color = ResourcesCompat.getColor(context.resources, colorRes, null)
            span.setSpan(ForegroundColorSpan(color), 0, text?.length?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssBuilder.append(span)
            return this
        }

        fun appendImage(@DrawableRes drawableRes: Int): MultiSpanBuilder {
            val holder = "[IMAGE]"
            // The image needs characters to cover, so the placeholder is appended first. end is
            // read after the append, so appended to "ab" the span runs from 2 to 9. The
            // placeholder text stays underneath the image.
            ssBuilder.append(holder)
            val imageSpan = MiddleImageSpan(FoundationContextHolder.context, drawableRes, MiddleImageSpan.ALIGN_MIDDLE)
            imageSpan.setAvoidSuperChangeFontMetrics(true)
            val end = this@MultiSpanBuilder.ssBuilder.length
            ssBuilder.setSpan(imageSpan, end - holder.length, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun appendImage(@DrawableRes drawableRes: Int, iconSize: Int): MultiSpanBuilder {
            val holder = "[IMAGE]"
            ssBuilder.append(holder)
            val drawable = getDrawable(drawableRes)
            // The drawable is sized to an iconSize square before wrapping. ImageSpan keeps its
            // default bottom alignment, not the middle alignment of the other overload.
            drawable.setBounds(0, 0, iconSize, iconSize)
            val imageSpan = ImageSpan(drawable)
            val end = this@MultiSpanBuilder.ssBuilder.length
            ssBuilder.setSpan(imageSpan, end - holder.length, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun append(text: CharSequence?, what: Any): MultiSpanBuilder {
            val span = SpannableString(text?: "")
            span.setSpan(what, 0, text?.length?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssBuilder.append(span)
            return this
        }

        fun build(): SpannableStringBuilder {
            return ssBuilder
        }
        companion object {
            const val PLACE_HOLDER = "[IMAGE]"
        }
    }

    class SpanBuilder(text: CharSequence?) {
        private val sString = SpannableString(text?:"")

        @JvmOverloads
        fun styleSpanFrom(start: Int = 0, end: Int = sString.length, style: Int): SpanBuilder {
            sString.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        @JvmOverloads
        fun foregroundColorSpanFrom(start: Int = 0, end: Int = sString.length, @ColorInt color: Int): SpanBuilder {
            sString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        @JvmOverloads
        fun appearanceSpanFrom(start: Int = 0, end: Int = sString.length, @StyleRes appearanceRes: Int, @StyleableRes res: Int = -1): SpanBuilder {
            val context = FoundationContextHolder.context
            sString.setSpan(TextAppearanceSpan(context, appearanceRes, res), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        @JvmOverloads
        fun clickableSpanFrom(start: Int = 0, end: Int = sString.length, listener: View.OnClickListener?, @ColorInt color: Int): SpanBuilder {
            sString.setSpan(SilentTextSpan(listener, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun build(): SpannableString {
            return sString
        }
    }

    /**
     * Draws in a fixed color with no underline and no shadow, replacing ClickableSpan's default
     * link look. Clicks do nothing when listener is null.
     */
    class SilentTextSpan(internal var listener: View.OnClickListener?, @field:ColorInt
    internal var color: Int) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }

        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }
}
