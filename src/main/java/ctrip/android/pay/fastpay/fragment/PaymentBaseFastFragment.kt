/*
 * Base for the quick-pay half screens. It keeps the order model and extras across recreation and
 * offers the navigation steps the pages share. The model comes from mViewData, or after a restore
 * from PayDataStore under a key written in onSaveInstanceState. goFastPayHome records the pay
 * choice and then brings back or creates the pay_quickpay page. clickThirdPaySign hides the half
 * screens and hands brandListener to FastPayActivity; on a result the listener shows them again
 * and either restarts the flow or returns home with the signed brand. useDiscount filters the pay
 * ways by a discount and routes to binding, signing, home or the change-card page.
 */
package ctrip.android.pay.fastpay.fragment

import android.app.Activity
import android.os.Bundle
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.gotoHalfFragment
import ctrip.android.pay.business.fragment.hideHalfScreenFragments
import ctrip.android.pay.business.fragment.isFragmentAdded
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.image.PayScreenUtil
import ctrip.android.pay.fastpay.FastPayDimen
import ctrip.android.pay.fastpay.callback2.PayStatusListener
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.utils.showChangeCardFragment
import ctrip.android.pay.fastpay.utils.updatePayTypeSelection
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel

/**
 * 快捷支付页面基类
 */
abstract class PaymentBaseFastFragment : PayBaseHalfScreenFragment() {

    /**
     * This is the shared order model that every navigation helper reads and updates; it stays null
     * until restoreState finds it.
     */
    var mCacheBean: FastPayOrderModel? = null
    var mExtraData: Bundle? = null

    // 三方签约结果回调：在首页时刷新首页，否则返回首页
    private val brandListener = object : PayStatusListener {
        // 记录点击的优惠，签约成功返回首页时使用
        private var discountModel: PDiscountInformationModel? = null

        // Half screens hidden by clickThirdPaySign are shown again first. On the home page the
        // whole flow restarts; elsewhere AlipayQuick selects 128 and WechatQuick selects 256,
        // together with the stored discount. Any other brand ID only shows the screens again.
        override fun onSuccess(brandID: String) {

            showHalfScreenFragments(activity?.supportFragmentManager)
            if (isHomePage()) {
                (activity as FastPayActivity).restartPayFlow()
            } else {
                if (brandID.equals("AlipayQuick", ignoreCase = true)) {
                    goFastPayHome(128, null, discountModel)
                } else if (brandID.equals("WechatQuick", ignoreCase = true)) {
                    goFastPayHome(256, null, discountModel)
                }
            }
        }

        // Set by clickThirdPaySign just before the listener is registered, so onSuccess uses the
        // discount from the latest click.
        fun setDiscountModel(discountModel: PDiscountInformationModel?) {
            this.discountModel = discountModel
        }

        // On failure the screens come back with the selection unchanged.
        override fun onFailure(brandID: String) {
            showHalfScreenFragments(activity?.supportFragmentManager)
        }
    }

    /** 设置屏幕宽高适配相关  */
    override fun getContentHeight(): Int {
        // The screen's content height is clamped against FastPayDimen.contentHeight.
        return PayScreenUtil.clampHeight(
            PayScreenUtil.getContentHeight(activity as Activity?),
            FastPayDimen.contentHeight
        )
    }

