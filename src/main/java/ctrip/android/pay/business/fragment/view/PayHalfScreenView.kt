/*
 * Builds a half-screen payment card as a RelativeLayout with an optional title, a caller-supplied
 * content view and an optional confirm button. In input mode, the title and a fixed-height
 * ScrollView wrapping the content go into an inner RelativeLayout. A vertical LinearLayout below
 * that stacks an optional notice, the button and an optional installment line. Otherwise the
 * title, content and button are stacked directly with BELOW rules. The height methods share one
 * formula: content height minus DP_50, DP_48, DP_15, a notice allowance and an installment
 * allowance. When windowHeight leaves less than DP_44 above the content, the base becomes
 * windowHeight minus DP_44.
 */
package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.foundation.util.DeviceUtil

class PayHalfScreenView : RelativeLayout {
    /**
     * Stays null unless the custom constructor was asked for a title.
     */
    var titleView: PayCustomTitleView? = null
        private set
    /**
     * Stays null unless a bottom view was requested; setBottomViewActor then attaches the actor to
     * null.
     */
    var bottomView: PayBottomView? = null
        private set
    /**
     * The view currently in the content slot; updateContentView reads its parent, index and params
     * to swap it, so it must be set first.
     */
    private var contentView: View? = null
    /**
     * Created only in input mode; both scroll-height update methods find the scroll view through
     * it, so they change nothing in the plain layout.
     */
    var rlParentView: RelativeLayout? = null
        private set
    private var bottomViewActor: ViewActor? = null
    /**
     * The explicit setLoading below would clash with this property's default JVM setter, so the
     * setter is renamed to setIsLoading.
     */
    var isLoading = false
        @JvmName("setIsLoading") set

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }
    /**
     * Nullable; every check compares with true, so null behaves like false.
     */
    private var showPayNotice: Boolean? = false
    /**
     * True selects the tall notice (DP_52) and the larger DP_60 deduction in
     * updateScrollViewHeight. It is seeded from isOverScreenWidth and later changed by
     * updateNoticeTipHeight.
     */
    private var isNoticeMaxLine = true
    private var hasInstallmentDesc = false
    /**
     * Zero turns off the window clamp, because every height method requires windowHeight > 0
     * before clamping.
     */
    private var windowHeight:Int = 0
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    // 自定义半屏卡片基本样式
    constructor(context: Context,
                contentView: View,
                isHaveTitleView: Boolean = true,
                isHaveBottomView: Boolean = true,
                bottomText: String = getString(R.string.pay_riskctrl_confirm),
                bottomTopMarginDPId: Int = R.dimen.DP_25,
                btnType: Int = 0,
                bottomLayoutParams: LayoutParams? = null,
                contentHeight:Int? = DeviceUtil.getPixelFromDip(510f),
                isInputView: Boolean = false,
                windowHeight:Int? = 0,
                showPayNotice:Boolean? = false,
                noticeView: View? = null,
                isOverScreenWidth: Boolean = false,
                installmentDescView: View? = null) : this(context) {
        // These two fields must be set before setupLayout, because makeInputBottomParams reads
        // them to size the bottom block.
        this.showPayNotice = showPayNotice
        hasInstallmentDesc = installmentDescView!=null
        var scrollViewHeight = 0
        if (isInputView) {
            // In input mode, contentHeight and windowHeight must be non-null or the !! throws.
            // Outside input mode the height stays 0 and is never used. Example: contentHeight 1500
            // px, windowHeight 0, no notice, no installment gives 1500 minus the px of DP_50,
            // DP_48 and DP_15.
            scrollViewHeight = calculateContentHeight(contentHeight!!, windowHeight!!, this.showPayNotice == true, isOverScreenWidth, hasInstallmentDesc)
        }
        // Stored only after the initial calculation, which received windowHeight as an argument.
        // Later update calls clamp against this value.
        this.windowHeight = windowHeight ?:0
        setupLayout(contentView, isHaveTitleView, isHaveBottomView, bottomText, bottomTopMarginDPId, btnType, bottomLayoutParams, scrollViewHeight, isInputView, noticeView, isOverScreenWidth, installmentDescView)
    }

    private fun setupLayout(contentView: View,
                            isHaveTitleView: Boolean,
                            isHaveBottomView: Boolean,
                            bottomText: String,
                            bottomTopMarginDPId: Int,
                            btnType: Int,
                            bottomLayoutParams: LayoutParams?,
                            scrollViewHeight: Int?,
                            isInputView:Boolean,
                            noticeView:View?,
                            isOverScreenWidth: Boolean,
                            installmentDescView: View?) {
        // Color 0 is fully transparent, so only the children draw.
        this.setBackgroundColor(0)
        if (isInputView) {
            val relativeLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParentView = RelativeLayout(context)
            // This id is the anchor for the BELOW rule that makeInputBottomParams adds when it
            // builds default params.
            rlParentView!!.id = R.id.pay_fl_custom_view
            this.addView(rlParentView, relativeLayoutParams)
            if (isHaveTitleView) {
                titleView = PayCustomTitleView(context)
                titleView?.id = R.id.pay_custom_title_id
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rlParentView!!.addView(titleView, layoutParams)
            }
            // The scroll height is fixed here to the value computed in the constructor; only the
            // update methods change it later.
            val flParams:ViewGroup.LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollViewHeight!!)
            val scrollView = ScrollView(context)
            scrollView.isVerticalScrollBarEnabled = false
            // flParams is always RelativeLayout.LayoutParams, so the cast succeeds and the scroll
            // view sits under the title.
            if (titleView != null) {
                (flParams as? LayoutParams)?.addRule(RelativeLayout.BELOW, titleView!!.id)
            }
            scrollView.layoutParams = flParams
            scrollView.id = R.id.pay_input_scrollview
            rlParentView!!.addView(scrollView, flParams)

            // The content keeps its own params only if they are RelativeLayout params; otherwise
            // it gets full width and wrap height.
            val contentViewParams = contentView.layoutParams as? LayoutParams
            val contentParams = contentViewParams
                    ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            contentView.id = R.id.pay_custom_content_view_id
            this.contentView = contentView
            // A ScrollView takes a single child, so the content goes into this wrapper.
            // updateContentView later swaps the content inside it.
            val frameLayout = RelativeLayout(context)
            frameLayout.addView(contentView, contentParams)
            frameLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT)
            scrollView.addView(frameLayout)

            // Added to this view, not to rlParentView. Its position comes from
            // makeInputBottomParams, and its children stack in insertion order: notice, button,
            // installment line.
            val llParentView = LinearLayout(context)
            llParentView.orientation = LinearLayout.VERTICAL
            addView(llParentView, makeInputBottomParams(bottomTopMarginDPId, bottomLayoutParams))
            if (showPayNotice == true && noticeView!=null) {
                // DP_52 (wide, two-line notice) versus DP_26. isNoticeMaxLine records the same
                // choice for later scroll-height recalculation.
                val layoutHeight = if (isOverScreenWidth) getDimensionPixelOffset(R.dimen.DP_52)
                else getDimensionPixelOffset(R.dimen.DP_26)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight)
                isNoticeMaxLine = isOverScreenWidth
                layoutParams.bottomMargin = getDimensionPixelOffset(R.dimen.DP_8)
                // updateNoticeTipHeight finds the notice by this id to resize it.
                noticeView!!.id = R.id.pay_halfscreen_bottom_notice
                noticeView.layoutParams = layoutParams
                llParentView.addView(noticeView)
            }
            if (isHaveBottomView) {
                bottomView = PayBottomView(context, CodeBasedThemeHelper.getButtonBackgroundId(), bottomText, 0, R.style.pay_40_ffffff,btnType)
                bottomView?.id = R.id.pay_halfscreen_bottom_button
                // The button is DP_48 high with DP_15 side margins; the height formulas subtract
                // the same DP_48.
                val buttonLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_48))
                buttonLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.DP_15)
                buttonLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.DP_15)
                llParentView.addView(bottomView, buttonLayoutParams)
            }
            // Reached only when a non-null view was passed, since hasInstallmentDesc is derived
            // from that. The line is DP_20 high with a DP_6 top margin, set on the same params
            // object that addView receives.
            if(hasInstallmentDesc && installmentDescView!=null){
                    val desLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_20))
                installmentDescView!!.id = R.id.pay_halfscreen_bottom_installment_desc
                installmentDescView.layoutParams= desLayoutParams
                    setTopMargin(installmentDescView,getDimensionPixelOffset(R.dimen.DP_6))
                    llParentView.addView(installmentDescView,desLayoutParams)
                }
            }
        else {
            // Plain layout: the title goes at the top, the content below it, and the button below
            // the content through makeBottomParams.
            if (isHaveTitleView) {
                titleView = PayCustomTitleView(context)
                titleView?.id = R.id.pay_custom_title_id
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(titleView, layoutParams)
            }

            val contentViewParams = contentView.layoutParams as? LayoutParams
            val contentParams = contentViewParams
                    ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (titleView != null) {
                (contentParams as? LayoutParams)?.addRule(RelativeLayout.BELOW, titleView!!.id)
            }
            contentView.id = R.id.pay_custom_content_view_id
            this.contentView = contentView
            // The content id must be set before the button is added, because makeBottomParams
            // anchors the button BELOW this id.
            addView(contentView, contentParams)
            if (isHaveBottomView) {
                bottomView = PayBottomView(this.context, CodeBasedThemeHelper.getButtonBackgroundId(), bottomText, 0, R.style.pay_40_ffffff,btnType)
                addView(bottomView, makeBottomParams(bottomTopMarginDPId, bottomLayoutParams))
            }
        }
    }
    /**
     * Caller-supplied params get their height overwritten in place: DP_108 with notice only, 134dp
     * with notice and installment, 74dp with installment only. They get no BELOW rule or margin.
     * Without caller params, new ones use the same heights, or DP_48 for the button alone, and are
     * anchored below pay_fl_custom_view.
     */
    private fun makeInputBottomParams(topMarginId: Int, params: LayoutParams?): LayoutParams? {
        var bottomParams = params
        // 既无提示也无分期说明时，传入的参数原样使用
        if (bottomParams != null && showPayNotice != true && !hasInstallmentDesc) {
        } else if (bottomParams != null && showPayNotice == true && hasInstallmentDesc == false) {
            bottomParams.height = getDimensionPixelOffset(R.dimen.DP_108)
        } else if (bottomParams != null && showPayNotice == true && hasInstallmentDesc == true) {
            bottomParams.height = getDimensionPixelOffset(R.dimen.pay_dimen_134dp)
        } else if (bottomParams != null && showPayNotice != true && hasInstallmentDesc == true) {
            bottomParams.height = getDimensionPixelOffset(R.dimen.pay_dimen_74dp)
        } else {
            val height = if (showPayNotice == true && hasInstallmentDesc == true) getDimensionPixelOffset(R.dimen.pay_dimen_134dp)
            else if (showPayNotice == true && hasInstallmentDesc == false) getDimensionPixelOffset(R.dimen.DP_108)
            else if (showPayNotice != true && hasInstallmentDesc == true) getDimensionPixelOffset(R.dimen.pay_dimen_74dp)
            else getDimensionPixelOffset(R.dimen.DP_48)
            bottomParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
            bottomParams!!.addRule(BELOW, R.id.pay_fl_custom_view)
            // A zero resource id means no top margin.
            if (topMarginId != 0) {
                bottomParams.topMargin = resources.getDimensionPixelOffset(topMarginId)
            }
        }
        return bottomParams
    }
    /**
     * Caller params are returned untouched; only the default gets the DP_48 height, BELOW-content
     * rule, optional top margin and DP_15 side margins.
     */
    private fun makeBottomParams(topMarginId: Int, params: LayoutParams?): LayoutParams? {
        var bottomParams = params
        if (bottomParams == null) {
            bottomParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.DP_48))
            bottomParams.addRule(BELOW, R.id.pay_custom_content_view_id)
            if (topMarginId != 0) {
                bottomParams.topMargin = resources.getDimensionPixelOffset(topMarginId)
            }
            bottomParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.DP_15)
            bottomParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.DP_15)
        }
        return bottomParams
    }

    /**
     * Height cap set by the half-screen init; 0 leaves the height to the parent.
     */
    var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight, so the
        // card never measures taller. Zero or negative leaves the parent's spec in place.
        if (maxHeight > 0) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Claiming every event while loading keeps all children, including the button, from
        // receiving touches.
        return if (isLoading) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * The new view takes the old one's index, layout params and id. This keeps BELOW rules that
     * point at the content id valid. The swap happens in the old view's own parent, which is the
     * wrapper inside the scroll container for the input layout.
     */
    fun updateContentView(contentView: View?) {
        // A null argument leaves the current content in place.
        if (contentView != null) {
            // In input mode the parent is the wrapper inside the ScrollView; if the old content is
            // detached, this view is used.
            val parent = (this.contentView?.parent as? ViewGroup) ?: this
            // If the old view is not a child of parent, the index is -1 and addView appends the
            // new view at the end.
            val index = parent.indexOfChild(this.contentView)
            parent.removeView(this.contentView)
            contentView.id = R.id.pay_custom_content_view_id
            // Reusing the old params keeps BELOW rules and sizes; this requires the custom
            // constructor to have set contentView, or the !! throws.
            parent.addView(contentView, index, this.contentView!!.layoutParams)
            this.contentView = contentView
        }
    }

    fun setBottomViewActor(actor: ViewActor) {
        this.bottomViewActor = actor
        // The actor attaches to whatever bottomView is at this moment, so call this after
        // construction.
        bottomViewActor!!.attach(bottomView)
    }

    /**
     * Recomputes the scroll height with the notice size taken from the stored isNoticeMaxLine. It
     * also sets rootView's height to the possibly clamped content height. Both heights are written
     * into existing params objects.
     */
    fun updateScrollViewHeight(contentHeight:Int,
                               rootView: ViewGroup?,
                               isShowNotice:Boolean = false,
                               isShowInstallmentDesc:Boolean = false) {
        var newContentHeight = contentHeight
        val inputScrollView = rlParentView?.findViewById<ViewGroup>(R.id.pay_input_scrollview)
        var scrollViewHeight = newContentHeight - getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)-
                (if (isShowNotice && isNoticeMaxLine) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isNoticeMaxLine) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0)  - (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
        // Clamp case. If DP_44 were 132 px, windowHeight 1600 and contentHeight 1500 differ by
        // only 100, so the base becomes 1600 - 132 = 1468 and rootView gets 1468.
        if(windowHeight-newContentHeight<getDimensionPixelOffset(R.dimen.DP_44) && windowHeight>0 ){
            scrollViewHeight = windowHeight- getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)- getDimensionPixelOffset(R.dimen.DP_44) -
                    (if (isShowNotice && isNoticeMaxLine) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isNoticeMaxLine) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0) - (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
            newContentHeight = windowHeight- getDimensionPixelOffset( R.dimen.DP_44)
        }
        val layoutParams = inputScrollView?.layoutParams
        // A null scroll view, as in the plain layout, makes this a no-op.
        layoutParams?.height = scrollViewHeight
        val frameLayoutParams = rootView?.layoutParams
        frameLayoutParams?.height = newContentHeight
    }

