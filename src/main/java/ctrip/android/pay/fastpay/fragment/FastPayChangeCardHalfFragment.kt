/*
 * Shows a half-screen sheet pinned to the bottom for choosing a deduction method, a card, or the
 * payment options of a discount, depending on the display type passed to create. create stores the
 * type and discount on the new instance and writes a matching tag into the companion, which
 * customTag and the rule pages read. The content is a PayDeductionView inside a PayCardView, with
 * this fragment as its listener. Clicks come back here as providerClick, bind-card callbacks or
 * rule page requests, and while a rule page is in progress it drives the sheet's loading flag.
 */
package ctrip.android.pay.fastpay.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import ctrip.android.pay.business.image.PayScreenUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.FastPayDimen
import ctrip.android.pay.fastpay.callback.FastPayDiscountListener
import ctrip.android.pay.fastpay.callback.DiscountProviderListener
import ctrip.android.pay.fastpay.payitem.BankCardPayItem
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.view.DiscountItemView
import ctrip.android.pay.fastpay.view.DiscountRuleDetail
import ctrip.android.pay.fastpay.function.agreement.AgreementRuleView
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.widget.PayCardView
import ctrip.android.pay.fastpay.widget.PayDeductionView
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

class FastPayChangeCardHalfFragment : PaymentBaseFastFragment(), FastPayDiscountListener, DiscountProviderListener, CtripDialogHandleEvent {

    companion object {
        /**
         * Shared by every instance; each create call overwrites it, so it holds the tag of the
         * most recently created sheet.
         */
        var FastPayChangeCardHalfFragment_TAG: String = ""

        fun create(displayType: Int, discount: PDiscountInformationModel?): FastPayChangeCardHalfFragment {
            val fragment = FastPayChangeCardHalfFragment()
            fragment.type = displayType
            fragment.discount = discount
            fragment.discountTitle = discount?.discountTitle ?: ""
            // Elvis binds tighter than ==, so this reads (supportCatalogs ?: 0) == 2. A null
            // discount gives 0 == 2, which is false; a supportCatalogs of 2 gives true.
            fragment.isNeedAddCard = discount?.supportCatalogs ?: 0 == 2
            // Deduction and card types get their own tags, and every other value falls through to
            // the discount tag.
            when (displayType) {
                FastPayFragmentConfig.PayDisplayType.deductionType() -> FastPayChangeCardHalfFragment_TAG = FastPayFragmentConfig.PayDisplayType.deductionTag()
                FastPayFragmentConfig.PayDisplayType.cardType() -> FastPayChangeCardHalfFragment_TAG = FastPayFragmentConfig.PayDisplayType.cardTag()
                else -> FastPayChangeCardHalfFragment_TAG = FastPayFragmentConfig.PayDisplayType.discountTag()
            }
            return fragment
        }
    }

    private var type: Int = FastPayFragmentConfig.PayDisplayType.cardType()
    private var discountTitle: String? = null
    private var isNeedAddCard: Boolean = false
    private var discount: PDiscountInformationModel? = null

    /**
     * Requires an attached context and a non-null mCacheBean, since both are force-unwrapped; the
     * main order amount and the discount go to the deduction view, and item clicks are routed back
     * to this fragment.
     */
    override fun initContentView(): View {
        return PayCardView(context!!, PayDeductionView(context!!, mCacheBean, this@FastPayChangeCardHalfFragment, type, this@FastPayChangeCardHalfFragment, isNeedAddCard, mCacheBean!!.orderInfo.mainOrderAmount.priceValue, discount)
                .apply { setOnItemClickListener(this@FastPayChangeCardHalfFragment) })
    }

