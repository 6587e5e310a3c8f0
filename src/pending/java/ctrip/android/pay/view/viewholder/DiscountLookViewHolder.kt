/*
 * Builds a view-only list of recommended discounts, adding a "look" entry that shows the total
 * count when there are more discounts than the recommended number. createMainView calls
 * buildLookView. That method first sets discountCount, then shows either a single recommendation
 * (its state refreshed against the amount still to pay) or the recommended list cut to
 * recommendNum, through createDiscountView. createDiscountView hands the list, the look entry and
 * a binder to DiscountActionHelper; the binder stores the bound item view. createBackupView and
 * createItemView return fields that are only set while createMainView runs.
 */
package ctrip.android.pay.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ctrip.android.pay.discount.DiscountActionHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountItemBinder
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.commonview.TopDiscountView
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.base.component.CtripServiceFragment

/**
 * 只可查看的推荐优惠列表：优惠数量超过推荐数量时附加查看项
 */
class DiscountLookViewHolder(
        private val needUnusedHint: Boolean,
        private val fragment2: CtripServiceFragment?,
        private val cacheBean: PaymentState,
        private val discountPresenter: DiscountActionHelper,
        private val discountData: DiscountCacheModel,
        private val recommendList: List<PayDiscountItemModelAdapter>?,
        private val recommendNum: Int = discountData.showRecommendNum,
        ) : BaseViewHolder(fragment2, discountData) {

    /**
     * View built by buildLookView and also returned as the backup view.
     */
    private var topDiscountView: TopDiscountView? = null//TopDiscountView?
    /**
     * Item view handed back through the DiscountItemBinder callback; null until the presenter
     * binds an item.
     */
    private var discountItemView: PayTypeDiscountItemView? = null//PayTypeDiscountItemView?
    /**
     * Set at the start of buildLookView and read by createLookItemView, so it must be computed
     * before the look entry is built.
     */
    private var discountCount = 0

    override fun createBackupView(): View? {
        return topDiscountView
    }

    override fun createMainView(): View? {
        return buildLookView(getString(R.string.pay_discount_look_title))
    }

    /**
     * 构建只可查看的优惠列表
     */
    private fun buildLookView(lookDiscountList: String?): View? {
        // 列表存在但为空时记录日志并不显示
        return if (recommendList?.isEmpty() != true) {
            // The first argument is true only when selectPayType is 0.
            discountCount = PayDiscountViewUtil.getShowItemCount(
                    cacheBean.payInfo.selectPayType == 0, discountData)
            // A single recommendation skips the recommendNum limit; a null list falls through to
            // the else branch.
            if (recommendList != null && recommendList.size == 1) {
                // Only a DiscountSupportBrand item gets its state refreshed against the amount
                // still to pay; if that gives null or an empty list, the original list is shown.
                val tmpList = if ((recommendList[0] as PayDiscountItemModelAdapter) is DiscountSupportBrand) {
                    PayDiscountViewUtil.refreshDiscountStates(recommendList, cacheBean.giftCardPage.stillNeedToPay.priceValue, cacheBean)
                } else null

                // The last argument is true when the single item is disabled.
                topDiscountView = createDiscountView(
                        if (tmpList.isNullOrEmpty()) recommendList else tmpList, lookDiscountList, recommendList[0].enabled.not())
                topDiscountView
            } else {
                // With more than one item, only the first recommendNum adapters are shown. When
                // needUnusedHint is set and hasAmountBelowMin is true for the amount still to pay,
                // a hint string is posted to the UI thread.
                topDiscountView = createDiscountView(PayDiscountViewUtil.limitAdapters(recommendList, recommendNum), lookDiscountList)
                if(needUnusedHint&&PayDiscountViewUtil.hasAmountBelowMin(discountData.showDiscountList, cacheBean.giftCardPage.stillNeedToPay.priceValue)){
                    PayDiscountViewUtil.postOnUiThread(R.string.pay_discount_amount_part_unused)
                }
                topDiscountView
            }
        } else {
            // Reached only for a non-null empty list; logs the order ID and returns null without
            // touching topDiscountView.
            PayViewUtil.logOrdinaryPayTrace("showRecommendListNull", cacheBean.orderInfo?.orderID.toString(), "")
            null
        }
    }

    /**
     * createLookItemView is evaluated as an argument before the presenter call, so discountCount
     * must already be set; a null view is logged with the order ID and returned as is.
     */
    private fun createDiscountView(list: List<PayDiscountItemModelAdapter>?, lookDiscountList: String?, isExpandItem: Boolean = false): TopDiscountView? {
        val view = discountPresenter.createTopDiscountView(fragment, discountCount, cacheBean,
                list, createLookItemView(lookDiscountList),
                object : DiscountItemBinder {
                    override fun bindItem(view: View?, display: PayDiscountDisplay?) {
                        setDiscountItemView(view as? PayTypeDiscountItemView)
                    }
                },
                isExpandItem)
        if (view == null) {
            PayViewUtil.logOrdinaryPayTrace("topDiscountViewNull", cacheBean.orderInfo?.orderID.toString(), "")
        }
        return view
    }

    fun setDiscountItemView(itemView: PayTypeDiscountItemView?) {
        this.discountItemView = itemView
    }

    /**
     * 创建查看列表的View，优惠数量不超过推荐数量时返回null
     */
    private fun createLookItemView(lookDiscountList: String?): View? {
        // No look entry unless there are more discounts than recommended: recommendNum 3 with
        // discountCount 5 gives an entry formatted with 5, while a count of 3 gives null.
        if (discountCount <= recommendNum) {
            return null
        }
        val layoutId = ctrip.android.pay.fastpay.R.layout.pay_discount_look_item
        // Inflated with no parent, using the context of fragment2.
        val itemView = LayoutInflater.from(fragment2?.context).inflate(layoutId, null)
        val tvText = itemView.findViewById<View>(ctrip.android.pay.fastpay.R.id.tv_pay_discount_look_text) as TextView
        val discountCount = discountCount
        if (null != discountData.currentDiscountModel) {
            // If the amount still to pay is below the current discount's availableMinAmount, the
            // second title format is used; both formats take discountCount.
            if (cacheBean.giftCardPage.stillNeedToPay.priceValue < discountData.currentDiscountModel!!.availableMinAmount) {
                tvText.text = String.format(getString(R.string.pay_discount_look_title2), discountCount)
            } else {
                tvText.text = String.format(getString(R.string.pay_discount_look_title), discountCount)
            }
        } else {
            // Without a current discount model, the caller's format string is used and must not be
            // null here.
            tvText.text = String.format(lookDiscountList!!, discountCount)
        }
        return itemView
    }

    override fun createItemView(): PayTypeDiscountItemView? {
        return discountItemView
    }
}
