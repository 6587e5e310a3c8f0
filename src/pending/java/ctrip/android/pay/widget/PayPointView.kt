/*
 * A LinearLayout that inflates a points row with a rule name, rule icon, deduction text, amount,
 * loading indicator and switch, and offers methods that show, hide and fill those child views. The
 * init block inflates the layout and sets full-width, wrap-height params, and initViews forwards
 * icon clicks and switch changes to the optional PayPointListener. Callers show the spinner with
 * showLoading and then fill the texts with setPointInfo, because hideLoading only removes the
 * spinner. Each child reference is nullable, and every method skips any view that the layout did
 * not provide.
 */
package ctrip.android.pay.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.view.commonview.PayTypePointInfoView
import ctrip.android.pay.view.component.PaySwitch
import ctrip.android.pay.view.viewholder.PayViewHolder

class PayPointView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var ruleName: TextView? = null
    private var ruleIcon: View? = null
    private var deductionRule: TextView? = null
    private var pointAmount: TextView? = null
    private var loadingView: View? = null
    private var pointSwitch: PaySwitch? = null
    var parentViewHolder: PayViewHolder? = null
    private var listener: PayPointListener? = null

    private fun initViews() {
        View.inflate(context, R.layout.pay_point_switch_view, this)
        ruleName = findViewById(R.id.pay_rule_name) as TextView?
        ruleIcon = findViewById(R.id.pay_point_rule_icon)
        deductionRule = findViewById(R.id.pay_point_deduction_rule) as TextView?
        pointAmount = findViewById(R.id.pay_point_amount) as TextView?
        loadingView = findViewById(R.id.pay_point_loadingview)
        pointSwitch = findViewById(R.id.pay_point_switch) as PaySwitch?
        if (ruleIcon != null) {
            // This handler stays in place only until setPointInfo runs, since that method replaces
            // the icon's click listener with its ruleListener.
            ruleIcon!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        listener!!.onRuleClick()
                    }
                }
            })
        }
        if (pointSwitch != null) {
            pointSwitch!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (listener != null) {
                        listener!!.onSwitchChanged(isChecked)
                    }
                }
            })
        }
    }

    /**
     * Both texts are hidden here and stay hidden until setTexts runs again, because hideLoading
     * does not restore them.
     */
    fun showLoading() {
        if (deductionRule != null) {
            deductionRule!!.visibility = GONE
        }
        if (pointAmount != null) {
            pointAmount!!.visibility = GONE
        }
        if (loadingView != null) {
            loadingView!!.visibility = VISIBLE
        }
        Views.rotateView(loadingView)
    }

    fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.visibility = GONE
        }
        if (loadingView != null) {
            // Stops the rotation that showLoading started on the same view.
            loadingView!!.clearAnimation()
        }
    }

    fun showError(errorRemind: CharSequence?) {
        // The toast text is the remind text followed by the fetch-again resource string.
        val fetchError: String = PayResourcesUtil.getString(R.string.pay_point_fetch_again)
        showToast(errorRemind.toString() + fetchError)
    }

    fun showToast(toastText: CharSequence?) {
        // A null text shows no toast.
        if (toastText != null) {
            CommonUtil.showToast(toastText.toString())
        }
    }

    private fun setTexts(deductionText: String?, amountText: String?) {
        if (deductionRule != null) {
            // Null or empty text hides the view, so setTexts("", "1200") shows only the amount.
            deductionRule!!.visibility = if (TextUtils.isEmpty(deductionText)) GONE else VISIBLE
        }
        if (deductionRule != null) {
            deductionRule!!.text = deductionText
        }
        if (pointAmount != null) {
            pointAmount!!.visibility = if (TextUtils.isEmpty(amountText)) GONE else VISIBLE
        }
        if (pointAmount != null) {
            pointAmount!!.text = amountText
        }
    }

    /**
     * 显示switch
     *
     * @param listener  开关的点击事件
     */
    fun setSwitch(viewVisibility: Int, checked: Boolean = false, listener: OnClickListener? = null) {
        // The click listener replaces any earlier one, and passing null clears it. The
        // checked-change forwarding set in initViews is kept.
        if (pointSwitch != null) {
            pointSwitch!!.visibility = viewVisibility
            pointSwitch!!.isChecked = checked
            pointSwitch!!.setOnClickListener(listener)
        }
    }

    /**
     * 修改积分信息
     *
     * @param amount 总积分
     * @param remark 抵扣规则或文案或错误提示
     */
    fun setPointInfo(amount: CharSequence?, remark: CharSequence?, ruleListener: OnClickListener?, type: Int = -1, isNeedAnimation: Boolean = true) {
        // The icon is made visible on every call, and its click handler becomes ruleListener, so
        // passing null leaves the icon with no click handler.
        if (ruleIcon != null) {
            ruleIcon!!.visibility = VISIBLE
        }
        setTexts(remark?.toString(), amount?.toString())
        if (ruleIcon != null) {
            ruleIcon!!.setOnClickListener(ruleListener)
        }
    }

    val switch: PaySwitch?
        get() = pointSwitch

    /**
     * The switch is toggled, then the amount is cleared and ruleTip is shown as the remark, and
     * finally the switch is forced unchecked, so it always ends unchecked whatever the toggle did.
     */
    fun resetPayPointInfo(ruleTip: CharSequence?) {
        if (switch != null) {
            switch!!.toggle()
        }
        setPointInfo(null, ruleTip, null, PayTypePointInfoView.pointInfoType(), false)
        if (pointSwitch != null) {
            pointSwitch!!.isChecked = false
        }
    }

    /**
     * The parameter shadows the field, so the field is reached through this.
     */
    fun setRulename(ruleName: CharSequence?) {
        if (this.ruleName != null) {
            this.ruleName!!.text = ruleName
        }
    }

    private fun setStatementWithoutAnimation(deductionText: String?, amountText: String?) {
        setTexts(deductionText, amountText)
    }

    /**
     * Both callbacks are invoked only from the handlers that initViews installs.
     */
    interface PayPointListener {
        fun onRuleClick()
        fun onSwitchChanged(checked: Boolean)
    }

    init {
        initViews()
        // The view fills its parent's width and wraps its content's height.
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
