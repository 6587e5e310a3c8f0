/*
 * Shows a payment option's points or deduction line: a statement text, a rule icon, an on/off
 * switch and a spinning loading icon, all inflated into this horizontal row. Callers usually call
 * loading() first, which hides the switch and rule icon, and then setPointInfo(), which shows the
 * rule icon again and builds the styled statement. setSwitch() must be called on its own to show
 * the switch again. Both statement paths defer font fitting with post so it runs once the text
 * view has a measured width.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class PayTypePointInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * These lookups are lazy and only resolve after the layout is inflated in init, so no view may
     * be touched before that inflate.
     */
    private val payRuleNameView by bindView<TextView>(R.id.tv_pay_rule_name)
    private val tvStatement by bindView<TextView>(R.id.tv_pay_type_info_point_statement)
    private val svgRule by bindView<SVGImageView>(R.id.svg_pay_type_info_point_rule)
    private val switchPoint by bindView<Switch>(R.id.switch_pay_type_info_point)
    private val pointLoadingView by bindView<SVGImageView>(R.id.pay_point_loadingview)

    init{
        LayoutInflater.from(context).inflate(R.layout.pay_type_info_point_item_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = DeviceUtil.getPixelFromDip(50f)
        orientation = HORIZONTAL
        setPadding(DeviceUtil.getPixelFromDip(10f), 0, 0, 0)
        pointLoadingView?.setSvgPaintColor(getColor(ctrip.android.pay.foundation.R.color.pay_color_999999))
    }

    /**
     * Compared against setPointInfo's type: ONE and TWO colour the remark red, and anything else,
     * including the default -1, colours it grey.
     */
    companion object TypeCodes {
        var TYPE_ONE : Int = 1
        var TYPE_TWO : Int = 2
        var TYPE_THREE : Int = 3
    }

    /**
     * 设置错误提示
     */
    fun showError(errorRemind: CharSequence?) {
        // The retry hint from resources is appended straight after the caller's remark and shown
        // as a single toast.
        val errorMsg = getString(ctrip.android.pay.light.R.string.pay_point_fetch_again)
        CommonUtil.showToast("$errorRemind$errorMsg")
    }

    /**
     * 设置loading提示
     */
    fun loading(statement: CharSequence?) {
        // The switch and rule icon are hidden while loading and stay hidden until setSwitch or
        // setPointInfo shows them again.
        switchPoint.visibility = View.GONE
        svgRule.visibility = View.GONE
        tvStatement.text = statement
        // Posting waits for layout, so measuredWidth is the real width of the text view rather
        // than 0.
        tvStatement.post {
            Views.decreaseFontSize(tvStatement, statement, 1, tvStatement.measuredWidth)//保证大小
        }
    }

    /**
     * Lets callers read or change the switch's checked state directly.
     */
    fun getSwitch(): Switch {
        return switchPoint
    }

    /**
     * 设置统计规则
     */
    fun setRulename(ruleName: CharSequence?) {
        payRuleNameView?.text = ruleName
    }

    /**
     * 设置所有的文本
     * @param ruleListener 点击规则
     */
    fun setPointInfo(amount: CharSequence?, remark: CharSequence?, ruleListener: OnClickListener?,
                     type: Int = -1, isNeedAnimation: Boolean = true) {
        // Shows the rule icon again after loading() hid it.
        svgRule.visibility = View.VISIBLE

        // For example, type 1, remark R and amount "5元" build: R in red, a space, the deduct label
        // in grey, a space, then "5元" in orange.
        val sb = CharsHelper.MultiSpanBuilder()
        //追加统计情况备注
        when (type) {
            TYPE_ONE, TYPE_TWO -> {
                if (remark != null) {
                    sb.appendAppearance(remark, R.style.pay_text_F5190A) //红色
                }
            }
            else -> {
                if (remark != null) {
                    sb.appendAppearance(remark, R.style.pay_text_999999) //灰色
                }
            }
        }
        // A null, empty or whitespace-only amount leaves out the whole deduct label and amount
        // part, leaving only the remark.
        if (!amount.isNullOrBlank()) {
            //追加已抵扣 amount元
            sb.append(" ").appendAppearance(getString(ctrip.android.pay.light.R.string.pay_deduct_text), R.style.pay_text_999999)   //已抵扣
                    .append(" ").appendAppearance(amount, R.style.pay_text_ff9913)    //amount元的部分
        }
        if (isNeedAnimation) {
            setStatementWithAnimation(sb.build())   //添加渐隐渐显动画
        } else {
            setStatementWithoutAnimation(sb.build())    // 不需要动画
        }
        // A null listener clears any earlier click handler on the rule icon.
        svgRule.setOnClickListener(ruleListener)
    }

    /**
     * 没有动画
     */
    private fun setStatementWithoutAnimation(statement: CharSequence?) {
        // The size is reset to 14dp first, so a font shrunk for earlier text does not carry over
        // to the new text.
        tvStatement.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)//修改大小为14dp，
        tvStatement.text = statement
        tvStatement.post {
            Views.decreaseFontSize(tvStatement, statement, 1, tvStatement.measuredWidth)//保证大小
        }
    }

    /**
     * 文字渐隐渐显动画
     */
    private fun setStatementWithAnimation(statement: CharSequence?) {
        // The new text is set only inside this callback, which is handed to Views.diluteAlphaView,
        // so it is applied when that helper fires it.
        val handleEvent = CtripDialogHandleEvent {
            setStatementWithoutAnimation(statement)
        }
        Views.diluteAlphaView(tvStatement, handleEvent)
    }

    /**
     * 设置switch按钮
     * @param visibility switch的可见性
     */
    fun setSwitch(visibility: Int, checked: Boolean = false, l: OnClickListener? = null) {
        // Because checked defaults to false and the listener to null, calling
        // setSwitch(visibility) alone also unchecks the switch and drops its click listener.
        switchPoint.visibility = visibility
        switchPoint.isChecked = checked
        switchPoint.setOnClickListener(l)
    }

    /**
     * 展现等待动画
     */
    fun showLoading(){
        // Pair this with dismissLoading, which hides the icon and clears its animation.
        pointLoadingView.visibility = View.VISIBLE
        Views.rotateView(pointLoadingView)
    }

    /**
     * 关闭等待动画
     */
    fun dismissLoading(){
        pointLoadingView.visibility = View.GONE
        pointLoadingView.clearAnimation()
    }
}