    /**
     * 微信/支付宝签约后，需要判断是否有首页，如果有首页，则刷新首页，否则返回首页。
     * @return
     */
    protected open fun isHomePage(): Boolean {
        // The base returns false, so onSuccess navigates home unless a subclass reports itself as
        // the home page.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps mCacheBean and mExtraData on the same object across
        // configuration changes, so the bundle is needed only when the fragment itself is
        // recreated.
        retainInstance = true
        restoreState(savedInstanceState)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // mViewData is tried first; the saved key is used only when it gives no FastPayOrderModel.
        if (mCacheBean == null) {
            mCacheBean = mViewData as? FastPayOrderModel
        }
        if (savedInstanceState != null) {
            var cacheBeanKey = savedInstanceState.getString(FastPayFragmentConfig.cacheBeanKey)
            if (!cacheBeanKey.isNullOrEmpty() && mCacheBean == null) {
                // The model is looked up by the key that onSaveInstanceState put into the bundle.
                mCacheBean = PayDataStore.removeValue(cacheBeanKey) as? FastPayOrderModel
            }
            if (mExtraData == null) {
                mExtraData =
                    savedInstanceState.getBundle(FastPayFragmentConfig.extraDataKey)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (mCacheBean != null) {
            // 把 cacheBean 暂存到 PayDataStore，恢复时按 key 取回
            val cacheBeanKey: String = FastPayFragmentConfig.cacheBeanKey + this.hashCode()
            outState.putString(FastPayFragmentConfig.cacheBeanKey, cacheBeanKey)
            PayDataStore.putValue(cacheBeanKey, mCacheBean)
        }
        if (mExtraData != null) {
            outState.putBundle(FastPayFragmentConfig.extraDataKey, mExtraData)
        }
    }

    /**
     * 跳转绑卡
     */
    protected fun gotoBindCard() {
        // When the host is not a FastPayActivity, nothing happens.
        if (activity is FastPayActivity) {
            (activity as FastPayActivity).startBindCard()
        }
    }

    /**
     * 返回首页
     * @param selectPayType
     * @param cardInformationModel
     */
    protected fun goFastPayHome(
        selectPayType: Int,
        cardInformationModel: BindCardInformationModel? = null,
        discountModel: PDiscountInformationModel? = null
    ) {
        // The selection is updated before navigating, so the home page opens with the new type,
        // card and discount.
        updatePayTypeSelection(mCacheBean, selectPayType, cardInformationModel, discountModel)

        // 默认快捷支付都是跳转到半屏页面
        val mActivity = activity
        // popBackStack with flag 0 keeps the pay_quickpay entry and pops only those above it; when
        // no such page exists, a new one is added instead.
        if (isFragmentAdded(mActivity?.supportFragmentManager, "pay_quickpay")) {
            mActivity?.supportFragmentManager?.popBackStack("pay_quickpay", 0)
        } else {
            val mHomeFragment = FastPayFragment.create("pay_quickpay")
            gotoHalfFragment(mActivity?.supportFragmentManager!!, mHomeFragment, mCacheBean)
        }
    }

    /**
     * 跳转到签约页
     * @param brandID
     */
    protected fun clickThirdPaySign(
        brandID: String,
        discountModel: PDiscountInformationModel? = null
    ) {
        var activity = activity
        // The half screens stay hidden while signing; brandListener shows them again on success or
        // failure.
        hideHalfScreenFragments(activity?.supportFragmentManager)

        brandListener.setDiscountModel(discountModel)

        (getActivity() as FastPayActivity).updatePayListener(brandID, brandListener)
    }

    /**
     * 使用优惠
     *
     * 按优惠筛选出可用的支付方式：
     * 1、没有可用的支付方式，去绑卡
     * 2、只有一种支付方式时，直接签约三方快捷或返回首页选中该支付方式
     * 3、其余情况跳转到切换支付方式页
     *
     * @param discount 点击的优惠
     */
    fun useDiscount(discount: PDiscountInformationModel) {
        // keySet maps a pay category index to its matching ways; a null or empty result means the
        // discount fits no existing way.
        val keySet = DiscountFilterUtil.collectPayMethodsByKey(discount.discountKey, mCacheBean)

        if (keySet == null || keySet.size() == 0) {
            // 没有可用的支付方式，去绑卡
            gotoBindCard()
            return
        } else if (keySet.size() == 1) {
            /** 只有一种支付方式 */
            val index = keySet.keyAt(0)
            val list = keySet[index]

            // The value is either a list of ways or a single FinanceExtendPayWayInformationModel.
            // A list with more than one entry falls through to the change-card page at the end.
            if (list is ArrayList<*>) {
                if (list.size == 1) {
                    // For example, index 2 with supportCatalogs 6 (6 and 2 = 2) opens the
                    // change-card page, while supportCatalogs 4 goes on to signing or home.
                    if (index == 2 && (discount.supportCatalogs and 2) == 2) {
                        // 三方支付且支持该类目，跳转到切换支付方式页
                        showChangeCardFragment(fragmentManager, mCacheBean, FastPayFragmentConfig.thirdType, discount)
                        return
                    }

                    val dataModel = (list as ArrayList<Any>?)?.get(0)
                    if (dataModel is ThirdPayInformationModel) {
                        /**
                         * 微信快捷支付、支付宝快捷支付、LoanPay
                         */
                        if ("WechatQuick".equals(dataModel.brandId, ignoreCase = true)) {
                            // 微信
                            clickThirdPaySign("WechatQuick", discount)
                            return
                        } else if ("AlipayQuick".equals(dataModel.brandId, ignoreCase = true)) {
                            // 支付宝
                            clickThirdPaySign("AlipayQuick", discount)
                            return
                        } else if ("LoanPay".equals(dataModel.brandId, ignoreCase = true)) {
                            // 返回首页并选中该支付方式
                            goFastPayHome(1024, discountModel = discount)
                            return
                        }
                        // A third-pay brand other than these three returns without navigating.
                        return
                    } else if (dataModel is BindCardInformationModel) {
                        /**
                         * 当前是绑卡支付
                         */
                        // 直接返回收银台首页
                        goFastPayHome(2, dataModel, discountModel = discount)
                    }
                    // A single entry of any other model type also returns here without navigating.
                    return
                }
            } else if (list is FinanceExtendPayWayInformationModel) {
                /** 只有一个金融扩展支付方式 */
                if ((discount.supportCatalogs and 2) == 2) {

                    showChangeCardFragment(fragmentManager, mCacheBean, FastPayFragmentConfig.thirdType, discount)
                    return
                }
                goFastPayHome(1024, discountModel = discount)
                return
            }
        }
        // Reached when more than one category matches, a list holds several ways, or the value is
        // some other type.
        showChangeCardFragment(fragmentManager, mCacheBean, FastPayFragmentConfig.thirdType, discount)
    }
}
