/*
 * Builds the "see more" row shown under a payment page's discount list. The row is the main view,
 * and the backup view returns the same instance. The row's text depends on how the remaining
 * amount to pay compares with the discounts' minimum amounts. Some cases also post an
 * unused-discount message when showUnusedTip is set. Clicking the row asks discountPresenter to
 * refresh cards in the background. isStyled must be set before createMainView for the restyle to
 * apply.
 */
package ctrip.android.pay.view.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import ctrip.android.pay.discount.DiscountActionHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.setSize
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountPayTypeCallback
import ctrip.android.pay.view.commonview.DiscountFurlAllView
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.base.component.CtripServiceFragment

class DiscountViewHolder(
    private val showUnusedTip: Boolean,
    private val payTypeCallback: DiscountPayTypeCallback,
    val payFragment: CtripServiceFragment?,
    val cacheBean: PaymentState,
    val discountPresenter: DiscountActionHelper,
    private val discountData: DiscountCacheModel,
) : BaseViewHolder(payFragment, discountData) {
    private var lookView: DiscountFurlAllView? = null
    var isStyled = false

    override fun createMainView(): View? =
        createLookView(getString(R.string.pay_discount_look_title))

    /**
     * Returns null until createMainView has built the row.
     */
    override fun createBackupView(): View? = lookView

    override fun createItemView(): PayTypeDiscountItemView? = null

    private val discountAmount: Int
        get() {
            // A selectPayType of 0 is passed on as the credit-card flag.
            val isCreditCardSelected = cacheBean.payInfo.selectPayType == 0
            return PayDiscountViewUtil.getShowItemCount(
                isCreditCardSelected,
                discountData
            )
        }

    /**
     * Builds the "see more" row below the discounts.
     * @param lookTitle format string filled with the discount amount
     * @return the created view
     */
    private fun createLookView(lookTitle: String): View? {
        // The count is read once and captured by the click listener, so a click uses the count
        // from when the row was built.
        val discountAmount = discountAmount
        lookView = DiscountFurlAllView(
            payFragment?.context!!,
            String.format(lookTitle, discountAmount)
        )
        lookView!!.setOnClickListener(View.OnClickListener { v: View? ->
            discountPresenter.refreshCardInBackground(
                payFragment!!,
                cacheBean,
                discountAmount,
                cacheBean.giftCardPage.stillNeedToPay.priceValue,
                cacheBean.payInfo.selectPayType == 0
            )
        })
        if (isStyled) {
            styleLookView(lookView!!)
        }
        val currentDiscountModel = discountData.currentDiscountModel
        if (currentDiscountModel != null) {
            val stillToPay = cacheBean.giftCardPage.stillNeedToPay.priceValue
            // For example, 50 still to pay against an availableMinAmount of 100 uses title2. An
            // amount equal to or above the minimum uses the normal title.
            if (stillToPay < currentDiscountModel.availableMinAmount) {
                lookView?.setLookText(
                    String.format(getString(R.string.pay_discount_look_title2), discountAmount)
                )
            } else {
                lookView?.setLookText(
                    String.format(getString(R.string.pay_discount_look_title), discountAmount)
                )
            }
        } else if (PayDiscountViewUtil.hasNoAmountReached(
                discountData.showDiscountList,
                cacheBean.giftCardPage.stillNeedToPay.priceValue
            )
        ) {
            if (showUnusedTip) {
                PayDiscountViewUtil.postOnUiThread(R.string.pay_discount_amount_all_unused)
            }
            lookView?.setLookText(
                String.format(getString(R.string.pay_discount_look_title2), discountAmount)
            )
        } else {
            // In this branch the text stays as built from lookTitle, and only the part-unused
            // message may be posted.
            if (showUnusedTip && PayDiscountViewUtil.hasAmountBelowMin(
                    discountData.showDiscountList,
                    cacheBean.giftCardPage.stillNeedToPay.priceValue
                )
            ) {
                PayDiscountViewUtil.postOnUiThread(R.string.pay_discount_amount_part_unused)
            }
        }
        return lookView
    }

    /**
     * Restyles the row: 15dp grey texts, a transparent wrap-content button placed
     * left of the arrow icon, and the arrow icon shown.
     * @param lookView the row to restyle
     */
    private fun styleLookView(lookView: DiscountFurlAllView) {
        lookView.lookTextView.setTextColor(getColor(ctrip.android.pay.fastpay.R.color.pay_color_666666))
        lookView.lookTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        lookView.lookBtn.setTextColor(getColor(ctrip.android.pay.foundation.R.color.pay_color_999999))
        lookView.lookBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // -2 is WRAP_CONTENT for both width and height.
        setSize(lookView.lookBtn, -2 to -2)
        // A colour of 0 makes the button background fully transparent.
        lookView.lookBtn.setBackgroundColor(0x00000000)
        val params = lookView.lookBtn.layoutParams as? RelativeLayout.LayoutParams
        if (params != null) {
            // Right alignment is removed first, so LEFT_OF places the button beside the arrow icon
            // rather than pinning it to the edge.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.LEFT_OF, ctrip.android.pay.fastpay.R.id.svg_pay_discount_look)
            params.rightMargin = 0
        }
        lookView.svgRightArrow.setVisibility(View.VISIBLE)
    }
}
