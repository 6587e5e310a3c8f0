/*
 * Folds long text into a set number of lines and ends the last visible line with a clickable
 * view-all link. All the work happens in onMeasure, after the normal measure pass. Text that fits
 * is left alone, unless a recalculation was requested; then prepareText turns each line break into
 * a paragraph gap, maxLines grows to match, and the text is set again so a fresh measure pass
 * runs. Text that overflows is rebuilt from the lines before the last one, a possibly shortened
 * last line and the link. supportFold, maxLines, the title flags and setNeedRecalculate must be
 * set before the text is measured.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.callback.ActionCallback
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.getString

/**
 * 可折叠的TextView
 */
class PayFoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** 标题和描述之间有2个\n */
    private var isIncludeTitle = false
    /**
     * Number of leading characters made bold when isIncludeTitle is set; it must not exceed the
     * text length, or setSpan throws.
     */
    private var titleLength = 0
    /**
     * Set on each fold pass: true when the last visible line was shortened with an ellipsis, false
     * when it was kept whole and a space goes before the link.
     */
    private var isEllipsized = true
    /**
     * Folding only runs when this is true; it starts from the supportFold XML attribute and can be
     * changed with setSupportFold.
     */
    private var supportFold = false
    private var clickCallback: ActionCallback? = null
    /**
     * One-shot request for prepareText, which clears it itself, so the setText it leads to does
     * not rewrite the text a second time.
     */
    private var needRecalculate = false

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PayFoldTextView)
        supportFold = array.getBoolean(R.styleable.PayFoldTextView_supportFold, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (!supportFold) return

        var mCurrentLineCount = lineCount
        val mLayout = layout
        val mMaxLines = maxLines
        val ellipsisText = getString(R.string.pay_view_all)
        // Width kept free on the last line for the link, measured with the ellipsis form of the
        // view-all string.
        val ellipsisWidth = paint.measureText(ellipsisText)

        //没有达到最大行数
        if (mMaxLines == 0 || mCurrentLineCount < mMaxLines || TextUtils.isEmpty(text)) {
            // The text fits, so it is only rewritten when a recalculation was requested; passing
            // text.length lets prepareText strip leading line breaks from non-empty text.
            if (!needRecalculate) return
            val result = prepareText(text.length, text.toString())
            if (result.newStr.isNullOrBlank()) return
            if (!isIncludeTitle)
                // setText lays the view out again, so onMeasure runs again with needRecalculate
                // already cleared and the grown maxLines in force.
                setText(result.newStr)
            else
                setText(result.newStr!!.boldTitle())
            return
        }

        // 计算文字会被折叠的点（看最后一行的开始位置）
        var mLastCharIndex = mLayout.getLineEnd(mMaxLines - 1)
        /** 获取拟折叠行的起始位置 */
        val retainMaxLineStartIndex = mLayout.getLineStart(mMaxLines - 1)

        var result: TextWrapper? = null

        // Only the text before the last visible line is prepared, so only its line breaks add to
        // maxLines.
        if (needRecalculate)
            result = prepareText(mLastCharIndex, text.subSequence(0, retainMaxLineStartIndex).toString())

        // Rewrites and lays out again instead of folding when prepareText grew maxLines or the
        // last visible line already ends the text; with no recalculation result there is nothing
        // to change.
        if (result?.isNeedRestMaxLine == true || mLastCharIndex >= text.length) {
            if (result == null) return

            val fullsubSequence = when {
                result.newStr.isNullOrBlank() -> {
                    if (!isIncludeTitle) text.toString() else text.boldTitle()
                }
                else -> {
                    /** 这里获取非折叠（保留）部分全形字 */
                    val firstStr = text.subSequence(0, retainMaxLineStartIndex).toString()
                    // Only the prepared prefix is swapped in and the rest follows unchanged, e.g.
                    // prefix "A\nB" becomes "A\n\nB".
                    val s = text.toString().replaceFirst(firstStr, result.newStr!!, false)
                    if (!isIncludeTitle) s else s.boldTitle()
                }
            }

            setText(fullsubSequence)
            return
        }

        /** 这里获取非折叠（保留）部分全形字 */
        val previousText = text.subSequence(0, retainMaxLineStartIndex)


        val lastLineEndText = when {
            // A trailing line break on the last visible line is dropped and mLastCharIndex moves
            // back one, so the link stays on that line.
            LINE_BREAKER == text[mLastCharIndex - 1].toString() -> text.subSequence(retainMaxLineStartIndex, --mLastCharIndex)
            else -> text.subSequence(retainMaxLineStartIndex, mLastCharIndex)
        }

        // 截取一段文字，判断宽度是否足够并且大于提示文字宽度（麻点）
        var ellipsizeString = TextUtils.ellipsize(
            lastLineEndText,
            paint,
            measuredWidth - ellipsisWidth,
            TextUtils.TruncateAt.END
        )

        // The line counts as shortened only when ellipsize changed it and kept more than two
        // characters; otherwise the whole line is kept.
        if (ellipsizeString.length > 2 && ellipsizeString.toString() != lastLineEndText.toString()) {
            isEllipsized = true
        } else {
            // 宽度不够，如果不行就不隐藏后面的
            isEllipsized = false
            ellipsizeString = lastLineEndText
        }

        // Paragraph gaps in the kept part are rebuilt at 4dp instead of full-height blank lines.
        val fullSequence = joinParagraphs(previousText)

        if (isIncludeTitle)
            fullSequence.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                titleLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        //避免换段落换两次行
        if (!previousText.endsWith(LINE_BREAKER))
            fullSequence.append(LINE_BREAKER)

        //折叠的文字
        fullSequence.append(ellipsizeString)

        //麻点
        if (!isEllipsized) fullSequence.append(TAIL_SEPARATOR_O)
        // The link always follows the last line, after the space when that line was kept whole.
        fullSequence.append(createViewAllLink())

        // LinkMovementMethod lets the link's ClickableSpan receive taps; the transparent highlight
        // hides the tap background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT

        super.setText(fullSequence)
    }

    fun setClickCallback(callback: ActionCallback?) {
        clickCallback = callback
    }

    /**
     * The span covers only the first four characters, so the view-all string must be at least four
     * long; taps go to clickCallback, drawn in pay_color_0086f6 without underline.
     */
    private fun createViewAllLink(): SpannableStringBuilder {
        val link = SpannableStringBuilder(getString(R.string.pay_view_all_without_ellipsis))
        link.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickCallback?.onAction()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.pay_color_0086f6)
                ds.isUnderlineText = false
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }

    /**
     * Sets the whole string to 4dp; joinParagraphs uses it for paragraph gaps.
     */
    private fun buildSizedText(str: String) = SpannableStringBuilder(str)
        .apply { setSpan(AbsoluteSizeSpan(4, true), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

    /**
     * Also resets maxLines to Int.MAX_VALUE, so nothing folds until a smaller maxLines is set
     * after this call.
     */
    fun setSupportFold(supportFold: Boolean = false) {
        this.supportFold = supportFold
        maxLines = Int.MAX_VALUE
    }

    /**
     * Removes leading line breaks only when needRestMaxLine is positive and the string is not
     * blank, e.g. "\n\nAB" becomes "AB"; any other input comes back as is.
     */
    private fun stripLeadingBreaks(needRestMaxLine: Int, str: String): String = when {
        needRestMaxLine > 0 && !str.isBlank() && str.startsWith(LINE_BREAKER) -> {
            var leadingBreaksIndex = 0
            for (i in str) {
                if (i == '\n') {
                    leadingBreaksIndex++
                } else {
                    break
                }
            }
            if (leadingBreaksIndex == str.length) {
                ""
            } else {
                str.substring(leadingBreaksIndex)
            }
        }
        else -> str
    }

    /**
     * Counts '\n' characters, e.g. "A\nB\nC" gives 2.
     */
    private fun countLineBreaks(text: String): Int {
        var lines = 0
        text.toCharArray().forEach { if (it == '\n') lines += 1 }
        return lines
    }

    fun setNeedRecalculate(needRecalculate: Boolean) {
        this.needRecalculate = needRecalculate
    }

    /**
     * Doubling each break adds one blank line per break, so maxLines grows by the break count to
     * keep the same number of text lines visible. When no breaks remain after stripping, the
     * original str, leading breaks included, is returned with isNeedRestMaxLine false.
     */
    private fun prepareText(needRestMaxLine: Int, str: String): TextWrapper {
        needRecalculate = false
        val newStr = stripLeadingBreaks(needRestMaxLine, str)

        /**
         * 统计换行符的数量，并且将最大行数加上换行符的数量
         */
        val lines = if (newStr.isBlank()) 0 else countLineBreaks(newStr)
        if (lines <= 0) return TextWrapper(
            isNeedRestMaxLine = false,
            newStr = str
        )

        // Capped at Int.MAX_VALUE to avoid overflow; e.g. maxLines 3 with "A\nB" gives 4.
        maxLines = if (maxLines > Int.MAX_VALUE - lines) Int.MAX_VALUE else maxLines + lines

        // 一个换行符变成两个，把换行处理成分段
        return TextWrapper(
            isNeedRestMaxLine = true,
            newStr = CreditCardUtil.replaceString(newStr, "\n", "\n\n") ?: ""
        )
    }

    /**
     * Splits on double line breaks and rejoins with a 4dp "\n\n" between parts and none after the
     * last, e.g. "A\n\nB" becomes "A", a small gap, then "B".
     */
    private fun joinParagraphs(paragraphs: CharSequence): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        val paragraphArray = paragraphs.split("\n\n")

        var lastIndex = paragraphArray.size
        for (paragraph in paragraphArray) {
            result.append(paragraph)
            if (--lastIndex > 0) {
                result.append(buildSizedText("\n\n"))
            }
        }
        return result
    }

    /**
     * isNeedRestMaxLine is true only when prepareText grew maxLines, and newStr then holds the
     * text with doubled breaks.
     */
    data class TextWrapper(var isNeedRestMaxLine: Boolean, var newStr: String?)

    fun setIsIncludeTitle(flag: Boolean = false) {
        this.isIncludeTitle = flag
    }

    fun setTitleLength(length: Int) {
        this.titleLength = length
    }

    /**
     * Bolds the first titleLength characters of a copy of this text.
     */
    private fun CharSequence.boldTitle(): SpannableStringBuilder {
        val textBuilder = SpannableStringBuilder(this)
        textBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            titleLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return textBuilder
    }

    companion object {

        /**
         * LINE_BREAKER is the break searched for and appended while folding; TAIL_SEPARATOR_O goes
         * before the link when the last line is not shortened.
         */
        var LINE_BREAKER = "\n"
        var TAIL_SEPARATOR_O = " "
    }
}
