/*
 * Shows an operation result as an icon above a main and a secondary message, stacked vertically
 * and centered horizontally. The layout is inflated in init, and the three views are found by id
 * on first use. Each setter writes straight to its view and keeps no state.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R
import kotterknife.bindView

/**
 * @Title: 支付操作结果
 **/
class PayResultView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    private val ivResultIcon: ImageView by bindView(R.id.pay_iv_operate_rst_logo)
    private val tvResultText: TextView by bindView(R.id.pay_tv_result_remind_text)
    private val tvResultTextSub: TextView by bindView(R.id.pay_tv_result_remind_text_sub)

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_operate_result_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setResultText(charSequence: CharSequence) {
        tvResultText.text = charSequence
    }

    fun setResultIcon(@DrawableRes resId: Int) {
        ivResultIcon.setImageResource(resId)
    }



    /**
     * A null value clears the secondary message.
     */
    fun setSubResultText(s: CharSequence?) {
        tvResultTextSub.text = s
    }
}
