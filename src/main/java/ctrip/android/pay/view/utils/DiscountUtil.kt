/*
 * Picks, counts, filters and orders the discount options for an order, and shows the dialog that
 * lets the user accept or drop one. Each lookup runs the list through sortDiscounts first, so the
 * first match is the best-ranked discount. The discountStatus bits decide eligibility: 0x1 marks a
 * usable discount, and 0x1 together with 0x2 marks a fallback one. The dialog methods report the
 * user's choice only through the DiscountCallback passed in.
 */
package ctrip.android.pay.view.utils

import android.graphics.Typeface
import android.text.style.StyleSpan
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.callback.discount.DiscountCallback
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.view.PromptDialog
import ctrip.android.pay.light.R

object DiscountUtil {

    /**
     * Because both passes sort first, rank beats the minimum amount. For an order of 50 with a
     * level-1 discount needing 100 and a level-2 discount needing 0, the level-2 one is returned.
     * discountKey is matched as a substring, and a null discounts list returns null.
     */
    @JvmStatic
    fun findApplicableDiscount(
        discounts: ArrayList<PDiscountInformationModel>?,
        orderAmount: Long,
        discountKey: String?
    ): PDiscountInformationModel? {

        // First pass takes the best-ranked discount with bit 0x1 set and bit 0x2 clear whose minimum
        // is met and whose key appears in discountKey. A null or empty discountKey matches every
        // discount.
        val activeAndSelected = discounts?.let { sortDiscounts(it) }?.find { discount ->
            ((discount.discountStatus and 0x1) == 0x1) &&
                    (discount.discountStatus and 0x2) != 0x2 &&
                    orderAmount >= discount.availableMinAmount &&
                    (discountKey.isNullOrEmpty() || discountKey.contains(discount.discountKey))
        }
        // Returning here stops a fallback discount from replacing a better-ranked ordinary match.
        if (activeAndSelected != null) return activeAndSelected

        // Reached only when no discount passed the first pass. It needs both 0x1 and 0x2, so it
        // takes a fallback discount only when no ordinary one applies.
        val defaultSelected = discounts?.let { sortDiscounts(it) }?.find { discount ->
            ((discount.discountStatus and 0x3) == 0x3) &&
                    orderAmount >= discount.availableMinAmount &&
                    (discountKey.isNullOrEmpty() || discountKey.contains(discount.discountKey))
        }
        return defaultSelected
    }

    /**
     * Unlike findApplicableDiscount, this does not reject discounts with bit 0x2, so the count can
     * include a fallback discount.
     */
    @JvmStatic
    fun countApplicableDiscounts(
        discountInfoList: ArrayList<PDiscountInformationModel>,
        orderAmount: Long,
        discountKey: String?
    ): Int {
        // Counts every discount with bit 0x1 set, fallback ones included, so a count of zero means
        // findApplicableDiscount finds nothing.
        return sortDiscounts(discountInfoList).filter { discount ->
            ((discount.discountStatus and 0x1) == 0x1) &&
                    orderAmount >= discount.availableMinAmount &&
                    (discountKey.isNullOrEmpty() || discountKey.contains(discount.discountKey))
        }.size
    }

    /**
     * The default filter keeps the same discounts as the first pass of findApplicableDiscount, but
     * without the amount or key checks. Callers may pass any other predicate.
     */
    @JvmStatic
    @JvmOverloads
    fun filterDiscounts(
        discounts: ArrayList<PDiscountInformationModel>?,
        filter: (PDiscountInformationModel) -> Boolean = { (it.discountStatus and 0x1) == 0x1 && (it.discountStatus and 0x2) != 0x2 }
    ): ArrayList<PDiscountInformationModel>? {
        // A null input gives an empty list, so the result is never null even though the return
        // type allows it.
        val iterable = discounts ?: ArrayList()
        return ArrayList(iterable.filter(filter))
    }

    @JvmStatic
    fun sortDiscounts(discountInfoList: ArrayList<PDiscountInformationModel>): ArrayList<PDiscountInformationModel> {
        // Level 0 is rewritten in place to Int.MAX_VALUE, so the caller's models keep the new
        // level and rank last. Ties on level put the larger discountAmount first. For example,
        // levels {0,2,2} with amounts {500,100,300} sort as (2,300), (2,100), then the former
        // level-0 entry.
        return ArrayList(
            discountInfoList
                .map { if (it.discountLevel == 0) it.apply { discountLevel = Int.MAX_VALUE } else it }
                .sortedWith(
                    compareBy<PDiscountInformationModel>({ it.discountLevel }, { -it.discountAmount })
                )
        )
    }

    /**
     * Nothing is shown when fragment is null. With no discounts, a two-button prompt lets the user
     * cancel or go on. Otherwise each discount becomes a list item.
     */
    @JvmStatic
    fun showDiscountDialog(
        fragment: Fragment?, discountList: ArrayList<PDiscountInformationModel>?,
        selectedDiscount: PDiscountInformationModel?,
        replacedString: String?, discountCallback: DiscountCallback
    ) {
        fragment?.let {
            // Text inside the asterisk markers in replacedString gets the bold orange style.
            val spannedStr = CharsHelper.formatTextWithAsterisk(replacedString) { builder, _, text ->
                builder.appendAppearance(text, ctrip.android.pay.fastpay.R.style.pay_text_eb7c40_bold)
            }
            if (CommonUtil.isListEmpty(discountList)) {
                PromptDialog.Builder(it.fragmentManager!!)
                    .setLeftButton(
                        getString(R.string.pay_cancel),
                        { dialog, _ ->
                            dialog.dismiss()
                            discountCallback.onCancel()
                        })
                    .setRightButton(
                        getString(R.string.continue_pay),
                        { dialog, _ ->
                            dialog.dismiss()
                            // Continuing hands back selectedDiscount as given, which may be null.
                            discountCallback.onDiscountSelected(selectedDiscount)
                        })
                    .setMessage(spannedStr)
                    .show()
            } else {
                showDiscountItemsDialog(it, discountList, spannedStr, discountCallback)
            }
        }
    }

    /**
     * Builds one bold title per discount and adds a closing item, then maps the tapped index back
     * to the discount list.
     */
    private fun showDiscountItemsDialog(
        fragment: Fragment?,
        discountList: ArrayList<PDiscountInformationModel>?,
        contentStr: CharSequence,
        callback: DiscountCallback
    ) {
        val discountLength = discountList?.size ?: 0
        fragment?.let {
            // For two discounts the array holds three entries, and index 2 is the close item.
            val items = Array<CharSequence?>(discountLength + 1) { "" }
            var i = 0
            discountList?.forEach {
                items[i] = CharsHelper.MultiSpanBuilder().append(it.discountTitle, StyleSpan(Typeface.BOLD)).build()
                i++
            }
            // The last item closes the dialog without choosing a discount
            items[discountLength] = getString(R.string.pay_card_not_enough_item_close)
            PromptDialog.Builder(it.fragmentManager!!)
                .setMessage(contentStr)
                .setItems(items, { dialog, which ->
                    dialog.dismiss()
                    // Only the extra last index means cancel. Every other index lines up with
                    // discountList because items were filled in list order.
                    if (which == discountLength) {
                        callback.onCancel()
                    } else {
                        val discountItem = discountList?.get(which)
                        callback.onDiscountSelected(discountItem)
                    }
                })
                .show()
        }

    }
}
