/*
 * Shows a notice strip: a padded FrameLayout holding a PayFoldTextView limited to two lines, whose
 * text is the bold title followed by the discount notice. initView builds the strip hidden.
 * updateNoticeContent then stores a new discount, sets the title length, fills the text and makes
 * the strip visible. isOverScreenWidth measures that text against the screen width minus padding
 * to choose one or two lines, and isShowLineChanged reports whether the choice differs from the
 * last one seen. A tap on the fold text opens a DescriptionFragment with the full notice through
 * PayHalfFragmentUtil.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.listener.FoldTextClickListener
import ctrip.android.pay.business.view.PayFoldTextView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.util.DeviceUtil

class PayHalfScreenNoticeViewHolder(val context: Context, val payNoticeTitle: String?, var discount: PDiscountInformationModel?) : IPayBaseViewHolder {
    private var mPayBottomNoticeView: View? = null
    private var mPayFoldTextView: PayFoldTextView? = null
    /**
     * -1 means no measurement yet; isOverScreenWidth sets it to 1 or 2.
     */
    private var mShowLines: Int = -1
    /**
     * Last line count reported by isShowLineChanged. It stays -1 until the first measurement seeds
     * it.
     */
    private var mLastLines: Int = -1

    override fun getView(): View? {
        return mPayBottomNoticeView
    }

    override fun initView(): View? {
        mPayBottomNoticeView = FrameLayout(context)
        mPayBottomNoticeView?.setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_FFF8F2))
        mPayBottomNoticeView?.setPadding(PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_15), 0, PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_15), 0)
        mPayFoldTextView = PayFoldTextView(context)
        mPayFoldTextView?.setNeedRecalculate(true)
        mPayFoldTextView?.setSupportFold(true)
        mPayFoldTextView?.setMaxLines(2)
        mPayFoldTextView?.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_666666))
        mPayFoldTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        mPayFoldTextView?.setGravity(Gravity.CENTER_VERTICAL)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        (mPayBottomNoticeView as? FrameLayout)?.addView(mPayFoldTextView!!, params)
        // The strip starts hidden; only updateNoticeContent shows it.
        mPayBottomNoticeView?.visibility = View.GONE
        return mPayBottomNoticeView
    }

    override fun refreshView() {}

    /**
     * The length tells the fold view how many leading characters are title. A length of zero, from
     * a null or empty title, turns title handling off.
     */
    private fun setTitleLength(length: Int) {
        if (length > 0) {
            mPayFoldTextView?.setTitleLength(length)
            mPayFoldTextView?.setIsIncludeTitle(true)
        } else {
            mPayFoldTextView?.setTitleLength(0)
            mPayFoldTextView?.setIsIncludeTitle(false)
        }
    }

    fun updateNoticeContent(discount: PDiscountInformationModel?) {
        this.discount = discount
        // Uses the same title length that getPayNoticeContent makes bold.
        setTitleLength(payNoticeTitle?.length ?: 0)
        mPayFoldTextView?.text = getPayNoticeContent()
        mPayBottomNoticeView?.visibility = View.VISIBLE
    }

    /**
     * Single-line width in pixels, measured with the fold view's paint. Returns 0 before initView.
     */
    fun measureText(content: CharSequence): Float {
        return mPayFoldTextView?.paint?.measureText(content, 0, content.length) ?: 0f
    }

    /**
     * For example, on a 1080 px screen where DP_15 resolves to 45 px, 990 px is available. Content
     * measuring 1200 px gives two lines and true; 800 px gives one line and false. Before initView
     * the width is 0, so the result is always false.
     */
    fun isOverScreenWidth(): Boolean {
        val textPaddingHorizontal = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_15) * 2
        val screenWidth = DeviceUtil.getScreenWidth() - textPaddingHorizontal
        val mWidth = measureText(getPayNoticeContent())
        if (mWidth > screenWidth) {
            initLastLine(2)
            mShowLines = 2
            return true
        } else {
            initLastLine(1)
            mShowLines = 1
            return false
        }
    }

    /**
     * Seeds mLastLines only on the first measurement, when both fields are -1. As a result, the
     * first isShowLineChanged call after it returns false.
     */
    private fun initLastLine(line: Int) {
        if (mShowLines == -1 && mLastLines == -1) {
            mLastLines = line
        }
    }

    /**
     * Syncs mLastLines on a change, so a second call without a new measurement returns false. For
     * example, measuring one line and then two reports true once.
     */
    fun isShowLineChanged(): Boolean {
        val isChanged = mShowLines != mLastLines
        if (isChanged) mLastLines = mShowLines
        return isChanged
    }

    /**
     * The listener reads the discount field at tap time, so later updateNoticeContent calls are
     * reflected.
     */
    fun setShowDetailClickListener(view: PayHalfScreenView?, fragmentManager: FragmentManager) {
        mPayFoldTextView?.setClickCallback(object : FoldTextClickListener {
            override fun respondClick() {
                showDetail(view, discount, payNoticeTitle, fragmentManager)
            }
        })
    }

    /**
     * Newlines in the notice are doubled. A title longer than one character loses its last
     * character, so "Notice:" becomes "Notice". A one-character title is kept, and a null one
     * becomes empty.
     */
    private fun showDetail(view: PayHalfScreenView?, discount: PDiscountInformationModel?, payNoticeTitle: String?, fragmentManager: FragmentManager) {
        val descriptionFragment = DescriptionFragment.newInstance(discount?.notice?.replace("\n", "\n\n") ?: "",
                null,
                false,
                false,
                if (payNoticeTitle != null && payNoticeTitle.length > 1) payNoticeTitle.substring(0, payNoticeTitle.length - 1) else (payNoticeTitle ?: ""),
                DescriptionFragment.RECT,
                R.style.pay_text_15_666666,
                false)
        // The half-screen view's height is passed as "fromHeight" only when positive. It is merged
        // into any existing arguments so that those set by newInstance are kept.
        val fromHeight = view?.getHeight()
        if (fromHeight != null && fromHeight > 0) {
            val bundle = Bundle()
            bundle.putInt("fromHeight", fromHeight)
            if (descriptionFragment.getArguments() == null) {
                descriptionFragment.setArguments(bundle)
            } else {
                descriptionFragment.getArguments()!!.putAll(bundle)
            }
        }
        PayHalfFragmentUtil.go2HalfFragment(fragmentManager, descriptionFragment)
    }

    fun hideBottomNoticeView() {
        mPayBottomNoticeView?.visibility = View.GONE
    }

    /**
     * The bold span covers only the title characters and is skipped for a blank title. A null
     * discount or notice appends nothing.
     */
    private fun getPayNoticeContent(): CharSequence {
        val word = SpannableStringBuilder(payNoticeTitle ?: "")
        if (!payNoticeTitle.isNullOrBlank()) {
            word.setSpan(StyleSpan(Typeface.BOLD), 0, payNoticeTitle?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val payNoticeContent = discount?.notice ?: ""
        word.append(payNoticeContent)
        return word
    }
}
