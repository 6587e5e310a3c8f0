/*
 * Builds a Spanned from a format string and one inserted value. Normal spans cover the whole
 * result, and special spans cover the first occurrence of the inserted value. PaySpanFormatStyles
 * holds two SpanRepository lists, and the formatter's setters write into that style object, so
 * every formatter built on the same style sees the change. Set the styles before calling format,
 * because spans are read at format time and attached to the new text.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat

/**
 * 这个工具类提供灵活的字符串span设置。用来将一个字符串中的某一部分，实现与其他部分不同的文字效果
 *
 * 使用示例：我们用这个类去实现一个简单的需求：将标题中的数字换个颜色使他突出
 *
 * ```
 * // 我们有这样一个字符串
 * // String balanceStr = "最多可抵扣¥1000.00（余额-¥1000.00）";
 * // 其中¥1000.00需要标记颜色出来
 *
 *
 * // 首先初始化你的使用工具
 * PaySpanFormatter spanManager = PaySpanFormatter.getBuilder(new PaySpanFormatter.PaySpanFormatStyles());
 *
 * // 然后针对你的使用风格，定下通用型字符串的格式（通用型字符串即我们String.format传入的第一个参数）
 * spanManager.setNormalColor(mContext, R.color.pay_foundation_color_444)
 * .setNormalSize(mContext, R.dimen.common_text_size_middle)
 * .setNormalTypeface(Typeface.BOLD);
 *
 * // 定下使频繁出现的，你不希望用String.format传入的部分的格式。上例中即¥1000.00， 包含了颜色设定
 * spanManager.setSpecialSize(mContext, R.dimen.common_text_size_middle).setSpecialColor(mContext,
 * R.color.pay_foundation_color_balanceUsed);
 * 
 * // 最后开始设置你的字符串
 * SpannableStringBuilder formatString = (SpannableStringBuilder) spanManager.format(balanceStr, balanceVal);
 * ```
 * 以上，我们就设置好了一段字符串中的不同部分。这个工具类使用调用者的字符串风格设定来初始化，然后也可以随时调整。
 *
 * 需要强调下，setNormal前缀下设置的是通用型字符串（String.format传入的第一个参数）的全局的默认显示风格，不管字符串
 * 里的内容是什么。而setSpecial前缀设置的是字符串内容中频繁出现的，调用 {@link #format(String, String)}时特殊
 * 传入的 specialString 那个部分的字符串应用的无论字符串头尾部分的风格，都在字符串中很明确的用字样来指定。
 *
 * 这个类使用的是android原生的spannable工具类实现文字的不同效果的表现。
 */
class PaySpanFormatter private constructor(private var formatStyle: PaySpanFormatStyles) {

    /**
     * Keeps separate span lists for the whole text and for the inserted value. Every setter
     * creates a new span object and adds it through SpanRepository, which keeps at most one span
     * per class.
     */
    class PaySpanFormatStyles {
        private val mNormalSpans = SpanRepository()
        private val mSpecialSpans = SpanRepository()

        fun addSpecialSpans(vararg spans: Any) {
            mSpecialSpans.add(*spans)
        }

        fun addNormalSpans(vararg spans: Any) {
            mNormalSpans.add(*spans)
        }

        fun setNormalSize(context: Context, @DimenRes dimenSize: Int) {
            setNormalPixelSize(context.resources.getDimensionPixelSize(dimenSize))
        }

        fun setNormalPixelSize(@Dimension dimenPixelSize: Int) {
            addNormalSpans(AbsoluteSizeSpan(dimenPixelSize))
        }

        fun setNormalColor(context: Context, @ColorRes colorRes: Int) {
            setNormalColorInt(ContextCompat.getColor(context, colorRes))
        }

        fun setNormalColorInt(@ColorInt colorInt: Int) {
            addNormalSpans(ForegroundColorSpan(colorInt))
        }

        fun setNormalTypeface(typeface: Int) {
            addNormalSpans(StyleSpan(typeface))
        }

        fun setSpecialSize(context: Context, @DimenRes dimenSize: Int) {
            setSpecialPixelSize(context.resources.getDimensionPixelSize(dimenSize))
        }

        fun setSpecialPixelSize(@Dimension dimenPixelSize: Int) {
            addSpecialSpans(AbsoluteSizeSpan(dimenPixelSize))
        }

        fun setSpecialColor(context: Context, @ColorRes colorRes: Int) {
            setSpecialColorInt(ContextCompat.getColor(context, colorRes))
        }

        fun setSpecialColorInt(@ColorInt colorInt: Int) {
            addSpecialSpans(ForegroundColorSpan(colorInt))
        }

        fun setSpecialTypeface(typeface: Int) {
            addSpecialSpans(StyleSpan(typeface))
        }

        /**
         * Null until the first span of that kind is added, in which case format skips that group
         * entirely.
         */
        val normalSpans: List<Any>?
            get() = mNormalSpans.spans

