/*
 * SingleLineTextView fits text onto one line within contentWidth. resetText measures the text with
 * the view's paint and takes one of three paths. Text that fits is set unchanged. Text containing
 * one of keyWords keeps its tail, from the keyword on, and shortens the front with an end
 * ellipsis. Any other text is set and then passed to Views.decreaseFontSize after a post. Each
 * method and property accessor first asks ASMUtils for an interface under this class key and an
 * index; when one is returned, the call goes to it and the Kotlin body is skipped.
 */
package ctrip.android.pay.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.foundation.util.DeviceUtil

/**
 * Line limit handed to Views.decreaseFontSize.
 */
private const val MAX_LINE_COUNT = 1

class SingleLineTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Available width in pixels, taken once when the view is built: screen width minus the pixel
     * offset of R.dimen.DP_110. For example, 1080 - 330 = 750 where that dimension is 330 px.
     * Setting it before resetText changes the width used for measuring and trimming.
     */
    var contentWidth: Int =
        DeviceUtil.getScreenWidth() - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_110)
        get() {
            if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 1) != null) {
                return ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 1).accessFunc(1, arrayOf(), this) as Int
            }
            return field
        }
        set(value) {
            if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 2) != null) {
                ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 2).accessFunc(2, arrayOf(value), this)
                return
            }
            field = value
        }

    val ellipsis: String = "... "
        get() {
            if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 3) != null) {
                return ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 3).accessFunc(3, arrayOf(), this) as String
            }
            return field
        }

    /**
     * Entries are checked in array order and the first one found in the text wins; the first entry
     * contains the other two, so text holding it matches the whole entry rather than a part.
     */
    var keyWords: Array<String> = arrayOf("储蓄卡/信用卡", "信用卡", "储蓄卡")
        get() {
            if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 4) != null) {
                return ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 4).accessFunc(4, arrayOf(), this) as Array<String>
            }
            return field
        }
        set(value) {
            if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 5) != null) {
                ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 5).accessFunc(5, arrayOf(value), this)
                return
            }
            field = value
        }

    fun resetText(oldContent: CharSequence) {
        if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 6) != null) {
            ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 6).accessFunc(6, arrayOf(oldContent), this)
            return
        }
        // END ellipsize covers the paths below that set the full text unchanged, including when
        // the keyword tail alone is wider than contentWidth.
        setEllipsize(TextUtils.TruncateAt.END)
        var keyWord: String = ""
        // any stops at the first match, so keyWord holds the matched entry whenever needEllipsize
        // is true; with no match it ends on the last entry but is not used.
        val needEllipsize = keyWords.any { s ->
            keyWord = s
            oldContent.contains(s)
        }
        // Measured with the current paint and text size, so a size set earlier on this view
        // affects which path is taken.
        if (measureText(oldContent) > contentWidth) {
            if (needEllipsize) {
                // 含有关键字时，末尾部分固定，前面部分省略掉
                ellipsizeWithKeyword(oldContent, keyWord)
            } else {
                // 不含关键字时，字体变小，放得下时正常显示字体
                setText(oldContent)
                // Runs on a later pass of the view's message queue, after the setText above has
                // been applied.
                post {
                    Views.decreaseFontSize(this, oldContent, MAX_LINE_COUNT, contentWidth)
                }
            }
        } else {
            // 文字宽度没有超过空间
            setText(oldContent)
        }
    }

    /**
     * 测量文字的长度
     */
    fun measureText(content: CharSequence): Float {
        if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 7) != null) {
            return ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 7).accessFunc(7, arrayOf(content), this) as Float
        }
        // Width in pixels of the whole sequence; 0 when paint is null, which counts as fitting.
        return paint?.measureText(content, 0, content.length) ?: 0f
    }

    fun updataTitle(oldContent: CharSequence) {
        if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 8) != null) {
            ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 8).accessFunc(8, arrayOf(oldContent), this)
            return
        }
        resetText(oldContent)
    }

    /** 包含关键字时，前面部分省略，末尾部分固定显示 */
    private fun ellipsizeWithKeyword(sequence: CharSequence, keyword: String) {
        if (ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 9) != null) {
            ASMUtils.getInterface("4e62e72dfc9078e7bd44a266a097db35", 9).accessFunc(9, arrayOf(sequence, keyword), this)
            return
        }
        /* @formatter:off */
        val split: List<String> = sequence.split(keyword)
        // Text "AB K 12" split on keyword K gives ["AB ", " 12"] and tail "K 12"; without the
        // keyword, split has one element and the tail is empty.
        val endString: String = if (split.size > 1) keyword + split[1] else ""
        // 计算末尾部分固定的字段宽度
        val endStringWidth =
            measureText(endString)
        // 保证末尾部分显示完整，前面部分可以放多少长度
        val frontWidth: Float = contentWidth - endStringWidth
        // With no room left for a front part, the full text is set and the END ellipsize from
        // resetText trims it.
        if (frontWidth <= 0) {
            setText(sequence)
            return
        }

        try {
            // split[0] is cut to fit frontWidth and ends with an ellipsis character; a space then
            // joins it to the tail.
            val substring = TextUtils.ellipsize(split[0], paint, frontWidth, TextUtils.TruncateAt.END)
            val rea = "${substring} $endString"
            setText(rea)
        } catch (t: Throwable) {
            setText(sequence)
            PayLogUtil.logExceptionWithDevTrace(t, "o_pay_title_substring_error")
        }

/* @formatter:on */
    }


}
