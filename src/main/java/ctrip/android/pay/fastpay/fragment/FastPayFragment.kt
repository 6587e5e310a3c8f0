/*
 * Shows a quick-pay dialog and fills it from mCacheBean: the order amount, a subtitle, a pay-type
 * list, optional wallet and agreement sections, and a submit button. Most behaviour branches on
 * pageTag. With "pay_quickpay" the fragment is the home page, rebuilds a one-item provider list on
 * every refresh, and confirms payment after an agreement check. With other tags, submit acts on
 * the list's selectedIndex. The order of setup is: onCreate builds the list model, initContentView
 * finds the views, onViewCreated makes the widgets from their stubs and binds the clicks, and
 * onResume or unhiding calls refreshState.
 */
package ctrip.android.pay.fastpay.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.payitem.NewCardPayItem
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.FastPayWidgetUtil
import ctrip.android.pay.fastpay.utils.showChangeCardFragment
import ctrip.android.pay.fastpay.widget.AgreementWidget
import ctrip.android.pay.fastpay.widget.PayTypeListController
import ctrip.android.pay.fastpay.widget.WalletViewHolder
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.foundation.util.StringUtil

/**
 * Every view and widget field stays null until initContentView or initWidgets assigns it, so each
 * later use goes through a safe call.
 */
class FastPayFragment : PaymentBaseFastFragment() {
    // 价格和标题
    private var amountView: TextView? = null
    private var subtitleView: TextView? = null

    // 支付列表
    private var typesRecyclerView: RecyclerView? = null

    // 底部按钮
    var mSubmitButton: TextView? = null
    private var walletRemindView: TextView? = null

    /**
     * The stubs are only handed to the widgets, which work from them, so the wallet and agreement
     * areas exist only when their data exists.
     */
    private var walletStub: ViewStub? = null
    private var agreementStub: ViewStub? = null

    // 钱包
    private var walletWidget: WalletViewHolder? = null

    // 协议
    private var agreementWidget: AgreementWidget? = null
    private var mPaymentViewHolder: PayTypeListController? = null

    // Page tag of this fragment
    var pageTag: String = ""

