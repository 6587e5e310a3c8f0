/*
 * Shows an operation result as an icon above a main and a sub text. The views are inflated from
 * pay_operate_result_layout into this vertical, horizontally centred LinearLayout. The setters
 * write into views found by bindView, which resolves lazily on first access, so they work after
 * the constructor's inflate has run.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import androidx.annotation.DrawableRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.fastpay.R
import kotterknife.bindView

class PayResultView : LinearLayout {
    private val ivResultIcon: ImageView by bindView(R.id.pay_iv_operate_rst_logo)//状态图标
    private val tvResultText:TextView by bindView(R.id.pay_tv_result_remind_text)//状态文案
    private val tvResultTextSub:TextView by bindView(R.id.pay_tv_result_remind_text_sub)//状态子文案

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):super(context,attrs,defStyle){
        LayoutInflater.from(context).inflate(R.layout.pay_operate_result_layout,this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setResultText(charSequence: CharSequence){
        tvResultText.text = charSequence
    }

    fun setResultIcon(@DrawableRes resId:Int){
        ivResultIcon.setImageResource(resId)
    }

    /**
     * Accepts null, which clears the sub text.
     */
    fun setSubResultText(charSequence: CharSequence?){
        tvResultTextSub.text = charSequence
    }

}
