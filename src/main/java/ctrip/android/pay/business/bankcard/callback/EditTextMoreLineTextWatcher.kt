/*
 * Adjusts a title label beside a multi-line EditText as the text wraps. The line count is saved
 * before each edit and compared afterward; only crossing between one line and several triggers a
 * change, which sets the title's height to MATCH_PARENT and either centers it vertically with zero
 * top padding or pins it to the top with 17dp top padding. The title must sit in a LinearLayout,
 * since its params are cast to LinearLayout.LayoutParams.
 */
package ctrip.android.pay.business.bankcard.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.foundation.util.DeviceUtil

class EditTextMoreLineTextWatcher(editText: EditText?, tvTitle: TextView?) : TextWatcher {
    private var mEditText: EditText? = null
    private var mTvTitle: TextView? = null
    /**
     * Starts at 1, so the first edit that wraps is treated as growth.
     */
    private var mLineCount = 1

    init {
        mEditText = editText
        mTvTitle = tvTitle
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        if (mEditText != null && mTvTitle != null) {
            mLineCount = mEditText!!.lineCount
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (mEditText != null && mTvTitle != null) {
            val lineCount = mEditText!!.lineCount
            // Example: going from 3 lines to 1 centers the title, while going from 2 lines to 3
            // does nothing.
            if (mLineCount > 1 && (lineCount == 1 || lineCount == 0)) {
                val layoutParams = mTvTitle!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                mTvTitle!!.layoutParams = layoutParams
                mTvTitle!!.gravity = Gravity.CENTER_VERTICAL
                mTvTitle!!.setPadding(mTvTitle!!.paddingRight, 0, mTvTitle!!.paddingRight, mTvTitle!!.paddingBottom)
            } else if ((mLineCount == 1 || mLineCount == 0) && lineCount > 1) {
                val layoutParams = mTvTitle!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                mTvTitle!!.layoutParams = layoutParams
                mTvTitle!!.gravity = Gravity.TOP
                mTvTitle!!.setPadding(mTvTitle!!.paddingLeft, DeviceUtil.getPixelFromDip(17f), mTvTitle!!.paddingRight, mTvTitle!!.paddingBottom)
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
