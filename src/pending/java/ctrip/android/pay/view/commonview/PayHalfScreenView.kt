/*
 * Builds a bottom-sheet style container that stacks an optional title, a content view supplied by
 * the caller and an optional confirm button on a transparent RelativeLayout. The content-based
 * constructor works out a scroll height from the content height and window height, then
 * layoutChildren picks one of two structures. With isInputView, the title and a fixed-height
 * ScrollView wrapping the content go into an inner RelativeLayout (rlParentView), and the button
 * is anchored below it. Otherwise the title, content and button are direct children chained by
 * BELOW rules. Afterwards, updateContentView swaps the content in place, updateScrollViewHeight
 * recomputes heights from PayScreenHelper's window height, and isLoading withholds touches from
 * children.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.utils.PayScreenHelper
import ctrip.foundation.util.DeviceUtil

class PayHalfScreenView :RelativeLayout{

    var titleView: PayCustomTitleView?=null //标题
        private set
    private var contentView:View?=null //内容
    var bottomView: PayBottomView?=null //底部按钮
        private set

    /**
     * While true, onInterceptTouchEvent claims every touch, so child views such as the button
     * receive no taps.
     */
    var isLoading = false
    /**
     * Only the isInputView layout sets this; otherwise it stays null and updateScrollViewHeight
     * cannot find a ScrollView.
     */
    var rlParentView:RelativeLayout? = null
        private set

    private var bottomViewActor: ViewActor? = null

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context,
                contentView: View,
                isHaveTitleView: Boolean = true,
                isHaveBottomView: Boolean = true,
                bottomText: String = getString(ctrip.android.pay.light.R.string.pay_riskctrl_confirm),
                bottomTopMarginDPId: Int = R.dimen.DP_25,
                btnType:Int = 0,
                bottomLayoutParams: RelativeLayout.LayoutParams? = null,
                contentHeight:Int? = DeviceUtil.getPixelFromDip(510.toFloat()),
                isInputView:Boolean = false,
                windowHeight:Int? = 0):this(context){
        // Content height minus the pixels for 50dp and the DP_48 and DP_15 dimensions. A null
        // contentHeight throws here because of the !!.
        val scrollViewHeight = contentHeight!! - DeviceUtil.getPixelFromDip(50.toFloat()) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15)
        // Both clauses reduce to one test: a positive window height that leaves less than 44dp
        // above the content. For example, at a density where 44dp is 44px, a window of 1000 and
        // content of 980 leave 20, so the window-based height is used. A window height of 0 always
        // keeps scrollViewHeight.
        layoutChildren(contentView, isHaveTitleView, isHaveBottomView, bottomText, bottomTopMarginDPId, btnType, bottomLayoutParams,
            if((windowHeight!! < contentHeight && windowHeight > 0) || (windowHeight - contentHeight < DeviceUtil.getPixelFromDip(44.toFloat()) && windowHeight > 0)){
                // Uses the same three deductions as scrollViewHeight, taken from the window
                // height, and also keeps 44dp free at the top.
                windowHeight - DeviceUtil.getPixelFromDip(50.toFloat()) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15) - DeviceUtil.getPixelFromDip(44.toFloat())
            }else {
                scrollViewHeight
            },
            isInputView)
    }

    /**
     * Builds the child hierarchy once. The ids set here are what the BELOW rules and
     * updateScrollViewHeight later look up.
     */
    private fun layoutChildren(contentView: View, isHaveTitleView: Boolean, isHaveBottomView: Boolean, bottomText: String, bottomTopMarginDPId: Int, btnType: Int, bottomLayoutParams: RelativeLayout.LayoutParams?, contentHeight: Int?, isInputView: Boolean) {
        setBackgroundColor(Color.TRANSPARENT)
        if (isInputView) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            val rootLayoutParams = RelativeLayout.LayoutParams(-1, -2)
            rlParentView = RelativeLayout(context).apply {
                // The bottom button's params from createBelowCustomViewParams anchor to this id.
                id = R.id.pay_fl_custom_view
                this@PayHalfScreenView.addView(this, rootLayoutParams)
            }
            if (isHaveTitleView) {
                titleView = PayCustomTitleView(context).apply {
                    id = R.id.pay_custom_title_id
                    val layoutParams = RelativeLayout.LayoutParams(-1, -2)
                    rlParentView!!.addView(this, layoutParams)
                }
            }
            val relativeLayout = RelativeLayout(context)
            ScrollView(context).also {
                it.isVerticalScrollBarEnabled = false
                // The scroll height is fixed. The constructor always passes a non-null value, so
                // the content scrolls inside it rather than growing the sheet.
                val scrollLayoutParams = RelativeLayout.LayoutParams(-1, contentHeight!!)
                if (titleView != null) {
                    (scrollLayoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW, titleView!!.id)
                }
                it.layoutParams = scrollLayoutParams
                it.id = R.id.pay_input_scrollview
                rlParentView!!.addView(it, scrollLayoutParams)
                val viewLayoutParams = contentView.layoutParams
                // Keeps the content's own RelativeLayout params when it has them; otherwise it
                // uses full width and wrapped height.
                val params = viewLayoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(-1, -2)
                contentView.id = R.id.pay_custom_content_view_id
                this@PayHalfScreenView.contentView = contentView
                relativeLayout.addView(contentView, params)
                // The wrapper takes FrameLayout params because ScrollView lays out its single
                // child as a FrameLayout does.
                contentView.also { temp_params ->
                    relativeLayout.layoutParams = FrameLayout.LayoutParams(-1, -2)
                    it.addView(relativeLayout)
                }
            }
            if (isHaveBottomView) {
                val buttonBackgroundId = CodeBasedThemeHelper.getButtonBackgroundId()
                // The button is added to this outer view, not to rlParentView, so it stays below
                // the scroll area instead of scrolling with it.
                bottomView = PayBottomView(context, buttonBackgroundId, bottomText, 0, R.style.pay_40_ffffff, btnType).also {
                    val layoutParams = createBelowCustomViewParams(bottomTopMarginDPId, bottomLayoutParams)
                    addView(it, layoutParams)
                }
            }
        } else {
            if(isHaveTitleView){
                titleView = PayCustomTitleView(context).also {
                    it.id = R.id.pay_custom_title_id
                    val rootLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //标题在顶部
                    addView(it,rootLayoutParams)
                }
            }

            val layoutParams = contentView.layoutParams
            val params = layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if(titleView != null){
                (params as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW,titleView!!.id)
            }
            // The shared id lets createBelowContentParams anchor the button, and lets
            // updateContentView keep that anchor when it swaps views.
            contentView.id = R.id.pay_custom_content_view_id
            this.contentView = contentView
            addView(contentView,params)
            contentView.also {
                if(isHaveBottomView){
                    val buttonBackgroundId = CodeBasedThemeHelper.getButtonBackgroundId()
                    bottomView = PayBottomView(context,buttonBackgroundId,bottomText,0,R.style.pay_40_ffffff,btnType).also {
                        val layoutParams = createBelowContentParams(bottomTopMarginDPId, bottomLayoutParams)
                        addView(it,layoutParams)
                    }
                }
            }
        }
    }

    /**
     * Caller params are returned untouched, ignoring bottomTopMarginDPId. Otherwise the button is
     * full width, DP_48 high, below rlParentView and inset by DP_15 on both sides. A margin id of
     * 0 means no top margin.
     */
    private fun createBelowCustomViewParams(bottomTopMarginDPId: Int, bottomLayoutParams: RelativeLayout.LayoutParams?):RelativeLayout.LayoutParams {
        if (bottomLayoutParams == null) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.resources.getDimensionPixelOffset(R.dimen.DP_48))
            layoutParams.addRule(RelativeLayout.BELOW, R.id.pay_fl_custom_view)
            if (bottomTopMarginDPId != 0) {
                layoutParams.topMargin = this.resources.getDimensionPixelOffset(bottomTopMarginDPId)
            }
            layoutParams.leftMargin = this.resources.getDimensionPixelOffset(R.dimen.DP_15)
            layoutParams.rightMargin = this.resources.getDimensionPixelOffset(R.dimen.DP_15)
            return layoutParams
        } else {
            return bottomLayoutParams
        }
    }

    /**
     * Works like createBelowCustomViewParams, but anchors below the content view's id for the
     * non-input layout.
     */
    private fun createBelowContentParams(bottomTopMarginDPId: Int, bottomLayoutParams: RelativeLayout.LayoutParams?):RelativeLayout.LayoutParams {
        if (bottomLayoutParams == null) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.resources.getDimensionPixelOffset(R.dimen.DP_48))
            layoutParams.addRule(RelativeLayout.BELOW, R.id.pay_custom_content_view_id)
            if (bottomTopMarginDPId != 0) {
                layoutParams.topMargin = this.resources.getDimensionPixelOffset(bottomTopMarginDPId)
            }
            layoutParams.leftMargin = this.resources.getDimensionPixelOffset(R.dimen.DP_15)
            layoutParams.rightMargin = this.resources.getDimensionPixelOffset(R.dimen.DP_15)
            return layoutParams
        } else {
            return bottomLayoutParams
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.isLoading) true else super.onInterceptTouchEvent(ev)
    }

    /**
     * A null argument does nothing. The new view takes the old one's parent, index, params and id,
     * so BELOW rules pointing at the content still resolve. This needs a content view from the
     * content-based constructor, because this.contentView!! throws otherwise.
     */
    fun updateContentView(contentView: View?) {
        contentView?.let {
            // In the input layout the parent is the wrapper inside the ScrollView; in the other
            // layout it is this view.
            val parentGroup = (this.contentView?.parent as? ViewGroup) ?: this
            // The index is read before removal so the replacement goes back into the same slot.
            val position = parentGroup.indexOfChild(this.contentView)
            parentGroup.removeView(this.contentView)
            it.id = R.id.pay_custom_content_view_id
            parentGroup.addView(it, position, this.contentView!!.layoutParams)
            this.contentView = it
        }
    }

    /**
     * Replaces any earlier actor and attaches the new one to the current bottomView.
     */
    fun setBottomViewActor(actor: ViewActor) {
        this.bottomViewActor = actor
        this.bottomViewActor!!.attach(this.bottomView)
    }

    /**
     * 重置滑动高度
     */
    fun updateScrollViewHeight(contentHeight : Int, rootView : ViewGroup?){
        // This is null unless the input layout was built, in which case only rootView's height
        // changes.
        val scrollView = rlParentView?.findViewById<ScrollView?>(R.id.pay_input_scrollview)
        val scrollViewHeight = contentHeight - DeviceUtil.getPixelFromDip(50.toFloat()) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15)
        // The content height stays as passed unless the window check below clamps it to the window
        // height minus 44dp.
        var recitfyContentHeight = contentHeight
        // Applies the same window test as the constructor, reading the window height from
        // PayScreenHelper instead of a parameter.
        val recitfyScrollViewHeight = if((PayScreenHelper.windowHeightSource.windowHeight() < contentHeight && PayScreenHelper.windowHeightSource.windowHeight() > 0) || (PayScreenHelper.windowHeightSource.windowHeight() - contentHeight < DeviceUtil.getPixelFromDip(44.toFloat()) && PayScreenHelper.windowHeightSource.windowHeight() > 0)){
            recitfyContentHeight = PayScreenHelper.windowHeightSource.windowHeight() - DeviceUtil.getPixelFromDip(44.toFloat())
            PayScreenHelper.windowHeightSource.windowHeight() - DeviceUtil.getPixelFromDip(50.toFloat()) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15) - DeviceUtil.getPixelFromDip(44.toFloat())
        }else {
            scrollViewHeight
        }
        // Heights are written into the existing layout params objects. Views that have no params
        // are skipped by the safe calls.
        scrollView?.layoutParams?.height = recitfyScrollViewHeight
        rootView?.layoutParams?.height = recitfyContentHeight
    }
}
