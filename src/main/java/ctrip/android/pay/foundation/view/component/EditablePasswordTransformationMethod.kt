/*
 * Masks password text on screen while briefly showing the last character after something is typed.
 * getTransformation wraps the text in a PasswordCharSequence that returns the mask character at
 * every index, except the last one while a Visible span is attached. onTextChanged attaches that
 * span, the span removes itself after 300 ms through its own Handler, and losing focus strips it
 * at once.
 */
package ctrip.android.pay.foundation.view.component

import android.graphics.Rect
import android.os.Handler
import android.text.Spannable
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.text.style.UpdateLayout
import android.view.View

/**
 * @description: 可输入密码
 */
class EditablePasswordTransformationMethod: PasswordTransformationMethod() {
    /**
     * Read when getTransformation runs, so setDOT only affects transformations created afterwards.
     */
    private var encryption = '*'

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source,encryption)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!TextUtils.isEmpty(s) && s is Spannable) {
            // Deletions (count 0) reveal nothing. Older spans are removed first so at most one
            // Visible span is attached, and it always covers the last character, wherever the
            // insertion happened.
            if (count > 0) {
                val visibles = s.getSpans(0, s.length, Visible::class.java)
                for (v in visibles) {
                    s.removeSpan(v)
                }
                s.setSpan(Visible(s), s.length - 1, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (!focused && sourceText is Spannable) {
            val visibles = sourceText.getSpans(0, sourceText.length, Visible::class.java)
            for (v in visibles) {
                sourceText.removeSpan(v)
            }
        }
    }

    class PasswordCharSequence(val mSource: CharSequence, val encryption:Char): CharSequence {
        override val length: Int
            get() = mSource.length

        override fun get(index: Int): Char {
            if (mSource is Spannable) {
                val spanned = mSource
                val visibles = spanned.getSpans(0, spanned.length, Visible::class.java)
                if (visibles.isNotEmpty()) {
                    if (index == spanned.length - 1) {
                        return mSource[index]
                    }
                }
            }
            return encryption
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Built from get(), so slices are masked too: with source "abc" and a Visible span,
            // subSequence(1, 3) gives "*c".
            return String(CharArray(endIndex - startIndex) { get(startIndex + it) })
        }

    }

    /**
     * As an UpdateLayout span, adding or removing it makes the text layout refresh, which re-masks
     * the character when run() removes it.
     */
    private class Visible(private val mText: Spannable): Handler(), UpdateLayout, Runnable {
        init {
            postDelayed(this, 300)
        }

        override fun run() {
            mText.removeSpan(this)
        }
    }

    fun setDOT(encryption:Char){
        this.encryption = encryption
    }
}
