/*
 * Wraps the important-notice block of a payment screen: the constructor inflates a ViewStub found
 * in rootView into the notice layout, keeps it hidden, and caches its title text, fold text view
 * and item container. Callers then fill it through the fold text view (setTitleAndContent plus
 * fold settings that are forwarded as they are) or through addNoticeItem, which builds styled
 * TextViews in code. The outer view stays GONE until setNoticeVisible(true) or addNoticeItem shows
 * it; showTitle and setTitleAndContent only reveal their own child views.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.callback.ActionCallback
import ctrip.android.pay.foundation.util.getColor
import ctrip.foundation.util.DeviceUtil

/**
 * rootView must hold a ViewStub with id pay_important_notice; the cached child views are null
 * until init binds them and stay null if the inflated layout lacks those ids, which the safe calls
 * below tolerate.
 */
class ImportantNoticeView(private val rootView: View, private val context: Context) {
    private var noticeView: View? = null
    private var noticeContainer: LinearLayout? = null
    private var titleView: TextView? = null
    private var foldTextView: PayFoldTextView? = null

    private fun getLayoutId(): Int = R.layout.pay_important_notice_layout

    private fun bindViews(view: View?) {
        titleView = view?.findViewById(R.id.pay_tv_title)
        foldTextView = view?.findViewById(R.id.pay_fold_textview)
        noticeContainer = view?.findViewById(R.id.pay_ll_import_notice)
    }

    init {
        if (null == noticeView) {
            (rootView.findViewById<View>(R.id.pay_important_notice) as ViewStub).let { stub ->
                stub.layoutResource = getLayoutId()
                // inflate() replaces the stub with the layout, so it can run only once per stub;
                // the returned view is the one every later visibility and padding call targets.
                noticeView = stub.inflate()
            }
            noticeView?.visibility = View.GONE
            bindViews(noticeView)
        }
    }

    fun setClickCallback(callback: ActionCallback?) {
        foldTextView?.setClickCallback(callback)
    }

    fun showTitle(title: String?) {
        // A null title leaves the title view as it was, while an empty string still makes it
        // visible.
        title?.let {
            titleView?.text = it
            titleView?.visibility = View.VISIBLE
        }
    }

    fun setTitleAndContent(title: String?, content: String?) {
        // Non-blank content is bolded and placed first with the title appended after it, and its
        // length is passed as the title length, e.g. content "Tip:" and title " pay now" give a
        // bold span over 0..4 and setTitleLength(4). With blank content only a non-null title is
        // shown, and with both missing the fold view is left unchanged.
        if (!content.isNullOrBlank()) {
            setIncludeTitle(true)
            setTitleLength(content.length)
            val ssb = SpannableStringBuilder(content)
            ssb.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(title ?: "")
            foldTextView?.text = ssb
            foldTextView?.visibility = View.VISIBLE
        } else if (title != null) {
            foldTextView?.text = title
            foldTextView?.visibility = View.VISIBLE
        }
    }

    fun setNeedRecalculate(needRecalculate: Boolean) {
        foldTextView?.setNeedRecalculate(needRecalculate)
    }

    fun setMaxLines(maxLines: Int) {
        foldTextView?.setMaxLines(maxLines)
    }

    fun hideTexts() {
        titleView?.visibility = View.GONE
        foldTextView?.visibility = View.GONE
    }

    fun setNoticeVisible(visible: Boolean) {
        if (visible) {
            noticeView?.visibility = View.VISIBLE
        } else {
            noticeView?.visibility = View.GONE
        }
    }

    fun addNoticeItem(title: String, content: String, isLast: Boolean) {
        // Each call clears the container first, so it ends up holding only the title and content
        // added by the latest call.
        noticeContainer?.removeAllViews()
        val titleTxt = TextView(context).apply {
            setTextColor(context.resources.getColor(R.color.pay_color_333333))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = DeviceUtil.getPixelFromDip(5f).toInt()
            layoutParams = params
            text = title
        }
        noticeContainer?.addView(titleTxt)

        val contentTxt = TextView(context).apply {
            setTextColor(context.resources.getColor(R.color.pay_color_666666))
            setLineSpacing(DeviceUtil.getPixelFromDip(2f).toFloat(), 1f)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // isLast drops the 16dp gap below the content text, leaving no space under the final
            // item.
            if (!isLast) {
                params.bottomMargin = DeviceUtil.getPixelFromDip(16f).toInt()
            } else {
                params.bottomMargin = DeviceUtil.getPixelFromDip(0f).toInt()
            }
            layoutParams = params
            text = content
        }
        noticeContainer?.addView(contentTxt)
        noticeContainer?.visibility = View.VISIBLE
        noticeView?.visibility = View.VISIBLE
    }

    fun hideNoticeList() {
        noticeContainer?.visibility = View.GONE
    }

    fun setSupportFold(supportFold: Boolean) {
        foldTextView?.setSupportFold(supportFold)
    }

    fun setViewPadding(leftPadding: Int, topPadding: Int) {
        // Clears the background and uses leftPadding on both left and right, with no bottom
        // padding.
        noticeView?.background = null
        noticeView?.setPadding(leftPadding, topPadding, leftPadding, 0)
    }

    fun setTitleStyle(textSizeDip: Float, colorResId: Int) {
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip)
        titleView?.setTextColor(getColor(colorResId))
    }

    fun setContentStyle(textSizeDip: Float, textColorResId: Int) {
        foldTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip)
        foldTextView?.setTextColor(getColor(textColorResId))
    }

    fun setIncludeTitle(isIncludeTitle: Boolean) {
        foldTextView?.setIsIncludeTitle(isIncludeTitle)
    }

    fun setTitleLength(titleLength: Int) {
        foldTextView?.setTitleLength(titleLength)
    }
}
