/*
 * Shows a total price above a list of installment rows, built from StageInfoWarpModel items, and
 * reports every user action through TakeSpendActionListener. setViewData clears the old rows,
 * writes the formatted total and builds one row plus a divider per model. The row whose stageCount
 * equals selectCount is marked selected, and its model and icon are kept in selectStageInfoWarp
 * and selectImageView for setBeforeModel to clear later. Tapping a row turns on the loading
 * overlay and passes the model to the listener. The overlay stays up until stopStageLoading is
 * called.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.StageInformationModel
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.foundation.view.PayInfoLoadingView
import ctrip.android.pay.foundation.view.component.WrapFrameLayout
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

class TakeSpendListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mContext: Context? = null
    var totalPrice: TextView? = null
    var stageRule: View? = null
    var takespendSelectTip: TextView? = null
    var itemContainer: LinearLayout? = null
    var stageLoading: FrameLayout? = null
    var wrapFramelayout: WrapFrameLayout? = null
    var payInfoLoadingView: PayInfoLoadingView? = null
    var selectImageView: SVGImageView? = null
    var takespendSubmit: View? = null
    var takespendCancel: View? = null
    var selectStageInfoWarp : StageInfoWarpModel? = null
    var takeSpendViewClick: TakeSpendActionListener? = null
    /**
     * Starts at 0 and is replaced by the total passed to setViewData.
     */
    var payTotalprice: Long? = 0
    var stagedDesc: String? = null

    /**
     * Runs before the secondary constructor's body, so stagedDesc is still null while the views
     * are built and wired.
     */
    init {
        mContext = context

        initView()
        initListener()
    }

    constructor(content: Context, stagedDesc: String) : this(content) {
        this.stagedDesc = stagedDesc
    }

    fun initView() {
        // Inflated with a null parent, so the root's own XML layout params are dropped and its
        // padding is set here in code.
        val popViewRoot = LayoutInflater.from(mContext).inflate(R.layout.pay_layout_take_spend_dialog_root, null)
        popViewRoot.setPadding(0, DeviceInfoUtil.getPixelFromDip(11.0f), 0, DeviceInfoUtil.getPixelFromDip(15.0f))
        this.addView(popViewRoot)

        totalPrice = popViewRoot.findViewById<View>(R.id.pay_takespend_totalprice) as TextView
        stageRule = popViewRoot.findViewById<View>(R.id.pay_stage_rule)
        takespendSelectTip = popViewRoot.findViewById<View>(R.id.pay_takespend_select_tip) as TextView
        itemContainer = popViewRoot.findViewById<View>(R.id.pay_takespend_item_container) as LinearLayout
        stageLoading = popViewRoot.findViewById<View>(R.id.pay_fl_stage_loading) as FrameLayout
        wrapFramelayout = popViewRoot.findViewById<View>(R.id.pay_wrap_frame_layout) as WrapFrameLayout
        payInfoLoadingView = popViewRoot.findViewById<View>(R.id.pay_pb_dialog_stage_loading) as PayInfoLoadingView
        takespendSubmit = popViewRoot.findViewById<View>(R.id.pay_takespend_submit)
        takespendCancel = popViewRoot.findViewById<View>(R.id.pay_takespend_cancel)
        // Gives this view centered FrameLayout params with 10dp side margins, so a parent that
        // reads FrameLayout params shows it inset from both edges.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(10f)
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(10f)
        layoutParams = params
        takespendSubmit?.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
    }

    /**
     * Clicks do nothing until setItemClickListener has supplied a listener, because every call on
     * it is null-safe.
     */
    fun initListener() {
        takespendCancel?.setOnClickListener {
            takeSpendViewClick?.onCancel()
        }
        stageRule?.setOnClickListener {
            takeSpendViewClick?.onRuleClick()
        }
        takespendSubmit?.setOnClickListener {
            // Submit calls onCancel first and then onSubmit, in that order.
            takeSpendViewClick?.onCancel()
            takeSpendViewClick?.onSubmit()
        }
    }


    /**
     * Each call rebuilds the rows from scratch. With the default selectCount of 0, only a model
     * whose stageCount is 0 is marked. If no row matches, selectStageInfoWarp keeps its earlier
     * value.
     */
    fun setViewData(totalPrice: Long, stageInfoList: List<StageInfoWarpModel>?, selectCount: Int = 0) {
        this.payTotalprice = totalPrice
        itemContainer?.removeAllViews()
        this.totalPrice?.let {
            val resources =  this@TakeSpendListView.resources
            val priceStr = resources.getString(ctrip.android.pay.light.R.string.pay_take_spend_totalprice)
            it.text =  String.format(priceStr, toDecimalString(totalPrice))
        }

        addStageItemView(stageInfoList, selectCount)
    }

    fun addStageItemView(stageInfoList: List<StageInfoWarpModel>?, selectCount: Int = 0) {
        stageInfoList?.forEach {
            val popItem = LayoutInflater.from(mContext).inflate(R.layout.pay_layout_take_spend_dialog_item, null)
            val stageCount = popItem.findViewById<View>(R.id.pay_takespend_installment) as TextView
            val installmentDesc = popItem.findViewById<View>(R.id.pay_takespend_installment_desc) as TextView
            val takespendSelect = popItem.findViewById<View>(R.id.pay_takespend_select) as SVGImageView
            stageCount.text = it.subTitle
            installmentDesc.text = it.subContents
            // Overwrites every model's flag, so stale selections from an earlier call are reset.
            // For example, with selectCount 3 and stageCounts 1, 3 and 6, only the row for 3 is
            // selected.
            it.mIsSelected = it.stageCount == selectCount
            setTakespendSelect(takespendSelect, it.mIsSelected)
            if(it.mIsSelected){
                markSelectedStage(takespendSelect, it)
            }
            // Starts the loading state but does not stop it; the caller ends it with
            // stopStageLoading.
            popItem.setOnClickListener { _ ->
                wrapFramelayout?.setLoading(true)
                stageLoading?.visibility = View.VISIBLE
                payInfoLoadingView?.startLoading()
                takeSpendViewClick?.onStageSelected(it)
            }
            itemContainer?.addView(popItem)
            // A 0.5dp divider, indented 15dp on the left, follows every row, including the last.
            val lineView = addLineView()
            val lineParams = LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(0.5f))
            lineParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15f)
            itemContainer?.addView(lineView, lineParams)
        }
    }

    fun getCurrentSelectModel(): StageInfoWarpModel? {
        return selectStageInfoWarp
    }

    /**
     * Sets the icon and also replaces the shared tip text. A null repayDesc clears the tip to
     * empty text; otherwise the escaped "\n" sequences are passed to CreditCardUtil.replaceString
     * along with a real newline.
     */
    fun setTakespendSelect(takespendSelectView: SVGImageView?, isSelect: Boolean = false, currentModel: StageInformationModel) {
        setTakespendSelect(takespendSelectView, isSelect)
        val str = if (currentModel.repayDesc == null) "" else CreditCardUtil.replaceString(currentModel.repayDesc, "\\n", "\n")
        takespendSelectTip?.text = str
    }

    fun setTakespendSelect(takespendSelectView: SVGImageView?, isSelect: Boolean = false) {
        // The tint is applied before the SVG source is swapped, in both the selected and the
        // unselected case.
        takespendSelectView?.setSvgPaintColor(ContextCompat.getColor(FoundationContextHolder.context, R.color.pay_color_099fde))
        if (!isSelect) {
            takespendSelectView?.setSvgSrc(R.raw.pay_takespend_unselect, FoundationContextHolder.context)
        }else {
            takespendSelectView?.setSvgSrc(R.raw.pay_takespend_select, FoundationContextHolder.context)
        }
    }

    /**
     * Unselects the remembered model and its icon; the elvis always yields false here, so the icon
     * shows unselected. Both stored references stay set.
     */
    fun setBeforeModel() {
        selectStageInfoWarp?.mIsSelected = false
        setTakespendSelect(selectImageView, selectStageInfoWarp?.mIsSelected ?: false)
    }

    private fun markSelectedStage(stageImg: SVGImageView? ,stage: StageInfoWarpModel) {
        stage.mIsSelected = true
        this.selectStageInfoWarp = stage
        this.selectImageView = stageImg
    }

    fun addLineView(): View {
        val lineView = View(mContext)
        lineView.setBackgroundColor(ContextCompat.getColor(FoundationContextHolder.context, R.color.pay_color_eeeeee))
        return lineView
    }

    fun setItemClickListener(listener: TakeSpendActionListener) {
        this.takeSpendViewClick = listener
    }

    /**
     * Undoes the three loading steps that a row click starts.
     */
    fun stopStageLoading(){
        wrapFramelayout?.setLoading(false)
        stageLoading?.visibility = View.GONE
        payInfoLoadingView?.stopLoading()
    }

    interface TakeSpendActionListener {
        fun onStageSelected(stage: StageInfoWarpModel)
        fun onRuleClick()
        fun onCancel()
        fun onSubmit()
    }
}