        val specialSpans: List<Any>?
            get() = mSpecialSpans.spans
    }

    /**
     * Two parallel lists: mSpanTypes[i] is the class of mSpans[i], and that index pairing is what
     * lets a replacement remove the matching span.
     */
    private class SpanRepository {
        private var mSpanTypes: MutableList<Class<Any>>? = null
        private var mSpans: MutableList<Any>? = null
        internal val spans: List<Any>?
            get() = mSpans

        /**
         * Both lists are created on the first add, so a repository that is never used stays null.
         */
        internal fun add(vararg spans: Any) {
            if (mSpanTypes == null) {
                mSpanTypes = ArrayList()
            }
            if (mSpans == null) {
                mSpans = ArrayList()
            }
            for (span in spans) {
                if (mSpanTypes != null) {
                    // 同类型的span只保留最新设置的一个
                    if (mSpanTypes!!.contains(span.javaClass)) {
                        // Example: adding a red ForegroundColorSpan and then a blue one removes
                        // the red span at its index and appends the blue one at the end. An
                        // AbsoluteSizeSpan is a different class, so it stays alongside either
                        // color.
                        val idx = mSpanTypes!!.indexOf(span.javaClass)
                        mSpanTypes!!.removeAt(idx)
                        mSpans!!.removeAt(idx)
                    }
                    mSpanTypes!!.add(span.javaClass as Class<Any>)
                    mSpans?.add(span)
                }
            }
        }

    }

    /**
     * With originalStr "Pay %s now" and specialString "¥10", str is "Pay ¥10 now". Normal spans
     * cover 0 to 11, and special spans cover 4 to 7.
     */
    fun format(originalStr: String, specialString: String?): Spanned {
        // Only one argument is supplied, so only the first placeholder is filled. A null
        // specialString is formatted as the text null and then gets no special spans.
        val str = String.format(originalStr, specialString)
        val spannableStr = SpannableStringBuilder(str)
        val normalSpans = formatStyle.normalSpans
        if (normalSpans != null) {
            for (span in normalSpans) {
                // A span that fails to attach is printed and skipped, and the remaining spans are
                // still applied.
                try {
                    spannableStr.setSpan(span, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val specialSpans = formatStyle.specialSpans
        if (specialSpans != null) {
            // Only the first match gets special spans. If the same text also appears earlier in
            // the surrounding string, that earlier occurrence is the one marked.
            if (!specialString.isNullOrEmpty() && str.indexOf(specialString) != -1) {
                val start = str.indexOf(specialString)
                val end = start + specialString.length
                for (span in specialSpans) {
                    try {
                        // Special spans are added after the normal ones over the same characters,
                        // so that range carries both sets.
                        spannableStr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return spannableStr
    }

    /**
     * Each setter delegates to the shared style object and returns this so that calls can be
     * chained.
     */
    fun setNormalSize(context: Context, @DimenRes dimenSize: Int): PaySpanFormatter {
        formatStyle.setNormalSize(context, dimenSize)
        return this
    }

    fun setNormalPixelSize(@Dimension dimenPixelSize: Int): PaySpanFormatter {
        formatStyle.setNormalPixelSize(dimenPixelSize)
        return this
    }

    fun setNormalColor(context: Context, @ColorRes colorRes: Int): PaySpanFormatter {
        formatStyle.setNormalColor(context, colorRes)
        return this
    }

    fun setNormalColorInt(@ColorInt colorInt: Int): PaySpanFormatter {
        formatStyle.setNormalColorInt(colorInt)
        return this
    }

    fun setNormalTypeface(typeface: Int): PaySpanFormatter {
        formatStyle.setNormalTypeface(typeface)
        return this
    }

    fun setSpecialSize(context: Context, @DimenRes dimenSize: Int): PaySpanFormatter {
        formatStyle.setSpecialSize(context, dimenSize)
        return this
    }

    fun setSpecialPixelSize(@Dimension dimenPixelSize: Int): PaySpanFormatter {
        formatStyle.setSpecialPixelSize(dimenPixelSize)
        return this
    }

    fun setSpecialColor(context: Context, @ColorRes colorRes: Int): PaySpanFormatter {
        formatStyle.setSpecialColor(context, colorRes)
        return this
    }

    fun setSpecialColorInt(@ColorInt colorInt: Int): PaySpanFormatter {
        formatStyle.setSpecialColorInt(colorInt)
        return this
    }

    fun setSpecialTypeface(typeface: Int): PaySpanFormatter {
        formatStyle.setSpecialTypeface(typeface)
        return this
    }

    companion object {

        /**
         * The constructor is private, so this is the only way to create a formatter. The style is
         * stored by reference, so later changes to it affect this formatter.
         */
        fun getBuilder(formatStyle: PaySpanFormatStyles): PaySpanFormatter {
            return PaySpanFormatter(formatStyle)
        }
    }
}
