/*
 * Shows a half-screen panel with a title, an optional styled description and an optional notice
 * block (a title plus content) above an optional bottom button. Instances come from create(),
 * which stores the description, margin, text style and button settings; setTitleAndContent adds
 * the notice text. initContentView builds the content inside a height-capped scroll view and
 * assigns mDescription, which initView and the textView property read later, so the content must
 * be built first. Whether both notice strings are present decides the notice padding, where the
 * bottom button sits and the panel height returned by getContentHeight.
 */
package ctrip.android.pay.business.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.finger.TextViewPresenter
import ctrip.android.pay.business.fragment.view.PayBottomView
import ctrip.android.pay.business.host.HasTextView
import ctrip.android.pay.business.image.PayScreenUtil
import ctrip.android.pay.business.notice.BankCardViewPresenter
import ctrip.android.pay.fastpay.widget.PayMaxHeightScrollView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.foundation.FoundationContextHolder

class DescriptionFragment : PayBaseHalfScreenFragment(), HasTextView {
    private var desc: CharSequence? = null
    private var title: CharSequence? = null
    /**
     * Assigned only by create, in the same step as desc. initView reads it only when desc is
     * non-blank, so a fragment built without create never reads it uninitialized.
     */
    private lateinit var margin: Rect
    private var textStyle: Int = R.style.text_16_333333
    private var isHome: Boolean? = null
    /**
     * A null value counts as false, meaning no bottom button, both for the height cap and for
     * mIsHaveBottom.
     */
    private var showBottomButton: Boolean? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * A null value leaves the bottom button enabled in initView.
     */
    private var bottomButtonEnabled: Boolean? = null
    private lateinit var mPresenter: TextViewPresenter
    private var textHelper: BankCardViewPresenter? = null
    /**
     * Assigned in createContentView. It is lateinit, so reading textView or running initView
     * before the content view exists throws.
     */
    private lateinit var mDescription: TextView
    private var titleText: String? = null
    private var contentText: String? = null
    private var contentView : View? = null

    /**
     * Must be called before the content view is built. If either value is null or blank, the
     * notice block is skipped, the button is pinned to the parent bottom, and getContentHeight
     * falls back to mContentHeight.
     */
    fun setTitleAndContent(title: String?, content: String?) {
        titleText = title
        contentText = content
    }

    fun setHome(isHome: Boolean) {
        this.isHome = isHome
    }

    override fun initContentView(): View {
        val scrollView = PayMaxHeightScrollView(context!!)
        contentView = createContentView()
        scrollView.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Caps the scroll view's height from the activity's content height. The bottom-button flag
        // is passed in so the cap can account for the button.
        scrollView.setMaxHeight(PayScreenUtil.getAvailableHeight(PayScreenUtil.getContentHeight(activity), showBottomButton ?: false))
        return scrollView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            // A content height of 0 means wrap content. For example, with both notice strings set
            // and mFromHeight at 0, getContentHeight returns 0 and the panel wraps its content;
            // the panel is anchored to the bottom.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (getContentHeight() == 0) ViewGroup.LayoutParams.WRAP_CONTENT else getContentHeight())
            layoutParams.topMargin = getContentTopMargin()
            layoutParams.gravity = Gravity.BOTTOM
            view.layoutParams = layoutParams
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set isFastPayDes and logTrace before the view is created, or the page is not logged.
        if (isFastPayDes) {
            PayLogTraceUtil.logPage(logTrace, "pay_fast_pay_description")
        }
    }


    private fun createContentView(): View {
        val rootView: View = View.inflate(context, R.layout.pay_description_halfscreen_layout, null)
        mDescription = rootView.findViewById(R.id.pay_title_description)

        // On this early return textHelper stays null, and only the description view is available.
        if (titleText.isNullOrBlank() || contentText.isNullOrBlank()) {
            return rootView
        }

        textHelper = BankCardViewPresenter(rootView, context!!)
        textHelper?.showTitle(titleText)
        // Each line break is doubled, so "a\nb" becomes "a\n\nb", which puts a blank line between
        // paragraphs.
        textHelper?.setTitleAndContent(contentText!!.replace("\n", "\n\n"))
        textHelper?.setNoticeVisible(true)
        textHelper?.setSupportFold(false)

        // The description text carries its own top margin when shown
        if (desc.isNullOrBlank()) {
            textHelper?.setViewPadding(MARGIN, MARGIN_TOP)
        } else {
            textHelper?.setViewPadding(MARGIN, 0)
        }

        textHelper?.setTitleStyle(14f, R.color.pay_color_333333)
        textHelper?.setContentStyle(14f, R.color.pay_color_666666)

        return rootView
    }

    override fun initParams() {
        mIsHaveBottom = showBottomButton ?: false
        // Uses the same branch test as createContentView. With the notice block present the button
        // goes below the custom content view; otherwise it is aligned to the parent bottom. Both
        // variants are 48dp tall with the same margins.
        mBottomLayoutParams =
             if (!titleText.isNullOrBlank() && !contentText.isNullOrBlank()) {
                buildBelowContentParams()
            } else {
                buildBottomAlignedParams()
            }
    }