    companion object {
        /**
         * pageTag is set here, before the fragment is attached, because onCreate and every later
         * step read it; a fragment built another way keeps the empty default.
         */
        fun create(pageTag: String): FastPayFragment {
            val fragment = FastPayFragment()
            fragment.pageTag = pageTag
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! calls throw if mCacheBean is null at this point, while the list-model build on
        // the next line is skipped in that case.
        payLogPage(
            pageTag,
            mCacheBean!!.orderInfo.orderID.toString(),
            mCacheBean!!.orderId,
            mCacheBean!!.businessType.toString()
        )
        mCacheBean?.let { FastPayWidgetUtil.buildListModel(it, pageTag) }
    }

    override fun initParams() {
        super.initParams()
        mIsHaveBottom = false
        mIsRetainAlert = false
    }

    /**
     * In the tall case the height is the real window height minus two fixed dimensions; otherwise
     * the base class decides the height.
     */
    override fun getContentHeight(): Int {
        return if (isTallLayout()) {
            Views.getWindowRealHeight() - getDimensionPixelOffset(R.dimen.pay_dp_65) - getDimensionPixelOffset(
                R.dimen.dimen_50dp
            )
        } else super.getContentHeight()
    }

    /**
     * Tall layout needs four things: the "pay_main_quickpay" tag, a shown order amount above zero,
     * more than three list rows, and a non-empty item 59, which is the same text initView puts in
     * the subtitle. For example, 3 providers plus supportOnlySelect gives 4 rows, which is more
     * than 3, so the answer hangs on the tips. If the provider count is null, the answer is false.
     */
    private fun isTallLayout(): Boolean {
        var isShowTpInfo =
            pageTag == "pay_main_quickpay" && mCacheBean?.showOrderAmount == true && (mCacheBean?.orderInfo?.mainOrderAmount?.priceValue
                ?: 0L) > 0
        if (isShowTpInfo) {
            var size = mCacheBean?.payTypeListData?.providers?.size
            if (mCacheBean?.walletData?.supportOnlySelect == true) {
                size = size?.plus(1)
            }
            isShowTpInfo = null != size && size > 3
        }
        if (isShowTpInfo) {
            val tips = mCacheBean?.getItemValue(59)
            return !StringUtil.emptyOrNull(tips)
        }
        return false
    }

    override fun initContentView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_fast_dialog_layout, null)
        amountView = rootView.findViewById(R.id.pay_fast_pay_order_amount)
        subtitleView = rootView.findViewById(R.id.pay_fast_pay_subtitle)
        typesRecyclerView = rootView.findViewById(R.id.pay_fast_pay_types)
        mSubmitButton = rootView.findViewById(R.id.pay_fast_pay_submit_button)
        walletRemindView = rootView.findViewById(R.id.pay_fast_pay_wallet_remind_text)
        walletStub = rootView.findViewById(R.id.pay_fast_pay_wallet_vs)
        agreementStub = rootView.findViewById(R.id.pay_fast_pay_agreement_vs)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidgets()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The margin reset is posted to the root view's queue, so it runs after the current
            // pass and not in the middle of the visibility change.
            mRootView?.post {
                mParentView?.setTopMargin(0)
                mParentView?.requestLayout()
            }
            refreshState()
        }
    }

    override fun customTag(): String? {
        return pageTag
    }

    private fun bindClickListeners() {
        mSubmitButton?.setOnClickListener {
            // Only the "pay_quickpay" page runs the agreement-gated confirmation. Other pages act
            // on the current list index and do nothing if no controller exists.
            if (("pay_quickpay" == pageTag)) {
                confirmPayType()
            } else {
                mPaymentViewHolder?.selectedIndex?.let { selectedIndex ->
                    handlePayTypeSelected(selectedIndex)
                }
            }
        }
        // Closing does nothing unless the host is FastPayActivity, and only the "pay_quickpay"
        // page logs the cancel event before the back handling.
        mRootView?.titleView?.setCloseSvgClickListener {
            if (activity is FastPayActivity) {
                if (pageTag == "pay_quickpay") {
                    payLogAction(
                        "c_pay_s_cancle_x",
                        mCacheBean!!.orderInfo.orderID.toString(),
                        mCacheBean!!.orderId,
                        mCacheBean!!.businessType.toString()
                    )
                }
                (activity as FastPayActivity).handleBackPress()
            }
        }
    }

    private fun confirmPayType() {
        payLogAction(
            "c_pay_quickpay_payway_confirm",
            mCacheBean!!.orderInfo.orderID.toString(),
            mCacheBean!!.orderId,
            mCacheBean!!.businessType.toString()
        )
        // If the agreement widget is missing or checkAgreed is not true, nothing happens. Index
        // 256 leads to "WechatQuick" signing, index 128 to "AlipayQuick", and any other index
        // restarts the pay flow in the activity.
        if (agreementWidget?.checkAgreed() == true && activity is FastPayActivity) {
            if (mPaymentViewHolder?.selectedIndex == 256) {
                clickThirdPaySign("WechatQuick")
            } else if (mPaymentViewHolder?.selectedIndex == 128) {
                clickThirdPaySign("AlipayQuick")
            } else {
                // 其他支付方式
                (activity as FastPayActivity).restartPayFlow()
            }
        }
    }

    override fun isHomePage(): Boolean {
        if (pageTag == "pay_quickpay") return true
        return false
    }

    /**
     * Index 0 opens the change-card fragment with secondType only when the selected provider is a
     * NewCardPayItem with a discount available, and otherwise goes to card binding. Indexes 128
     * and 256 match confirmPayType's mapping. Any other value goes to goFastPayHome.
     */
    private fun handlePayTypeSelected(pos: Int) {
        when (pos) {
            0 -> {
                val selectedItem = mPaymentViewHolder?.findSelectedProvider()
                if (selectedItem is NewCardPayItem && selectedItem.isDiscountAvailable()) {
                    showChangeCardFragment(
                        fragmentManager,
                        mCacheBean as CacheBean,
                        FastPayFragmentConfig.secondType
                    )
                } else {
                    gotoBindCard()
                }
            }

            128 -> clickThirdPaySign("AlipayQuick")
            256 -> clickThirdPaySign("WechatQuick")
            else -> goFastPayHome(pos)
        }
    }

    override fun initView() {
        mRootView?.titleView?.let { titleView ->
            // 去掉标题下面的线
            titleView.setLineVisibility(View.GONE)
            // 设置标题
            val span: SpannableString = FastPayTextUtils.getAgreementSpannable(mCacheBean, titleView.context)
            // The title text comes from the agreement spannable helper and is drawn bold in colour
            // 000000.
            titleView.setTitle(span, ctrip.android.pay.foundation.R.color.color_000000)
            titleView.setTitleBold()
            // 副标题提示
            val tips = mCacheBean?.getItemValue(59)
            // The subtitle, an icon followed by item 59, shows only when item 59 is non-empty;
            // otherwise it is hidden.
            if (!StringUtil.emptyOrNull(tips)) {
                titleView.setSubTitle(
                    CharsHelper.MultiSpanBuilder()
                        .appendImage(
                            R.drawable.pay_trip_point_icon,
                            getDimension(R.dimen.DP_18).toInt()
                        )
                        .append(tips)
                        .build()
                )
                titleView.setSubTitleVisibility(View.VISIBLE)
            } else {
                titleView.setSubTitleVisibility(View.GONE)
            }
        }
        val amount = mCacheBean?.orderInfo?.mainOrderAmount?.priceValue ?: 0L
        // 第一行，价格
        val isShowOrderAmount = mCacheBean?.showOrderAmount == true && amount > 0
        if (isShowOrderAmount) {
            amountView?.visibility = View.VISIBLE
            val currency = CharsHelper.getFormatCurrency(
                mCacheBean?.orderInfo?.mainCurrency
            )
            val content = currency + toDecimalString(amount)
            // The currency prefix, characters [0, currency.length), gets the 20 style, and the
            // digits up to content.length get the larger 33 style.
            amountView?.text = CharsHelper.SpanBuilder(content)
                .appearanceSpanFrom(
                    0, currency.length, R.style.pay_text_20_000000
                ).appearanceSpanFrom(
                    currency.length, content.length,
                    R.style.pay_text_33_000000
                ).build()
        } else {
            amountView?.visibility = View.GONE
        }
        // 第二行
        subtitleView?.text = if (pageTag == "pay_main_quickpay") {
            FastPayTextUtils.getDeductionSpannable(mCacheBean)
        } else {
            FastPayTextUtils.getSubtitleText(mCacheBean)
        }
        // 提交按钮
        mSubmitButton?.isEnabled = "pay_main_quickpay" != pageTag
        if ("pay_main_quickpay" == pageTag) {
            mSubmitButton?.isEnabled = false
        }
    }

    /**
     * 展示钱包提醒文案
     */
    fun processWalletRemind(hasCardItem: Boolean) {
        // The remind text shows only on "pay_quickpay" when a card item is present; in every other
        // case the view is hidden.
        if (pageTag == "pay_quickpay" && hasCardItem) {
            walletRemindView?.text = walletWidget?.getRemindText()
            walletRemindView?.visibility = View.VISIBLE
        } else {
            walletRemindView?.visibility = View.GONE
        }
    }

    /**
     * Each widget is built only when both its view and its cache data exist. Otherwise it stays
     * null, and refreshState and the click handlers skip it.
     */
    private fun initWidgets() {
        // 钱包
        walletStub?.let { stub ->
            mCacheBean?.walletData?.let { walletData ->
                walletWidget = WalletViewHolder(
                    walletData, stub, pageTag, WalletRemindListener(stub, this)
                )
            }
        }
        // 协议
        agreementStub?.let { stub ->
            mCacheBean?.agreementData?.let { adapter ->
                agreementWidget = AgreementWidget(adapter, stub, pageTag)
            }
        }
        // 支付方式列表
        typesRecyclerView?.let { recyclerView ->
            mCacheBean?.payTypeListData?.let { callBack ->
                mPaymentViewHolder = PayTypeListController(
                    activity?.supportFragmentManager, recyclerView, callBack,
                    QuickPayClickListener(recyclerView, this)
                )
                // The listener is assigned after construction; it and the click listener both get
                // the same RecyclerView and this fragment.
                mPaymentViewHolder?.listener = DiscountSelectListener(recyclerView, this)
            }
        }
    }

    private fun refreshState() {
        // 更新协议和钱包
        agreementWidget?.setAgreed(mCacheBean?.agreementData?.isSelected ?: false)
        walletWidget?.updateView()
        agreementWidget?.refreshView()
        updateQuickPayList()
        if (pageTag == "pay_quickpay") {
            updateSubmitText()
        } else {
            // Pages other than "pay_quickpay" always show the go-next label.
            mSubmitButton?.text = getString(R.string.pay_fast_go_next)
        }

    }

    private fun updateQuickPayList() {
        if (pageTag == "pay_quickpay") {
            // The list is cleared and refilled with at most one item, built from the selected pay
            // type (0 when none is selected). If createPayItem returns null, the list stays empty.
            mCacheBean?.payTypeListData?.providers?.clear()
            val payMethodItem = FastPayWidgetUtil.createPayItem(
                mCacheBean, mCacheBean?.selectedPayInfo?.selectPayType ?: 0
            )
            if (payMethodItem != null) {
                mCacheBean?.payTypeListData?.providers?.add(payMethodItem)
            }
            // The red dot shows when at least one discount remains after the currently selected
            // discount key is filtered out.
            mCacheBean?.payTypeListData?.showRedDot = (
                !CommonUtil.isListEmpty(
                    DiscountFilterUtil.filterDiscountsExcludingKey(
                        mCacheBean?.discountList,
                        mCacheBean?.selectedDiscount?.discountKey
                    )
                )
            )
            mPaymentViewHolder?.refresh()
            // Submit is disabled while the selected provider shows either its primary or its
            // secondary text. With no selected provider, both checks are not true, so the button
            // is enabled.
            mSubmitButton?.isEnabled = if (mPaymentViewHolder?.findSelectedProvider()
                    ?.isSecondaryTextShown == true || mPaymentViewHolder?.findSelectedProvider()
                    ?.isPrimaryTextShown == true
            ) {
                false
            } else {
                true
            }
        }
    }

    private fun updateSubmitText() {
        // The take-spend label needs flags to equal 1024 exactly, not just contain that bit, and
        // isStatusBit16 to hold on the finance info; every other case gets the confirm-auth label.
        if (mPaymentViewHolder?.findSelectedProvider()?.flags == 1024 && TakeSpendInfoUtil.isStatusBit16(
                mCacheBean?.financeExtendPayWayInfo
            )
        ) {
            mSubmitButton?.text = getString(R.string.pay_submit_active_pay_take_spend_fast)
        } else {
            mSubmitButton?.text = getString(R.string.pay_fast_pay_comfire_auth_text)
        }
    }
}
