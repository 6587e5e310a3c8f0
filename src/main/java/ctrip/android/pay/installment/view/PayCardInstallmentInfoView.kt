/*
 * Builds a vertical panel with a fixed-height, single-line description banner on top and a
 * vertical RecyclerView below it that fills the remaining space. Callers read
 * installmentRecyclerView to attach their own adapter, and call setCardInstallmentDesc to show or
 * hide the banner.
 */
package ctrip.android.pay.installment.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class PayCardInstallmentInfoView(context: Context) : LinearLayout(context) {
    var installmentRecyclerView: RecyclerView? = null
        private set
    private var descTextView: TextView? = null

    init {
        setOrientation(VERTICAL)
        initViews()
    }

    private fun initViews() {
        // Clears any existing children first, so the banner is always child 0 and the list is
        // child 1; initViews runs only from init.
        removeAllViews()
        addDescView()
        addRecyclerView()
    }

    private fun addDescView() {
        descTextView = TextView(getContext())
        descTextView?.setPadding(
            getDimensionPixelOffset(R.dimen.pay_dimen_6dp),
            0,
            getDimensionPixelOffset(R.dimen.pay_dimen_6dp),
            0
        )
        descTextView?.setGravity(Gravity.CENTER_VERTICAL)
        descTextView?.setSingleLine()
        // Together with setSingleLine, this cuts long descriptions at the end with an ellipsis, so
        // the text never grows past the fixed banner height.
        descTextView?.setEllipsize(TextUtils.TruncateAt.END)
        descTextView?.setTextColor(getColor(ctrip.android.pay.business.R.color.pay_color_ff6231))
        descTextView?.setBackgroundColor(getColor(R.color.pay_color_fff0f1))
        val lp = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            getDimensionPixelOffset(R.dimen.pay_dimen_31dp)
        )
        descTextView?.let { addView(it, lp) }
    }

    @SuppressLint("WrongConstant")
    private fun addRecyclerView() {
        installmentRecyclerView = RecyclerView(getContext())
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        installmentRecyclerView?.setLayoutManager(linearLayoutManager)
        val lp = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        installmentRecyclerView?.let { addView(it, lp) }
    }

    fun setCardInstallmentDesc(desc: String?) {
        // Null, empty or whitespace-only text such as "  " hides the banner with GONE, so the list
        // moves up; any other text is set and the banner is made visible again.
        if (desc.isNullOrBlank()) {
            descTextView?.setVisibility(GONE)
        } else {
            descTextView?.setText(desc)
            descTextView?.setVisibility(VISIBLE)
        }
    }
}