    private fun buildBottomAlignedParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_48)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            topMargin = getDimensionPixelOffset(R.dimen.DP_20)
            bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
            leftMargin = getDimensionPixelOffset(R.dimen.DP_15)
            rightMargin = getDimensionPixelOffset(R.dimen.DP_15)
        }
    }

    private fun buildBelowContentParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_48)).apply {
            addRule(RelativeLayout.BELOW, R.id.pay_custom_content_view_id)
            topMargin = getDimensionPixelOffset(R.dimen.DP_20)
            bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
            leftMargin = getDimensionPixelOffset(R.dimen.DP_15)
            rightMargin = getDimensionPixelOffset(R.dimen.DP_15)
        }
    }

    override fun initPresenter() {
        mPresenter = TextViewPresenter().apply {
            attachView(this@DescriptionFragment)
        }
    }

    /**
     * Besides the title and the button, this sets the scroll view's bottom margin to 20dp when
     * there is no bottom button and to 0 when there is. That margin applies only if the scroll
     * view's parent uses RelativeLayout params.
     */
    override fun initView() {
        mRootView?.titleView?.apply {
            setTitle(title ?: "")
            setLineVisibility(View.GONE)
        }

        (contentView?.parent as? ScrollView)?.layoutParams?.let { params ->
            (params as? RelativeLayout.LayoutParams)?.bottomMargin = if (!mIsHaveBottom) getDimensionPixelOffset(R.dimen.DP_20) else 0
        }

        mRootView?.bottomView?.apply {
            isEnabled = bottomButtonEnabled ?: true
            setTextView(getString(R.string.pay_foundation_use_immediately))
            // Without a listener the button simply closes this fragment. With one, the click is
            // logged and forwarded through RuleClickListener.
            if (clickListener == null) {
                setBottomClickListener(View.OnClickListener { CtripFragmentExchangeController.removeFragment(fragmentManager, this@DescriptionFragment) })
            } else {
                setBottomClickListener(RuleClickListener(this, this@DescriptionFragment))
            }
        }

        // A blank description is hidden with no top margin. Otherwise the presenter applies the
        // padding, style and text from create, and the view gets MARGIN_TOP above it, matching the
        // zero top padding given to the notice block.
        if (desc.isNullOrBlank()) {
            mDescription?.visibility = View.GONE
            mDescription?.setTopMargin(0)
        } else {
            mPresenter.setTextPadding(margin)
            mPresenter.setTextStyle(textStyle)
            mPresenter.setText(desc)
            mDescription?.visibility = View.VISIBLE
            mDescription?.setTopMargin(MARGIN_TOP)
        }
    }

    override val textView: TextView
        get() = mDescription

    /**
     * An explicit mFromHeight wins. Without it, a panel lacking the full notice block uses
     * mContentHeight, and a panel with the notice block returns 0, which onCreateView turns into
     * wrap content.
     */
    override fun getContentHeight(): Int {
        return when {
            mFromHeight != 0 -> mFromHeight
            titleText.isNullOrBlank() || contentText.isNullOrBlank() -> mContentHeight
            else -> 0
        }
    }

    /**
     * Holds the bottom view and the fragment so a click can log the action and then reach the
     * caller's listener, which is read from the fragment at click time.
     */
    private class RuleClickListener(
        private val bottomView: PayBottomView,
        private val fragment: DescriptionFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            payLogAction("c_pay_show_campaign_rule_use")
            // The caller's listener receives the bottom view itself, not the view passed to
            // onClick.
            fragment.clickListener?.onClick(bottomView)
        }
    }

    companion object DescriptionFactory {
        /**
         * Read once from the application context when the companion is initialized; the dimension
         * is converted to a whole number of pixels by truncation.
         */
        private var MARGIN_TOP: Int = FoundationContextHolder.context.getResources()
            .getDimension(R.dimen.dimen_23dp)
            .toInt()
        private val MARGIN: Int =
            FoundationContextHolder.context.getResources().getDimension(R.dimen.DP_15).toInt()
        /**
         * Default description padding: MARGIN on the left and right, nothing on the top or bottom.
         */
        val defaultMargin: Rect = Rect(MARGIN, 0, MARGIN, 0)


        /**
         * Every stored setting comes from these arguments, so title, desc and margin are non-null
         * after this call. The notice text still has to be supplied separately through
         * setTitleAndContent.
         */
        fun create(
            description: CharSequence,
            listener: View.OnClickListener? = null,
            showBottomButton: Boolean,
            bottomButtonEnabled: Boolean,
            title: CharSequence = getString(R.string.pay_copons_rule_title),
            margin: Rect = defaultMargin,
            textStyle: Int = R.style.pay_text_14_666666,
            isHome: Boolean = false
        ): DescriptionFragment {
            return DescriptionFragment().apply {
                this.title = title
                this.desc = description
                this.margin = margin
                this.textStyle = textStyle
                this.isHome = isHome
                this.showBottomButton = showBottomButton
                this.clickListener = listener
                this.bottomButtonEnabled = bottomButtonEnabled
            }
        }
    }

    /**
     * Passed to the page log in onViewCreated only when isFastPayDes is true.
     */
    var logTrace: LogTraceViewModel? = LogTraceViewModel()
    var isFastPayDes = false

}
