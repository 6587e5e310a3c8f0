/*
 * Chooses the discount to show for the current pay type, shows or hides the discount row and its
 * tip text, and pushes the discount amount and ignore flag into the shared AmountTextBuilder.
 * applyDiscount is the main entry. It first checks canApplyDiscount, then picks a discount through
 * applySource according to the cached click source, and finally refreshes the text with
 * updateTipText. The chosen discount lives in discountInfo and is mirrored into
 * cacheBean.discountCache.currentDiscountModel. forceApplied and the still-to-pay amount decide
 * whether that discount counts as unavailable.
 */
package ctrip.android.pay.discount

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.isFirstOrderDiscount
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayTypeUtil
import ctrip.android.pay.view.sdk.ordinarypay.PayCacheHelper

import java.text.DecimalFormat

class DiscountHelper(
    private val cacheBean: PaymentState,
    private val discountLayout: LinearLayout?,
    private val discountText: TextView?
) {
    /**
     * The discount currently chosen; null means no discount row is shown.
     */
    private var discountInfo: PDiscountInformationModel? = null
    /**
     * While true, the discount counts as unavailable whatever the amount; set by setForceApplied
     * and reset at the start of every applyDiscount call.
     */
    private var forceApplied: Boolean = false

    /**
     * Returns true when a discount row ends up shown. With refreshTipOnly, a successful
     * updateTipText returns at once and skips reselecting the discount.
     */
    fun applyDiscount(payType: Int, refreshTipOnly: Boolean): Boolean {
        forceApplied = false
        if (discountLayout == null || discountText == null) return false

        // A pay type that cannot take a discount hides the row, clears both the chosen and the
        // cached discount, and zeroes the builder's discount amount.
        if (!canApplyDiscount(payType)) {
            discountLayout.visibility = View.GONE
            clearDiscount()
            AmountTextBuilder.getInstance().setDiscountAmount(0L)
            return false
        }

        if (refreshTipOnly && updateTipText()) {
            return true
        }

        applySource(payType)
        if (discountInfo != null) {
            discountLayout.visibility = View.VISIBLE
            updateTipText()
        }

        // Only discountType 1 feeds its amount into the builder; any other type, or no discount,
        // sets 0.
        if (discountInfo?.discountType == 1) {
            AmountTextBuilder.getInstance().setDiscountAmount(discountInfo!!.discountAmount)
        } else {
            AmountTextBuilder.getInstance().setDiscountAmount(0L)
        }

        val showVisible = discountInfo != null
        if (!showVisible) discountLayout.visibility = View.GONE
        return showVisible
    }

    fun setDiscountInfo(info: PDiscountInformationModel?) {
        discountInfo = info
        cacheBean.discountCache.currentDiscountModel = info
        refreshView(info)
    }

    private fun refreshView(model: PDiscountInformationModel?) {
        if (discountLayout == null || discountText == null) return

        if (model == null) {
            discountLayout.visibility = View.GONE
            return
        }

        discountLayout.visibility = View.VISIBLE
        discountText.tag = "DISCOUNT_AVAILABLE"
        discountText.text = PayDiscountViewUtil.parseBoldMarkup(discountInfo?.discountTitle)
    }

    /**
     * Returns false and leaves the text untouched unless the row is visible and a discount is
     * chosen; past that check both branches set text and tag and return true.
     */
    fun updateTipText(): Boolean {
        if (discountLayout?.visibility != View.VISIBLE || discountText == null || discountInfo == null) {
            return false
        }

        AmountTextBuilder.getInstance().setIgnoreDiscount(isDiscountUnavailable())

        return if (isDiscountUnavailable()) {
            // The minimum is divided by 100 and formatted to two places, so an availableMinAmount
            // of 5000 shows as 50.00.
            discountText.text = String.format(
                getString(R.string.pay_discount_unavailable_tip),
                DecimalFormat("0.00").format(discountInfo!!.availableMinAmount / 100.0)
            )
            discountText.tag = "DISCOUNT_UNAVAILABLE"
            true
        } else {
            discountText.text = PayDiscountViewUtil.parseBoldMarkup(discountInfo?.discountTitle)
            discountText.tag = "DISCOUNT_AVAILABLE"
            true
        }
    }

    private fun isDiscountUnavailable(): Boolean {
        // With no chosen discount, or no minimum, the answer is forceApplied alone.
        val availableMinAmount = discountInfo?.availableMinAmount ?: return forceApplied
        val priceValue = cacheBean.giftCardPage.stillNeedToPay.priceValue

        // For example, a still-to-pay amount of 3000 against a minimum of 5000 is unavailable,
        // while 5000 against 5000 is available.
        return priceValue < availableMinAmount || forceApplied
    }

    /**
     * Callers get null while the discount is unavailable, even though discountInfo itself is kept.
     */
    fun getEffectiveDiscount(): PDiscountInformationModel? {
        return if (isDiscountUnavailable()) null else discountInfo
    }

    // Picks the discount depending on where the discount selection was triggered from
    fun applySource(payType: Int) {
        val previousDiscountInfo = discountInfo
        // Sources 1 and 3 reload from the discount list. Source 2 reuses the cached model only if
        // the pay type allows it, else drops it. Source 4 reuses the cached model regardless of
        // pay type and keeps the current choice if none is cached. Any other value clears both.
        when (cacheBean.discountCache.clickSource) {
            1, 3 -> {
                if (canApplyDiscount(payType)) {
                    discountInfo = loadDiscountForOrder()
                    cacheBean.discountCache.currentDiscountModel = discountInfo
                    val isFirstOrderDiscount = isFirstOrderDiscount(discountInfo)
                    cacheBean.payInfo?.selectCardModel?.setSelectedCardSupportFirstOrder(isFirstOrderDiscount)
                }
            }
            2 -> {
                if (cacheBean.discountCache.currentDiscountModel != null && canApplyDiscount(payType)) {
                    discountInfo = cacheBean.discountCache.currentDiscountModel
                    val isFirstOrderDiscount = isFirstOrderDiscount(cacheBean.discountCache.currentDiscountModel)
                    cacheBean.payInfo?.selectCardModel?.setSelectedCardSupportFirstOrder(isFirstOrderDiscount)
                } else {
                    discountInfo = null
                    cacheBean.payInfo?.selectCardModel?.setSelectedCardSupportFirstOrder(false)
                }
            }
            4 -> {
                if (cacheBean.discountCache.currentDiscountModel != null) {
                    discountInfo = cacheBean.discountCache.currentDiscountModel
                    val isFirstOrderDiscount = isFirstOrderDiscount(cacheBean.discountCache.currentDiscountModel)
                    cacheBean.payInfo?.selectCardModel?.setSelectedCardSupportFirstOrder(isFirstOrderDiscount)
                }
            }
            else -> {
                clearDiscount()
                cacheBean.payInfo?.selectCardModel?.setSelectedCardSupportFirstOrder(false)
            }
        }

        // The comparison uses equals, so any change in the chosen discount calls
        // integerSplitter.remove(1).
        if (previousDiscountInfo != discountInfo) {
            cacheBean.integerSplitter.remove(1)
        }
    }

    fun clearDiscount() {
        discountInfo = null
        cacheBean.discountCache.currentDiscountModel = null
    }

    /**
     * True when any one of these holds: the pay type contains 512 and hasChanged is false; it
     * contains 2, the still-to-pay amount is within the card's pay limit, and the card is not a
     * flash-travel card short of balance; it is a third-party pay type; or it is exactly 262144.
     */
    private fun canApplyDiscount(payType: Int): Boolean {
        val selectedCard = cacheBean.payInfo?.selectCardModel
        val isFlashTravel = selectedCard != null && selectedCard.isFlashTravelCard() &&
                            selectedCard.isBalanceNotEnough(cacheBean.giftCardPage.stillNeedToPay.priceValue)
        val isOverLimit = PayCacheHelper.isOverPayLimit(selectedCard, cacheBean.giftCardPage.stillNeedToPay.priceValue)

        return (PaymentType.containPayType(payType, 512) && !cacheBean.hasChanged) ||
                (PaymentType.containPayType(payType, 2) && !isOverLimit && !isFlashTravel) ||
                (PayTypeUtil.isThirdPartyPayType(payType)) ||
                (262144 == payType)
    }

    private fun loadDiscountForOrder(): PDiscountInformationModel? {
        // This matches against the main order amount, not the still-to-pay amount the other checks
        // use.
        val priceValue = cacheBean.payOrderInfoViewModel.mainOrderAmount.priceValue
        return PayDiscountViewUtil.findDiscountForCache(
            cacheBean.discountCache?.discountModelList,
            priceValue,
            cacheBean
        )
    }

    /**
     * Also tells the builder to ignore the discount; the next applyDiscount call resets the flag.
     */
    fun setForceApplied(b: Boolean) {
        forceApplied = b
        AmountTextBuilder.getInstance().setIgnoreDiscount(b)
    }
}