    public override fun customTag(): String? {
        return FastPayChangeCardHalfFragment_TAG
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val halfRootView = super.onCreateView(inflater, container, savedInstanceState)
        // A content height of 0 falls back to wrapping the content; gravity BOTTOM keeps the sheet
        // on the lower edge, below the top margin.
        halfRootView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  if (getContentHeight() == 0) ViewGroup.LayoutParams.WRAP_CONTENT else getContentHeight()).apply {
            topMargin = getContentTopMargin()
            gravity = Gravity.BOTTOM
        }
        return halfRootView
    }

    override fun initView() {
        // Card and deduction types use fixed string resources; any other type shows the discount
        // title, which create sets to an empty string when no discount was given.
        when {
            type == FastPayFragmentConfig.PayDisplayType.deductionType() -> mRootView?.titleView?.setTitle(getString(R.string.pay_choose_deduction_type))
            type == FastPayFragmentConfig.PayDisplayType.cardType() -> mRootView?.titleView?.setTitle(getString(R.string.pay_fast_pay_use_card))
            else -> discountTitle?.let { mRootView?.titleView?.setTitle(it) }
        }
    }

    /**
     * Both this and callBack lead to gotoBindCard.
     */
    override fun onDiscountSelectListener() {
        gotoBindCard()
    }

    /**
     * Called by the rule pages' progress hosts, so the sheet shows loading while a rule page is
     * busy.
     */
    fun onDiscountInfoLoading() {
        mRootView?.isLoading = true
    }

    fun onDiscountInfoStopLoding() {
        mRootView?.isLoading = false
    }

    /**
     * A null discount does nothing; otherwise the rule page for its promotionId opens under the
     * shared tag, traced with the cached order id, request id and business type, which default to
     * 0, empty and 0. Confirming on the page applies the same discount.
     */
    override fun goRuleDescriptionPage(discount: PDiscountInformationModel?, listener: DiscountItemView?) {
        discount?.let {
            val discountRuleDescriptionPage = AgreementRuleView.create(FastPayChangeCardHalfFragment_TAG, it.promotionId, activity?.supportFragmentManager)
            discountRuleDescriptionPage.setLogTraceViewModel(LogTraceViewModel().apply {
                mOrderID = mCacheBean?.orderInfo?.orderID ?: 0L
                mRequestID = mCacheBean?.orderId ?: ""
                mBuzTypeEnum = mCacheBean?.businessType ?: 0
            })
            discountRuleDescriptionPage.setClickListener(View.OnClickListener {
                useDiscount(discount)
            })
            // During progress the item view is shown, and it is hidden again when progress ends.
            discountRuleDescriptionPage.setProgressHost(object : ProgressDisplay {
                override fun showProgress() {
                    onDiscountInfoLoading()
                    listener?.show()
                }

                override fun dismissProgress() {
                    onDiscountInfoStopLoding()
                    listener?.hide()
                }
            })
            discountRuleDescriptionPage.showRule()
        }
    }

    /**
     * Same flow as the item-view overload, except that the detail view is hidden during progress
     * and shown again afterwards.
     */
    override fun goRuleDescriptionPage(discount: PDiscountInformationModel?, detail: DiscountRuleDetail?) {
        discount?.let {
            val discountRuleDescriptionPage = AgreementRuleView.create(FastPayChangeCardHalfFragment_TAG, it.promotionId, activity?.supportFragmentManager)
            discountRuleDescriptionPage.setLogTraceViewModel(LogTraceViewModel().apply {
                mOrderID = mCacheBean?.orderInfo?.orderID ?: 0L
                mRequestID = mCacheBean?.orderId ?: ""
                mBuzTypeEnum = mCacheBean?.businessType ?: 0
            })
            discountRuleDescriptionPage.setClickListener(View.OnClickListener {
                useDiscount(discount)
            })
            discountRuleDescriptionPage.setProgressHost(object : ProgressDisplay {
                override fun showProgress() {
                    onDiscountInfoLoading()
                    detail?.hideDetail()
                }

                override fun dismissProgress() {
                    onDiscountInfoStopLoding()
                    detail?.showDetail()
                }
            })
            discountRuleDescriptionPage.showRule()
        }
    }

    override fun callBack() {
        gotoBindCard()
    }

    /**
     * The screen's content height is clamped against FastPayDimen.contentHeight.
     */
    override fun getContentHeight(): Int {
        return PayScreenUtil.clampHeight(PayScreenUtil.getContentHeight(activity), FastPayDimen.contentHeight)
    }

    override fun providerClick(provider: PayMethodItem, discount: PDiscountInformationModel?) {

        // Flags 1 and 1024 open fast pay home with no card, 256 and 128 start third-party signing
        // under the WechatQuick and AlipayQuick labels, 2 passes bank info only when the provider
        // is a BankCardPayItem, and any other flag is ignored.
        when (provider.flags) {
            1 -> goFastPayHome(provider.flags, null, discount)
            1024 -> goFastPayHome(provider.flags, null, discount)
            256 -> clickThirdPaySign("WechatQuick", discount)
            128 -> clickThirdPaySign("AlipayQuick", discount)
            // bank card items pass their bound card along
            2 -> goFastPayHome(provider.flags, (provider as? BankCardPayItem)?.bankInfo, discount)
        }
    }
}
