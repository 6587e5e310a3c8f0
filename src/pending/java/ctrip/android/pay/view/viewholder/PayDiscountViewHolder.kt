/*
 * Manages the discount section of the payment page and puts on screen the one sub-view chosen from
 * the discount cache model. createMainView builds that sub-view on a background thread through a
 * chain of checks on the cache counts and lists, then hands it to showView on the UI thread. The
 * sub-holder that built the view is kept in currentHolder, so createItemView can be delegated to
 * it. refreshVisibility either hides and clears the section when both discount lists are empty, or
 * resets the selection and rebuilds.
 */
package ctrip.android.pay.view.viewholder

import android.view.View
import android.widget.LinearLayout

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.discount.DiscountActionHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountPayTypeCallback
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.base.component.CtripServiceFragment
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 优惠容器View
 */
class PayDiscountViewHolder(private val container: LinearLayout?,
                            fragment: CtripServiceFragment?,
                            val cacheBean: PaymentState,
                            private val discountParam: DiscountPayTypeCallback?,
                            private val cacheModel: DiscountCacheModel?,
                            private val rootView: View) : BaseViewHolder(fragment,cacheModel) {

    var discountView: View? = null
    /**
     * Replaced on each build. It stays null when the chain ends without a holder.
     */
    private var currentHolder:BaseViewHolder? = null
    /**
     * 是否被选中
     */
    var isSelected: Boolean = false

    private var discountType = 0

    /**
     * 优惠管理器
     */
    private var discountManager: DiscountActionHelper? = DiscountActionHelper(cacheModel, discountParam)

    /**
     * Inner layout inside container. showView keeps at most one child in it.
     */
    private var discountContainer = container?.findViewById<View>(R.id.ll_pay_discouont_container) as? LinearLayout

    init {
        // Kept hidden until showView receives a non-null view.
        container?.visibility = View.GONE
    }

    /**
     * 构建view，异步
     */
    override fun createMainView(): View? {
        // Always returns null. The result reaches the screen only through showView.
        // handleFirstShow runs on the background thread after the UI work is posted, so it may run
        // before the view is added.
        container?.let {
            ThreadUtils.runOnBackgroundThread {
                val mainView = buildDiscountView()
                // 视图需在主线程中添加
                ThreadUtils.runOnUiThread {
                    showView(mainView)
                }
                //处理优惠券回填的逻辑
                discountManager?.handleFirstShow(fragment, currentHolder, cacheBean)
            }
        }
        return null
    }
    /**
     * Checks are tried in order and the first match wins: a specified recommend brand, then no
     * discounts at all, then a recommend list from the manager, then a currently selected
     * discount, then several discounts none of which reach their threshold, then the default
     * recommend holder.
     */
    private fun buildDiscountView(): View? {
        if (fragment == null || discountParam == null || cacheModel == null) return null
        //计算应该显示哪个View
        discountType = PayDiscountViewUtil.getShowItemCount(
                cacheBean.payInfo.selectPayType == 0, cacheModel)
        //1.根据vipBrand找到VipModel，构建对应View
        val specifyRecommendPairView = buildSpecifyRecommendView()
        if (specifyRecommendPairView.first) {
            return specifyRecommendPairView.second
        }
        //2.一张优惠券都无
        if (cacheModel.showDiscountNum + cacheModel.showRecommendNum == 0) {
            currentHolder = DiscountViewHolder(isSelected, discountParam, fragment, cacheBean, discountManager!!, cacheModel)
            return currentHolder?.createMainView()
        }
        val discountRecommendModel = discountManager?.getRecommendList(cacheBean)
        //3.推荐页有rank=0的，其余都渲染自己的信息流
        if (discountRecommendModel != null) {
            // Drops the models the manager already returned as recommended. filter gives a new
            // list, and only the rest is handed to the look view.
            val modelList = cacheModel.showRecommendList?.filter { !discountRecommendModel.contains(it) } as? MutableList<PayDiscountItemModelAdapter>
            // When both this remainder and the discount list are empty, control falls through to
            // the final return null and the section is hidden.
            if (!CommonUtil.isListEmpty(modelList) || !CommonUtil.isListEmpty(cacheModel.showDiscountList)) {
                return buildRecommendView(modelList, true)
            }
        } else if (cacheModel.currentDiscountModel != null) {
            //4.当前选中的有优惠券
            if (CommonUtil.isListEmpty(cacheModel.showRecommendList) && (CommonUtil.isListEmpty(cacheModel.showDiscountList) ||
                            cacheModel.showDiscountList?.size == 1)) {
                return null
            }
            return buildRecommendView(cacheModel.showRecommendList, true)
        } else if ((cacheModel.showDiscountList?.size ?: 0) > 1 &&
                PayDiscountViewUtil.hasNoAmountReached(cacheModel.showDiscountList, cacheBean.giftCardPage.stillNeedToPay.priceValue)) {
            //5.可用优惠券列表不是1张且没有优惠券达到满减门槛
            return buildRecommendView(cacheModel.showRecommendList, false)
        } else {
            currentHolder = DiscountRecommendViewHolder(isSelected, fragment, cacheBean, discountManager!!, cacheModel)
            return currentHolder?.createMainView()
        }
        return null
    }
    private fun buildSpecifyRecommendView() : Pair<Boolean, View?> {
        // Needs both a non-blank brand and a model. The Boolean tells the caller to stop, even if
        // the VIP holder builds no view.
        if (cacheModel?.specifyRecommendBrand.isNullOrBlank().not() && cacheModel?.specifyRecommendModel != null) {
            val selecteddiscountList = ArrayList<PayDiscountItemModelAdapter>()
            selecteddiscountList.add(cacheModel?.specifyRecommendModel!!)
            currentHolder = DiscountVipViewHolder(isSelected, discountParam!!, fragment, cacheBean, discountManager!!, cacheModel, selecteddiscountList, rootView)
            return Pair(true, currentHolder?.createMainView())
        }
        return Pair(false, null)
    }
    private fun buildRecommendView(modelList: List<PayDiscountItemModelAdapter>?, needCheckColor: Boolean): View? {
        // A look view needs a non-empty list and a positive recommend count. Otherwise, when
        // needCheckColor is false or discountType is above 1, the plain discount holder is used.
        // With needCheckColor true and discountType at most 1, the method returns null.
        if (!CommonUtil.isListEmpty(modelList) && cacheModel!!.showRecommendNum > 0) {
            currentHolder = DiscountLookViewHolder(isSelected,fragment, cacheBean, discountManager!!, cacheModel, modelList)
            return currentHolder?.createMainView()
        }
        if (!needCheckColor || discountType > 1) {
            currentHolder = DiscountViewHolder(isSelected, discountParam!!, fragment, cacheBean, discountManager!!, cacheModel!!)
            return currentHolder?.createMainView()
        }
        return null
    }

    /**
     * 刷新带宽券模块的可见隐藏
     */
    fun refresh() {
        refreshVisibility()
    }

    /**
     * 处理优惠模块可见性
     */
    fun refreshVisibility() {
        if (CommonUtil.isListEmpty(cacheModel?.showDiscountList) && CommonUtil.isListEmpty(cacheModel?.showRecommendList)) {
            // Clears only when the section is currently visible. A hidden section is left as it
            // is.
            if (container != null && container?.visibility == View.VISIBLE && discountContainer != null) {
                discountContainer?.removeAllViews()
                container?.visibility = View.GONE
            }
            return
        }
        // Resets the selection before rebuilding, so each sub-holder is built unselected.
        isSelected = false
        createMainView()
    }

    private fun showView(customView: View?) {
        if (customView == null) {
            container?.visibility = View.GONE
            return
        }
        if (container?.visibility == View.GONE) container?.visibility = View.VISIBLE
        // Removing old children first keeps one discount view at a time when a refresh rebuilds.
        if (discountContainer!!.childCount > 0) discountContainer?.removeAllViews()
        discountContainer?.addView(customView)
    }

    override fun createBackupView(): View? {
        return discountView
    }

    override fun createItemView(): PayTypeDiscountItemView? {
        // Returns null before any build, or when the chain chose no holder.
        return currentHolder?.createItemView() ?: null
    }

    /**
     * 改变管理类选择状态
     */
    fun setManagerSelected(z: Boolean) {
        // Only forwards the flag. isSelected here is left unchanged.
        discountManager?.setPayTypeChecked(z)

    }
}
