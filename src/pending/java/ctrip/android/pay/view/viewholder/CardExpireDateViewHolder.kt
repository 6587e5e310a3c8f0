package ctrip.android.pay.view.viewholder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import ctrip.android.pay.business.bankcard.field.ViewSupplier
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.light.R
import ctrip.android.pay.view.commonview.RestrictCardHelper
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * Supplies the restricted-card layout showing the expiry-date notice with a tappable fill-in link.
 */
class CardExpireDateViewHolder(
        private val rootView: View?,
        private val context: Context?,
        private val handleEvent: CtripDialogHandleEvent?
) : ViewSupplier {
    private var payCardView: RestrictCardHelper? = null
    var operateType: PayCardOperateEnum? = null

    override fun createView(): View? {
        return getOrCreateView()
    }

    private fun getOrCreateView(): View? {
        // The first call builds the helper; later calls reuse it and inflate the layout again, so
        // the tip is set on every call.
        if (payCardView == null) {
            payCardView = RestrictCardHelper(context, rootView)
        } else {
            payCardView!!.inflateRestrictCard(context, rootView)
        }
        // 15 is the theme code handed to CodeBasedThemeHelper for the link text style.
        payCardView?.showTip(buildExpireDateText(15))
        return payCardView?.restrictCardLayout
    }

    private fun buildExpireDateText(theme: Int): SpannableString {
        val expireDate = getString(R.string.pay_card_expire_date_str)
        val cardFillInfo = getString(R.string.pay_card_expire_date_fill_str)
        val spannableString = SpannableString(
                expireDate + " " + cardFillInfo
        )
        // Link colour without underline; a tap forwards to handleEvent, which may be null, so the
        // tap does nothing then.
        val span = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(ctrip.android.pay.fastpay.R.color.pay_agreement)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                handleEvent?.callBack()
            }
        }
        // Both spans cover only the fill-in part, skipping the expiry text and the single joining
        // space, hence the +1 offset.
        spannableString.setSpan(
                TextAppearanceSpan(context, CodeBasedThemeHelper.getStyleId(theme)),
                expireDate.length + 1,
                expireDate.length + 1 + cardFillInfo.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                span,
                expireDate.length + 1,
                expireDate.length + 1 + cardFillInfo.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Before getView has run there is no layout, so hide and show do nothing.
     */
    fun hideView() {
        payCardView?.restrictCardLayout?.setVisibility(View.GONE)
    }

    fun showView() {
        payCardView?.restrictCardLayout?.setVisibility(View.VISIBLE)
    }

    var isEnabled: Boolean = false
        get() = field
}
