/*
 * Shows description text in a half-screen panel, with a titled header and an optional bottom
 * button. The companion's newInstance stores every argument in the fragment's fields. initView
 * later reads those fields to configure the header icons, scroll margins and bottom button. It
 * then hands the margin, text style and text to DescriptionPresenter, which can reach the TextView
 * through getTextView.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.android.pay.presenter.DescriptionPresenter
import ctrip.android.pay.view.commonview.PayBottomView
import ctrip.android.pay.view.iview.DescriptionView
import ctrip.android.pay.view.utils.FragmentFinderUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil

class DescriptionFragment : PayBaseHalfScreenFragment(), DescriptionView {
    private var desc: CharSequence? = null
    private lateinit var margin: Rect
    private var title: CharSequence? = null
    private lateinit var mPresenter: DescriptionPresenter
    private lateinit var mDescription: TextView
    /**
     * Null is treated the same as false: the header shows the back icon, not the close icon.
     */
    private var isHome: Boolean? = null
    private var usingListener: View.OnClickListener? = null
    private var showBottomButton: Boolean? = null
    private var bottomButtonEnabled: Boolean? = null
    /**
     * Null means getContentHeight falls back to the base class height.
     */
    private var contentHeight: Int? = null
    private var textStyle = R.style.text_16_333333

    companion object {
        /**
         * margin is lateinit and only assigned here, so a fragment built with the plain
         * constructor throws UninitializedPropertyAccessException when initView reads it.
         */
        fun newInstance(
            description: CharSequence,
            onUsingListener: View.OnClickListener? = null,
            showBottomButton: Boolean,
            bottomButtonEnabled: Boolean,
            title: CharSequence = getString(ctrip.android.pay.light.R.string.pay_copons_rule_title),
            margin: Rect = defaultMarginRect,
            textStyle: Int = R.style.text_16_333333,
            isHome: Boolean = false
        ) = DescriptionFragment().apply {
            this.title = title
            this.desc = description
            this.margin = margin
            this.textStyle = textStyle
            this.isHome = isHome
            this.showBottomButton = showBottomButton
            this.usingListener = onUsingListener
            this.bottomButtonEnabled = bottomButtonEnabled
        }

        // Horizontal padding used when the caller gives no margin
        private val defaultMargin = FoundationContextHolder.context.resources
            .getDimension(R.dimen.DP_15).toInt()
        /**
         * Rect takes left, top, right, bottom, so only the left and right sides get the default
         * padding.
         */
        private val defaultMarginRect = Rect(defaultMargin, 0, defaultMargin, 0)
    }

    override fun initContentView(): View {
        val scrollBody = ScrollView(context)
        mDescription = TextView(context)
        // The text spans the full width and wraps its height, so text taller than the panel
        // scrolls.
        scrollBody.addView(mDescription, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return scrollBody
    }

    override fun initParams() {
        // A null showBottomButton leaves the panel without a bottom area.
        mIsHaveBottom = showBottomButton ?: false
        mBottomTopMarginDPId = R.dimen.pay_dp_minus_68
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
        mPresenter = DescriptionPresenter()
        mPresenter.attachView(this)
    }

    override fun initView() {
        mRootView?.apply {
            titleView?.apply {
                if (isHome != true) {
                    setCloseSvgVisibility(View.INVISIBLE)
                    setBackSvgShow(View.VISIBLE)
                } else {
                    setCloseSvgVisibility(View.VISIBLE)
                    setBackSvgShow(View.INVISIBLE)
                }
                setTitle(title ?: "")
                setLineVisibility(View.GONE)
            }
        }
        // This cast relies on initContentView having made the ScrollView the TextView's parent.
        // The next cast requires the base layout to hold the scroll view in a RelativeLayout.
        val scrollBody = mDescription.parent as ScrollView
        (scrollBody.layoutParams as RelativeLayout.LayoutParams).apply {
            // With a bottom button the text stops 108dp above the bottom to clear it; otherwise
            // the gap is 20dp.
            bottomMargin = if (mIsHaveBottom) DeviceUtil.getPixelFromDip(108f) else
                DeviceUtil.getPixelFromDip(20f)
            topMargin = DeviceUtil.getPixelFromDip(15f)
        }
        mRootView?.bottomView?.apply {
            // A null value leaves the button enabled.
            isEnabled = bottomButtonEnabled ?: true
            setTextView(getString(ctrip.android.pay.light.R.string.pay_foundation_use_immediately))
            // Without a caller listener, the button only removes this fragment from its fragment
            // manager.
            if (usingListener == null) {
                setBottomClickListener {
                    FragmentFinderUtil.removeFragment(fragmentManager, this@DescriptionFragment)
                }
            } else {
                setBottomClickListener(BottomClickListener(this, this@DescriptionFragment))
            }
        }
        mPresenter.setMargin(margin)
        mPresenter.setTextStyle(textStyle)
        mPresenter.setDescription(desc)
    }

    fun setHome(isHome: Boolean) {
        this.isHome = isHome
    }

    /**
     * Passing null restores the base class content height.
     */
    fun setContentHeight(contentHeight: Int?) {
        this.contentHeight = contentHeight
    }

    override fun getTextView() = mDescription

    // Logs the click, then passes it on to the caller's listener
    private class BottomClickListener(private val bottomView: PayBottomView, private val fragment: DescriptionFragment) :
        View.OnClickListener {
        /**
         * The click is logged first, then forwarded with the bottom view as the source instead of
         * v. Nothing happens after logging if usingListener is null.
         */
        override fun onClick(v: View?) {
            payLogCode("c_pay_show_campaign_rule_use")
            fragment.usingListener?.onClick(bottomView)
        }
    }

    override fun getContentHeight() = contentHeight ?: super.getContentHeight()
}
