/*
 * Wraps an ImportantNoticeView built on rootView and forwards each setter to it. updateNotices
 * decides what the view shows: a header with the discount notice, which opens a half-screen
 * description when clicked, and an optional currency item below it. The private
 * DescriptionCallback builds that description fragment when the header is clicked.
 */
package ctrip.android.pay.business.notice

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.R
import ctrip.android.pay.business.callback.ActionCallback
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.view.ImportantNoticeView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

class BankCardViewPresenter(private val rootView: View, private val context: Context) {
    private var noticeView: ImportantNoticeView? = null
        private set

    init {
        // The view is created once in init, so every forwarding method acts on the same instance.
        noticeView = createNoticeView()
    }

    private fun createNoticeView(): ImportantNoticeView {
        return ImportantNoticeView(rootView, context)

    }

    fun setClickCallback(callback: ActionCallback?) {
        noticeView?.setClickCallback(callback)
    }

    fun showTitle(title: String?) {
        noticeView?.showTitle(title)
    }

    fun setNeedRecalculate(needRecalculate: Boolean) {
        noticeView?.setNeedRecalculate(needRecalculate)
    }

    fun setTitleAndContent(title: String?, content: String? = "") {
        noticeView?.setTitleAndContent(title, content)
    }

    fun hideTexts() {
        noticeView?.hideTexts()
    }

    fun setMaxLines(maxLines: Int) {
        noticeView?.setMaxLines(maxLines)
    }

    fun setNoticeVisible(visible: Boolean) {
        noticeView?.setNoticeVisible(visible)
    }

    fun hideNoticeList() {
        noticeView?.hideNoticeList()
    }

    fun setSupportFold(supportFold: Boolean) {
        noticeView?.setSupportFold(supportFold)
    }

    fun setViewPadding(paddingLeft: Int, paddingTop: Int) {
        noticeView?.setViewPadding(paddingLeft, paddingTop)
    }

    fun setTitleStyle(size: Float, color: Int) {
        noticeView?.setTitleStyle(size, color)
    }

    fun setContentStyle(size: Float, color: Int) {
        noticeView?.setContentStyle(size, color)
    }

    fun addNoticeItem(title: String, content: String, isFirst: Boolean) {
        noticeView?.addNoticeItem(title, content, isFirst)
    }

    fun updateNotices(
        hideItem: Boolean,
        currencyISO: String?,
        discountFirstNotice: PDiscountInformationModel?,
        fragmentManager: FragmentManager,
        titleNotice: String?,
        titleText: String?
    ) {
        val discountNotice = discountFirstNotice?.notice
        var hasNotice = false
        // The header appears only when both titleNotice and the discount notice are non-blank;
        // otherwise the texts are hidden and the notice is made invisible.
        if (!(titleNotice.isNullOrBlank()))
        {
            if (!discountNotice.isNullOrBlank()) {
                showTitle(titleNotice)
                setNeedRecalculate(true)
                // The discount notice is passed as the title argument, and the content keeps its
                // empty default.
                setTitleAndContent(discountNotice)
                setNoticeVisible(true)
                setClickCallback(DescriptionCallback(discountNotice, titleNotice!!, fragmentManager))
                hasNotice = true
            } else {
                hideTexts()
                setNoticeVisible(false)
            }
        } else {
            hideTexts()
                setNoticeVisible(false)
        }
        // The currency item needs hideItem to be false and both currencyISO and titleText to be
        // non-blank. isFirst is true only when no discount header was shown, so a blank
        // titleNotice makes this item first.
        if (hideItem || currencyISO.isNullOrBlank()|| titleText.isNullOrBlank()) {
            hideNoticeList()
        } else {
            addNoticeItem(titleText,currencyISO,!hasNotice)
        }
    }

    /**
     * Holds the notice text, title and FragmentManager so that a later click can open the
     * description.
     */
    private class DescriptionCallback(
        private val notice: String,
        private val title: String,
        private val fragmentManager: FragmentManager
    ) : ActionCallback {
        override fun onAction() {
            // Each line break in the notice is doubled for spacing, and the title loses its last
            // character, so a title "Note:" is shown as "Note".
            val fragment = DescriptionFragment.DescriptionFactory.create(
                notice.replace("\n", "\n\n"),
                null, false, false,
                title.substring(0, title.length - 1),
                DescriptionFragment.DescriptionFactory.defaultMargin,
                R.style.pay_text_14_666666,
                true
            )
            fragment.setHome(true)
            fragment.setContentHeight(0)
            gotoHalfFragmentWithBackground(fragmentManager, fragment)
        }

    }
}
