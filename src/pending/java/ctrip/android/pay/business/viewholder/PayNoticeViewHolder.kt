/*
 * Wraps a PayNoticeView built from the given rootView and context, forwarding each setter to it.
 * showPayNoticeView fills two sections from its inputs: the pay notice, whose click opens its full
 * text in a half-screen DescriptionFragment, and a wallet instruction added as an extra notice
 * view. Whether the notice section was shown is passed on to the wallet section.
 */
package ctrip.android.pay.business.viewholder

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.listener.FoldTextClickListener
import ctrip.android.pay.business.view.PayNoticeView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

class PayNoticeViewHolder(val rootView: View, val context: Context) {
    /**
     * Created at construction, so the PayNoticeView exists before any setter call; nothing in this
     * class sets it back to null.
     */
    private var payNoticeView: PayNoticeView? = createView()

    private fun createView(): PayNoticeView {
        return PayNoticeView(rootView, context)
    }

    fun setClickListener(listener: FoldTextClickListener?) {
        payNoticeView?.setClickListener(listener)
    }

    fun setNoticeTitle(title: String?) {
        payNoticeView?.setNoticeTitle(title)
    }

    fun setNeedRecalculate(needRecalculate: Boolean) {
        payNoticeView?.setNeedRecalculate(needRecalculate)
    }

    /**
     * When the caller omits it, title defaults to an empty string, not null.
     */
    fun setNoticeContent(content: String?, title: String? = "") {
        payNoticeView?.setNoticeContent(content, title)
    }

    fun hideNoticeTitleAndNoticeContent() {
        payNoticeView?.hideNoticeTitleAndNoticeContent()
    }

    fun setMaxLines(count: Int) {
        payNoticeView?.setMaxLines(count)
    }

    fun showOrHideView(flag: Boolean = false) {
        payNoticeView?.showOrHideView(flag)
    }

    fun addOtherNoticeView(title: String, content: String, isOnlyWallet: Boolean = false) {
        payNoticeView?.addOtherNoticeView(title, content, isOnlyWallet)
    }

    fun hideOtherNoticeView() {
        payNoticeView?.hideOtherNoticeView()
    }

    fun setSupportFold(isSupport: Boolean) {
        payNoticeView?.setSupportFold(isSupport)
    }

    fun resetBackgroundAndPadding(padding: Int, topPadding: Int) {
        payNoticeView?.resetBackgroundAndPadding(padding, topPadding)
    }

    fun setBackgroudColor(color:Int) {
        payNoticeView?.setNoticeBackgroundColor(color)
    }

    fun setTitleStyle(size:Float, color:Int) {
        payNoticeView?.setTitleStyle(size, color)
    }

    fun setContentStyle(size:Float, color:Int) {
        payNoticeView?.setContentStyle(size, color)
    }

    fun showPayNoticeView(isOnlyPayNotice: Boolean = false, walletInstruction:String?, discountInformationModel: PDiscountInformationModel?,fragmentManager:FragmentManager,payNoticeTitle: String?, walletInstrTitle: String?) {
        var hasContent = false
        val notice = discountInformationModel?.notice
        // The notice section needs both a non-blank title and non-blank notice text. Otherwise it
        // is hidden and hasContent stays false.
        if (!payNoticeTitle.isNullOrBlank() && !notice.isNullOrBlank()) {
            this.setNoticeTitle(payNoticeTitle)
            this.setNeedRecalculate(true)

            this.setNoticeContent(notice)
            this.showOrHideView(true)
            hasContent = true
            this.setClickListener(object : FoldTextClickListener {
                override fun respondClick() {
                    // Each line break is doubled to put a blank line between paragraphs in the
                    // full-text view.
                    val tempContent = notice.replace("\n", "\n\n")
                    // the title without its last character
                    val title = payNoticeTitle.substring(0, payNoticeTitle.length - 1)
                    // The full notice is shown under the shortened title. Because payNoticeTitle
                    // is non-blank at this point, the substring end index is never negative.
                    val fragment = DescriptionFragment.newInstance(tempContent, null, false, false, title, DescriptionFragment.RECT, R.style.pay_text_15_666666, true)
                    fragment.setHome(true)
                    fragment.setContentHeight(0)
                    PayHalfFragmentUtil.go2HalfFragment(fragmentManager, fragment as PayBaseHalfScreenFragment)
                }
            })
        } else {
            this.hideNoticeTitleAndNoticeContent()
            this.showOrHideView(false)
        }

        // The wallet section appears only when isOnlyPayNotice is false and both wallet strings
        // are non-blank. !hasContent tells the view whether the notice section is absent; for
        // example, a blank notice with a wallet instruction passes true.
        if (!isOnlyPayNotice && !walletInstruction.isNullOrBlank() && !walletInstrTitle.isNullOrBlank()){
            this.addOtherNoticeView(walletInstrTitle!!, walletInstruction!!, !hasContent)
        }
        else{
            this.hideOtherNoticeView()
        }
    }
}
