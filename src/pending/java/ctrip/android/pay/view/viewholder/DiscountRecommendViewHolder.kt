/*
 * Builds one TopDiscountView that merges selectable discounts with recommended activities.
 * createMainView first picks the recommendations: the limited showRecommendList when selectPayType
 * is not 0, otherwise a copy of newUserRecommendations. It then takes one of two paths. One is a
 * filtered, merged list with an optional "more" entry; the other is a single discount with its
 * state refreshed, combined with the recommendations. Both paths pass a binder that records the
 * bound item view for createItemView, and createBackupView returns the built view, so both give
 * null until createMainView has run.
 */
package ctrip.android.pay.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.discount.DiscountActionHelper
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountItemBinder
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.commonview.TopDiscountView
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.base.component.CtripServiceFragment

/**
 * 优惠与推荐活动合并展示的列表
 */
class DiscountRecommendViewHolder(
        private val needUnusedHint: Boolean,
        private val fragment3: CtripServiceFragment?,
        private val cacheBean: PaymentState,
        private val discountPresenter: DiscountActionHelper,
        private val discountData: DiscountCacheModel
) : BaseViewHolder(fragment3, discountData) {

    /**
     * Set by createMainView; left unchanged when the merged list turns out empty.
     */
    private var topDiscountView: TopDiscountView? = null
    /**
     * Keeps its previous value when selectPayType is 0 and newUserRecommendations is null.
     */
    private var recommendList: List<PayDiscountItemModelAdapter>? = null
    private var discountItemView: PayTypeDiscountItemView? = null//PayTypeDiscountItemView?

    override fun createBackupView(): View? {
        return getTopViewGroup()
    }

    override fun createMainView(): View? {
        // Passed to the presenter and compared with the merged list size to decide on the "more"
        // entry.
        val discountCount = PayDiscountViewUtil.getShowItemCount(cacheBean.payInfo.selectPayType == 0, discountData)
        if (cacheBean.payInfo.selectPayType != 0) {
            recommendList = PayDiscountViewUtil.limitAdapters(discountData.showRecommendList, discountData.showRecommendNum)
        } else {
            val newUserRecommendations = discountData.newUserRecommendations
            if (newUserRecommendations != null) {
                recommendList = ArrayList(newUserRecommendations)
            }
        }
        // The merged path is taken when there is no discount, more than one, or more
        // recommendations than showRecommendNum; only exactly one discount with recommendations
        // within the limit takes the single path.
        return if (CommonUtil.isListEmpty(discountData.showDiscountList)
                || discountData.showDiscountList!!.size != 1
                || PayDiscountViewUtil.hasMoreThan(discountData.showRecommendList, discountData.showRecommendNum)) {
            if(needUnusedHint&&PayDiscountViewUtil.hasAmountBelowMin(discountData.showDiscountList, cacheBean.giftCardPage.stillNeedToPay.priceValue)){
                PayDiscountViewUtil.postOnUiThread(R.string.pay_discount_amount_part_unused)
            }
            // Discounts are filtered using cbuDiscountNum and the amount still to pay, then merged
            // with the recommendations.
            val tmpList = PayDiscountViewUtil.filterEnabledAdapters(discountData.showDiscountList, discountData.cbuDiscountNum, cacheBean.giftCardPage.stillNeedToPay.priceValue)
            val targetList = PayDiscountViewUtil.mergeAdapterLists(tmpList, recommendList)
            // An empty merged list shows nothing.
            if (CommonUtil.isListEmpty(targetList)) {
                null
            } else if (discountCount > targetList!!.size) {
                // fragment3 must not be null on this path.
                val moreItemView = LayoutInflater.from(fragment3!!.context).inflate(ctrip.android.pay.fastpay.R.layout.pay_discount_more_item, null)
                topDiscountView = discountPresenter.createTopDiscountView(fragment, discountCount, cacheBean,
                        targetList, moreItemView, createItemListener())
                topDiscountView
            } else {
                topDiscountView = discountPresenter.createTopDiscountView(fragment, discountCount,
                        cacheBean, targetList, null, createItemListener())
                topDiscountView
            }
        } else {
            val hasEnableDiscount = PayDiscountViewUtil.refreshDiscountStates(discountData.showDiscountList!!, cacheBean.giftCardPage.stillNeedToPay.priceValue, cacheBean)
            var isLimitByStillAmount = false
            // When exactly one refreshed item comes back disabled, the view is flagged as limited
            // by the amount still to pay.
            if (hasEnableDiscount != null && hasEnableDiscount.size == 1) {
                isLimitByStillAmount = !(hasEnableDiscount[0]).enabled
            }
            // With recommendations, the refreshed discounts are joined ahead of them, and tmp is
            // null if the refresh returned null; without recommendations, tmp is a mutable copy of
            // the refreshed discounts.
            val tmp: MutableList<PayDiscountItemModelAdapter>? = if (recommendList != null) {
                (if (hasEnableDiscount != null) {
                    hasEnableDiscount + recommendList!!
                } else {
                    null
                }) as? MutableList<PayDiscountItemModelAdapter>
            } else {
                hasEnableDiscount?.toMutableList()
            }
            // Ordered by level before being handed to the presenter.
            PayDiscountViewUtil.sortByLevel(tmp)
            topDiscountView = discountPresenter.createTopDiscountView(
                    fragment, discountCount, cacheBean, tmp, null, createItemListener(), isLimitByStillAmount)
            topDiscountView
        }
    }

    /**
     * Each call returns a new binder whose callback records the bound view for createItemView.
     */
    private fun createItemListener(): DiscountItemBinder {
        return object : DiscountItemBinder {
            override fun bindItem(view: View?, display: PayDiscountDisplay?) {
                setDiscountItemView(view as? PayTypeDiscountItemView)
            }
        }
    }

    fun setDiscountItemView(itemView: PayTypeDiscountItemView?) {
        discountItemView = itemView
    }

    /**
     * Returns the view built by createMainView as a ViewGroup, or null before it is built.
     */
    fun getTopViewGroup(): ViewGroup? {
        return topDiscountView as ViewGroup?
    }

    override fun createItemView(): PayTypeDiscountItemView? {
        return discountItemView
    }

}
