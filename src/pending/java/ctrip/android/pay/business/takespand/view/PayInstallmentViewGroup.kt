/*
 * A payment installment panel that switches among a loading state, an error state with retry, and
 * a list of installment options, plus optional total-amount, coupon, credit-limit and top-amount
 * sections. The constructor inflates the layout and caches every child view, then wires clicks and
 * stage selection to a single replaceable listener. Callers drive the display by calling
 * showFirstLoading or showError, then showStage once data arrives, and then the needShow methods
 * that fill each optional section. The bottom container is shown by the total-amount or coupon
 * methods and hidden only by the loading and error methods. The top amount section stays
 * uninflated until a non-blank description is first shown.
 */
package ctrip.android.pay.business.takespand.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.takespand.PayStageRecyclerView
import ctrip.android.pay.business.takespand.listener.OnStageSelectedListener
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

class PayInstallmentViewGroup : ConstraintLayout {
    /**
     * Callbacks this view raises; every event is forwarded through the listener field at the
     * moment it fires, so a null listener simply drops the event.
     */
    interface PayInstallmentListener {
        fun onRefresh()

        fun selectItem(position: Int, stageInfoWarpModel: StageInfoWarpModel?)

        fun clickRule()

        fun clickCoupon()
    }

    /**
     * Child references cached once by initView; each stays null if the layout lacks that id, and
     * every use goes through a null-safe call.
     */
    var installmentViewRoot: View? = null
    var bottomRoot: View? = null
    var totalAmountBottomRoot: View? = null
    var totalAmountTitle: TextView? = null
    var totalAmountDesc: TextView? = null
    var totalAmountDesc2: TextView? = null
    var totalAmountTipIcon: SVGImageView? = null
    var couponBottomRoot: View? = null
    var couponTitle: TextView? = null
    var couponDetail: TextView? = null
    var installmentViews: PayStageRecyclerView? = null
    /**
     * These three are not set by initView; they are filled only when initPayInstallmentTopInfo
     * inflates the stub, so before that any code touching them does nothing.
     */
    var totalAmountTopViewRoot: View? = null
    var totalAmountTopDesc: TextView? = null
    var totalAmountTopRuleIcon: View? = null
    var loadingErrorView: CtripEmptyStateView? = null
    var firstLoadingView: View? = null
    var firstLoadingSubView: View? = null
    var upAmountTipRoot: View? = null
    var upAmountTip: TextView? = null
    /**
     * Read at event time rather than captured, so it can be set or replaced after construction.
     */
    var listener: PayInstallmentListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        // Width fills the parent and height wraps the content; a parent's own layout params may
        // replace these when the view is added.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflation must come before initView, since every findViewById there depends on the
        // inflated children.
        View.inflate(context, R.layout.pay_installment_view_group, this)
        initView()
    }


    private fun initView() {
        setBackgroundColor(Color.WHITE)
        totalAmountBottomRoot = findViewById(R.id.pay_ll_take_spend_title_container)
        installmentViews = findViewById(R.id.gv_take_spend_stage)
        installmentViewRoot = findViewById(R.id.pay_installment_info)
        loadingErrorView = findViewById(R.id.pay_stage_error)
        firstLoadingView = findViewById(R.id.pay_installment_view_loading)
        totalAmountTitle = findViewById(R.id.pay_take_spend_repayment_title)
        totalAmountDesc = findViewById(R.id.pay_take_spend_repayment_detail)
        totalAmountDesc2 = findViewById(R.id.pay_take_spend_repayment_detail2)
        totalAmountTipIcon = findViewById(R.id.pay_take_spend_rule_icon)
        bottomRoot = findViewById(R.id.pay_takespend_bottom_container)
        couponBottomRoot = findViewById(R.id.rl_pay_take_spend_free_coupon_module)
        couponTitle = findViewById(R.id.tv_pay_take_spend_free_interest_title)
        couponDetail = findViewById(R.id.tv_pay_take_spend_free_interest_statement)
        upAmountTipRoot = findViewById(R.id.pay_stage_up_amount)
        upAmountTip = findViewById(R.id.pay_takespend_rasie)
        firstLoadingSubView = findViewById(R.id.pay_installment_loading_bottom)

        installmentViews?.run {
            // Keeps the list from taking focus from the surrounding content.
            isFocusable = false
        }
        initListener()
    }

    private fun initListener() {
        // Retry only asks the listener to refresh; the listener is expected to call
        // showFirstLoading or showStage itself.
        loadingErrorView?.run {
            setRetryButtonText(PayResourcesUtil.getString(R.string.pay_try_again),
                    object : CtripEmptyStateView.OnEmptyStateViewClickListener {
                        override fun onClick() {
                            listener?.run {
                                onRefresh()
                            }
                        }
                    })
        }

        installmentViews?.run {
            setOnStageSelectedListener(object : OnStageSelectedListener {
                override fun onStageSelected(position: Int, stageInfoWarpModel: StageInfoWarpModel?) {
                    listener?.run {
                        selectItem(position, stageInfoWarpModel)
                    }
                }
            })
        }

        couponBottomRoot?.run {
            setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    listener?.run {
                        clickCoupon()
                    }
                }
            })
        }
    }

    /**
     * Leaves bottomRoot and the top section untouched, so whatever state they were last given
     * stays visible alongside the list.
     */
    fun showStage(stageInfoList: List<StageInfoWarpModel?>?) {
        loadingErrorView?.run {
            visibility = View.GONE
        }
        firstLoadingView?.run {
            visibility = View.GONE
        }
        installmentViewRoot?.run {
            visibility = View.VISIBLE
        }
        installmentViewRoot?.run {
            // Forces a fresh layout pass for the container that has just switched from GONE to
            // VISIBLE.
            requestLayout()
        }
        installmentViews?.run {
            setData(stageInfoList)
        }
    }

    fun showFirstLoading() {
        firstLoadingView?.run {
            visibility = View.VISIBLE
        }
        loadingErrorView?.run {
            visibility = View.GONE
        }
        installmentViewRoot?.run {
            visibility = View.GONE
        }
        bottomRoot?.run {
            visibility = View.GONE
        }
        // Before the stub is inflated this reference is null and the call has no effect.
        totalAmountTopViewRoot?.run {
            visibility = View.GONE
        }
    }

    fun showError() {
        loadingErrorView?.run {
            visibility = View.VISIBLE
        }
        firstLoadingView?.run {
            visibility = View.GONE
        }
        installmentViewRoot?.run {
            visibility = View.GONE
        }
        bottomRoot?.run {
            visibility = View.GONE
        }
        totalAmountTopViewRoot?.run {
            visibility = View.GONE
        }
    }

    /**
     * Controls the lower part of the loading view independently of whether the loading view itself
     * is shown.
     */
    fun needShowSub(needShow: Boolean) {
        firstLoadingSubView?.run {
            visibility = if (needShow) View.VISIBLE else View.GONE
        }
    }

    // The top amount info is a ViewStub, inflated only on first use
    private fun initPayInstallmentTopInfo() {
        // Once inflate runs, the ViewStub removes itself from the hierarchy, so a later lookup
        // never returns a ViewStub and inflation happens at most once.
        val ivTip = findViewById<View>(R.id.pay_installment_amount_info)
        ivTip?.run {
            if (this is ViewStub) {
                totalAmountTopViewRoot = inflate() as? ViewGroup
                totalAmountTopDesc = totalAmountTopViewRoot?.findViewById(R.id.pay_installment_amount_description)
                totalAmountTopRuleIcon = totalAmountTopViewRoot?.findViewById(R.id.pay_installment_amount_rule)
                totalAmountTopRuleIcon?.run {
                    setOnClickListener(object : OnClickListener {
                        // The rule icon gets its click handler only here, so clickRule cannot fire
                        // until the top section has been shown once.
                        override fun onClick(v: View) {
                            listener?.run {
                                clickRule()
                            }
                        }
                    })
                }
            }
        }
    }

    fun needShowTopAmountInfoView(isNeedShow: Boolean, description: CharSequence?) {
        // A blank description always wins: for example, isNeedShow true with description "  "
        // hides the section and skips inflation.
        var showTopInfo = isNeedShow
        if (description.isNullOrBlank()) {
            showTopInfo = false
        }
        if (showTopInfo) {
            initPayInstallmentTopInfo()
            totalAmountTopDesc?.run {
                text = description
            }
        }
        // A hide request made before any inflation finds a null root and does nothing, which
        // matches the stub's initial absent state.
        totalAmountTopViewRoot?.run {
            visibility = if (showTopInfo) View.VISIBLE else View.GONE
        }
    }

    /**
     * Replaces any earlier click handler on the tip icon, and does nothing if the icon was not
     * found.
     */
    fun setTipIconClickListener(click: () -> Unit) {
        totalAmountTipIcon?.run {
            setOnClickListener {
                click()
            }
        }
    }

    fun needShowTotalAmountView(isNeedShow: Boolean, showIcon: Boolean,
                                leftInfo: CharSequence?, rightInfo1: CharSequence?, rightInfo2: CharSequence?) {
        var showTotal = isNeedShow
        // The section is hidden only when both texts are blank; for example, leftInfo "" and
        // rightInfo1 "3 periods" keeps it visible.
        if (leftInfo.isNullOrBlank() && rightInfo1.isNullOrBlank()) {
            showTotal = false
        }
        // bottomRoot is only ever made visible here and never hidden, so a later hide of this
        // section leaves the container shown.
        if (showTotal) {
            bottomRoot?.run {
                visibility = View.VISIBLE
            }
        }
        totalAmountTipIcon?.run {
            // INVISIBLE rather than GONE keeps the icon's space, so the surrounding text does not
            // shift.
            visibility = if (showIcon) View.VISIBLE else View.INVISIBLE
        }
        totalAmountBottomRoot?.run {
            visibility = if (showTotal) View.VISIBLE else View.GONE
        }
        // Texts are assigned even when the section is hidden, so they are already in place if it
        // is shown again.
        totalAmountTitle?.run {
            text = leftInfo
        }
        totalAmountDesc?.run {
            text = rightInfo1
        }
        totalAmountDesc2?.run {
            // The second description line collapses whenever its text is null or blank,
            // independent of showTotal.
            visibility = if (rightInfo2.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        totalAmountDesc2?.run {
            text = rightInfo2
        }
    }

    fun needShowCouponInfoView(isNeedShow: Boolean, title: CharSequence?, description: CharSequence?) {
        var couponRoot = isNeedShow
        // As with the total section, a single non-blank field is enough to keep the coupon row
        // visible when isNeedShow is true.
        if (title.isNullOrBlank() && description.isNullOrBlank()) {
            couponRoot = false
        }
        if (couponRoot) {
            bottomRoot?.run {
                visibility = View.VISIBLE
            }
        }
        couponBottomRoot?.run {
            visibility = if (couponRoot) View.VISIBLE else View.GONE
        }
        couponTitle?.run {
            text = title
        }
        couponDetail?.run {
            text = description
        }
    }

    fun needUpAmount(isNeedShow: Boolean, upAmountTipInfo: CharSequence?) {
        var isUpAmount = isNeedShow
        // Blank tip text forces the row hidden, even when isNeedShow is true.
        if (upAmountTipInfo.isNullOrBlank()) {
            isUpAmount = false
        }
        upAmountTipRoot?.run {
            visibility = if (isUpAmount) View.VISIBLE else View.GONE
        }
        upAmountTip?.run {
            text = upAmountTipInfo
        }

    }

    fun setLogTraceViewModel(logTraceViewModel: LogTraceViewModel?) {
        // Passed straight to the list view; it has no effect on this view's own state.
        installmentViews?.setLogTraceViewModel(logTraceViewModel)
    }
}