//用于首次进入的时候计算高度
    fun calculateContentHeight(contentHeight:Int = DeviceUtil.getPixelFromDip(510f),windowHeight:Int = 0,
                               isShowNotice:Boolean = false,
                               isOverScreenWidth:Boolean = false,
                               isShowInstallmentDesc:Boolean = false):Int{
        // Both branches share the same deductions; only the clamp branch also subtracts DP_44 and
        // starts from windowHeight instead of contentHeight.
        return if (windowHeight-contentHeight<getDimensionPixelOffset(R.dimen.DP_44) && windowHeight>0 ){
            windowHeight- getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)- getDimensionPixelOffset(R.dimen.DP_44) -
                    (if (isShowNotice && isOverScreenWidth) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isOverScreenWidth) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0)- (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
        }else{
            contentHeight-getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)-
                    (if (isShowNotice && isOverScreenWidth) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isOverScreenWidth) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0)  - (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
        }
    }

    /**
     * With the notice hidden, only the scroll height is recalculated. Otherwise the notice is
     * resized to DP_52 or DP_26 and isNoticeMaxLine is updated first, so later
     * updateScrollViewHeight calls match.
     */
    fun updateNoticeTipHeight(isMaxLine: Boolean,contentHeight: Int,
                              isShowNotice:Boolean = false,isShowInstallmentDesc: Boolean = false){
        if(!isShowNotice){
            updateInnerScrollViewHeight(contentHeight,isShowNotice,isMaxLine, isShowInstallmentDesc)
        }else{
            val view = findViewById<View>(R.id.pay_halfscreen_bottom_notice)
            val layoutParams = view?.layoutParams
            // Recorded even when no notice view exists, in which case nothing is resized.
            isNoticeMaxLine = isMaxLine
            if (!isMaxLine) {
                layoutParams?.height = getDimensionPixelOffset(R.dimen.DP_26)
            } else {
                layoutParams?.height = getDimensionPixelOffset(R.dimen.DP_52)
            }
            // Setting the params back, rather than only mutating them, makes the notice request a
            // new layout.
            view?.layoutParams = layoutParams
            updateInnerScrollViewHeight(contentHeight,isShowNotice,isMaxLine,isShowInstallmentDesc)
        }

    }

    /**
     * Like updateScrollViewHeight but with an explicit isMaxLine. It changes only the ScrollView
     * height; the outer container height is left alone.
     */
    fun updateInnerScrollViewHeight(contentHeight:Int,
                                    isShowNotice:Boolean = false,
                                    isMaxLine:Boolean = false,
                                    isShowInstallmentDesc: Boolean = false){
        val inputScrollView = rlParentView?.findViewById<ViewGroup>(R.id.pay_input_scrollview)
        var scrollViewHeight = contentHeight - getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)-
                (if (isShowNotice && isMaxLine) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isMaxLine) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0)  - (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
        // The clamp uses the stored windowHeight, so a zero value from construction skips this
        // branch.
        if(windowHeight-contentHeight<getDimensionPixelOffset(R.dimen.DP_44) && windowHeight>0 ){
            scrollViewHeight = windowHeight- getDimensionPixelOffset(R.dimen.DP_50)-getDimensionPixelOffset(R.dimen.DP_48)-getDimensionPixelOffset(R.dimen.DP_15)- getDimensionPixelOffset(R.dimen.DP_44) -
                    (if (isShowNotice && isMaxLine) getDimensionPixelOffset(R.dimen.DP_60) else if (isShowNotice && !isMaxLine) getDimensionPixelOffset(R.dimen.pay_dimen_34dp) else 0) - (if(isShowInstallmentDesc) getDimensionPixelOffset(R.dimen.DP_26) else 0)
        }
        val layoutParams = inputScrollView?.layoutParams
        layoutParams?.height = scrollViewHeight

    }
}
