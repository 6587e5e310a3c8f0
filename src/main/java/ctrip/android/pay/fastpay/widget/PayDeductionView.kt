/*
 * Builds a vertical list of payment rows for a fast-pay order, choosing what to add from
 * displayType. It can add one row per pay type code in the order, only the payment methods that
 * accept the order's selected discount, or an add-card button followed by a discount list that
 * shows three entries until expanded. The constructor stores its arguments and calls initView,
 * which clears the layout, adds the rows for the current mode and always ends with a fixed-height
 * blank view. Each row is a helper view whose clicks go to the stored listeners, read from the
 * fields when the click happens.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.callback.DiscountInfoListener
import ctrip.android.pay.fastpay.callback.DiscountProviderListener
import ctrip.android.pay.fastpay.callback.FastPayDiscountListener
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.payitem.AlipayPayItem
import ctrip.android.pay.fastpay.payitem.BankCardPayItem
import ctrip.android.pay.fastpay.payitem.DiscountIconHolder
import ctrip.android.pay.fastpay.payitem.TakeSpendPayItem
import ctrip.android.pay.fastpay.payitem.WalletPayItem
import ctrip.android.pay.fastpay.payitem.WechatPayItem
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig.PayDisplayType
import ctrip.android.pay.fastpay.view.AddCardView
import ctrip.android.pay.fastpay.view.DiscountItemView
import ctrip.android.pay.fastpay.view.DiscountRuleDetail
import ctrip.android.pay.fastpay.view.ExpandView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * showAddCard is only read in the discount pay way mode, and discount is handed back through
 * providerClick by the rows built in that mode.
 */
class PayDeductionView(
    context: Context,
    payInfo: FastPayOrderModel?,
    discountItemListener: FastPayDiscountListener?,
    displayType: Int,
    addCardListener: CtripDialogHandleEvent?,
    showAddCard: Boolean = false,
    amount: Long = 0,
    discount: PDiscountInformationModel? = null
) : LinearLayout(context) {
    private var mDiscountItemClickListener: FastPayDiscountListener? = null
    private var payInfo: FastPayOrderModel? = null
    private var mAddCardClickListener: CtripDialogHandleEvent? = null
    private var showAddCard = false
    private var expandView: ExpandView? = null
    private var divider: View? = null
    private var discountContainer: LinearLayout? = null
    /**
     * Set to true once the list is expanded, or as soon as it has three or fewer entries; nothing
     * sets it back to false.
     */
    private var isShowAllDiscount = false
    /**
     * This default is replaced in init by the displayType argument before initView reads it.
     */
    private var displayType = PayDisplayType.typeDiscountList()
    /**
     * Stays null until setOnItemClickListener is called; until then, row clicks that go through it
     * do nothing.
     */
    private var mClickListener: DiscountProviderListener? = null
    private var mDiscount: PDiscountInformationModel? = null
    private var amount: Long = 0

    /**
     * The property declarations sit above this block, so their defaults run first and these
     * assignments overwrite them; initView must come last because every builder reads these
     * fields.
     */
    init {
        this.payInfo = payInfo
        this.mDiscountItemClickListener = discountItemListener
        this.mAddCardClickListener = addCardListener
        this.showAddCard = showAddCard
        this.amount = amount
        this.mDiscount = discount
        orientation = VERTICAL
        this.displayType = displayType
        initView()
    }

    /**
     * Row click handlers read mClickListener at click time, so a listener set after construction
     * also applies to rows that are already built.
     */
    fun setOnItemClickListener(itemClickListener: DiscountProviderListener?) {
        this.mClickListener = itemClickListener
    }

    fun initView() {
        // Clears all children so the mode-specific rows and the bottom padding are not stacked on
        // top of earlier ones.
        removeAllViews()
        if (displayType == PayDisplayType.typePayTypeList()) {
            // Each entry in payTypeList is a pay type code, not a position; rows appear in the
            // order of this list. A null payInfo or list adds nothing.
            for (index in payInfo?.payTypeList ?: arrayListOf()) {
                addPayTypeItem(index)
            }
        }

        // Any other type, typePayTypeList included, falls into the else branch, so a pay type list
        // can also get the add-card button and discount list.
        if (displayType == PayDisplayType.typeDiscountPayWay()) {
            addBindCardItems()
            addThirdPayItems()
            addLoanPayItem()
            if(showAddCard){
                addAddCardButton()
            }
        } else {
            // && binds tighter than ||, so the condition means: payInfo exists and pay-later is
            // off, or the type is typeDiscountList. With a null payInfo, only typeDiscountList
            // adds the discount list.
            if (payInfo != null && !payInfo!!.isPayLaterEnabled || displayType == PayDisplayType.typeDiscountList()) {
                addAddCardButton()
                updateDiscountList()
            }
        }
        // Runs in every mode, so the blank view comes after all rows added by initView.
        addBottomPadding()
    }

    private fun addBottomPadding() {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            getDimensionPixelOffset(R.dimen.pay_dimen_68dp)
        )
        addView(View(context), layoutParams)
    }

    // Pay type codes: 1 bank card, 3 Alipay, 4 WeChat, 5 wallet, 12 loan pay
    private fun addPayTypeItem(payType: Int) {
        // The action is logged for every code, including codes that match no branch and add no
        // row.
        PayLogUtil.logAction(
            "o_pay_fast_add_pay_type_change",
            mapOf(
                "PayTypeSort" to payType.toString()
            )
        )
        when (payType) {
            1 -> {
                addBindCardList()
            }
            3 -> {
                // The !! throws if payInfo is null; callers reach here only by iterating
                // payInfo.payTypeList, so payInfo is non-null in that path.
                addPayItem(payInfo?.let { AlipayPayItem(it) }!!)
            }
            4 -> {
                addPayItem(payInfo?.let { WechatPayItem(it) }!!)
            }
            5 -> {
                addPayItem(payInfo?.let { WalletPayItem(it) }!!)
            }
            12->{
                addPayItem(payInfo?.let { TakeSpendPayItem(it) }!!)
            }
            else -> {
            }
        }
    }

    private fun addBindCardItems() {
        val order = payInfo ?: return
        val bankCardInfo = order.bankCardInfo ?: return
        val bindCards = bankCardInfo.bindCardList ?: return
        val selectedCode = order.selectedDiscount?.discountKey
        // Keeps only cards whose supportedDiscountKeys contain the selected discount key; with no
        // selected discount the result is empty and no card row is added.
        val validCards = bindCards.filter {
            selectedCode != null && it.supportedDiscountKeys.contains(selectedCode)
        }
        validCards.forEach {
            val payItem = BankCardPayItem(it, order)
            addItemView(payItem, object : OnClickListener {
                override fun onClick(v: View?) {
                    mClickListener?.providerClick(payItem, mDiscount)
                }
            })
        }
    }

    /**
     * Unlike bindPayItemView, this variant shows no discount details, does not call resetIcon and
     * does not mark the selected item.
     */
    private fun addItemView(payItem: PayMethodItem, listener: View.OnClickListener?) {
        val itemView = DiscountRuleDetail(context)
        itemView.setTitle(payItem.getTitle())
        itemView.setIcon(payItem.getIconInfo(), payItem.iconUrl)
        if (payItem.isPrimaryTextShown) {
            itemView.setSubtitle(payItem.getPrimaryText())
        } else if (payItem.isSecondaryTextShown) {
            itemView.setSubtitle(
                CharsHelper.MultiSpanBuilder().appendAppearance(
                    payItem.getSecondaryText(),
                    R.style.pay_text_12_384A5E
                ).build()
            )
        }

        // A row showing primary text gets no click listener, so tapping it does nothing.
        if (!payItem.isPrimaryTextShown) {
            itemView.setClickListener(listener)
        }
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(itemView.getView(), layoutParams)
    }

    private fun addThirdPayItems() {
        val order = payInfo ?: return
        val thirdPayInfos = order.thirdPayList ?: return
        val selectedCode = order.selectedDiscount?.discountKey
        // Same discount-key filter as the bank cards: no selected discount means no third-party
        // rows.
        val validThirdPayInfos = thirdPayInfos.filter {
            selectedCode != null && it.supportedDiscountKeys.contains(selectedCode)
        }
        validThirdPayInfos.forEach { payWayInfo ->
            if ("WechatQuick".equals(payWayInfo.brandId, true)) {
                val payItem = WechatPayItem(order)
                addItemView(payItem, object : OnClickListener {
                    override fun onClick(v: View?) {
                        mClickListener?.providerClick(payItem, mDiscount)
                    }
                })
            } else if ("AlipayQuick".equals(payWayInfo.brandId, true)) {
                val payItem = AlipayPayItem(order)
                addItemView(payItem, object : OnClickListener {
                    override fun onClick(v: View?) {
                        mClickListener?.providerClick(payItem, mDiscount)
                    }
                })
            }
        }
    }


    private fun addPayItem(payItem: PayMethodItem) {
        val itemView = DiscountRuleDetail(context)
        bindPayItemView(itemView, payItem, object : DiscountInfoListener {
            override fun onDiscountSelected(discountModel: PDiscountInformationModel?) {
                mDiscountItemClickListener?.goRuleDescriptionPage(discountModel, itemView)
            }
        }, object : OnClickListener {
            override fun onClick(v: View) {
                // Unlike the discount pay way rows, this passes only the item, without mDiscount.
                mClickListener?.providerClick(payItem)
            }
        })

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(itemView.getView(), layoutParams)
    }

    private fun addLoanPayItem() {
        val order = payInfo ?: return
        val curDiscountKey = order.selectedDiscount?.discountKey
        val supportedDiscountKeys = order.financeExtendPayWayInfo?.supportedDiscountKeys
        // A row appears only if a discount is selected, its key is in the finance entry's
        // supported keys, and the brand is LoanPay (any case). A missing finance entry fails the
        // key check.
        val isSupportDiscount = curDiscountKey != null && supportedDiscountKeys?.contains(curDiscountKey) == true

        if (isSupportDiscount) {
            val brandId = order.financeExtendPayWayInfo?.brandId
            if ("LoanPay".equals(brandId, true)) {
                val payItem = TakeSpendPayItem(order)
                addItemView(payItem, object : OnClickListener {
                    override fun onClick(v: View) {
                        mClickListener?.providerClick(payItem, mDiscount)
                    }
                })
            }
        }
    }

    private fun bindPayItemView(
        itemView: DiscountRuleDetail,
        payItem: PayMethodItem,
        discountInfoListener: DiscountInfoListener?,
        listener: OnClickListener?
    ) {
        itemView.setTitle(payItem.getTitle())
        itemView.setIcon(payItem.getIconInfo(), payItem.iconUrl)
        // resetIcon runs after setIcon, so its change is applied to the icon that was just set.
        itemView.resetIcon()

        // Only one subtitle source is used, in this order: primary text, secondary text (which
        // also unchecks the row), the discount description, then the plain description.
        if (payItem.isPrimaryTextShown) {
            itemView.setSubtitle(payItem.getPrimaryText())
        } else if (payItem.isSecondaryTextShown) {
            itemView.setSubtitle(
                CharsHelper.MultiSpanBuilder().appendAppearance(
                    payItem.getSecondaryText(),
                    R.style.pay_text_12_384A5E
                ).build()
            )
            itemView.setChecked(false)
        } else if (payItem.discountInfo != null) {
            val discountModel: PDiscountInformationModel? = payItem.discountInfo
            itemView.setSubtitle(payItem.getDescription())
            itemView.setVisible(discountModel != null)
            itemView.setDiscountListener(discountInfoListener, discountModel)
        } else {
            itemView.setSubtitle(payItem.getDescription())
        }

        if (!payItem.isPrimaryTextShown) {
            itemView.setClickListener(listener)
        }

        // Compares the order's selected pay info with this item's flags and id, so the row that
        // matches the current choice shows as selected.
        itemView.updateSelection(payInfo?.selectedPayInfo, payItem.flags, payItem.itemId)
    }

    private fun addAddCardButton() {
        val addCardItem = AddCardView(context)
        addCardItem.bind()
        addCardItem.setClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mAddCardClickListener?.callBack()
            }
        })
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(addCardItem.getView(), layoutParams)
    }

    private fun addBindCardList() {
        val order = payInfo ?: return
        val bankCardInfo = order.bankCardInfo ?: return
        val bindCards = bankCardInfo.bindCardList ?: return
        // Unlike addBindCardItems, every bound card gets a row here, whatever discount is
        // selected.
        for (card in bindCards) {
            val payItem = BankCardPayItem(card, order)
            val itemView = DiscountRuleDetail(context)
            val listener: OnClickListener = object : OnClickListener {
                override fun onClick(v: View) {
                    mClickListener?.providerClick(payItem)
                }
            }
            bindPayItemView(
                itemView,
                payItem,
                object : DiscountInfoListener {
                    override fun onDiscountSelected(discountModel: PDiscountInformationModel?) {
                        mDiscountItemClickListener?.goRuleDescriptionPage(discountModel, itemView)
                    }
                },
                listener
            )

            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(itemView.getView(), layoutParams)
        }
    }

    private fun updateDiscountList() {
        val allDiscounts = payInfo?.discountList
        val discountList = DiscountFilterUtil.filterCatalogDiscounts(allDiscounts)

        // Created only on the first call and reused on later refreshes; it goes in at the current
        // end of the layout, after the rows added so far.
        if (discountContainer == null) {
            discountContainer = LinearLayout(context)
            discountContainer?.orientation = VERTICAL
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.topMargin = getDimensionPixelOffset(R.dimen.DP_10)
            params.bottomMargin = getDimensionPixelOffset(R.dimen.DP_10)
            addView(discountContainer, params)

        }

        // Clearing first lets an expand refresh rebuild the rows instead of appending the full
        // list after the first three.
        discountContainer?.removeAllViews()

        // Only the first three discounts are shown until the list is expanded
        if ((discountList?.size ?: 0) > 3 && !isShowAllDiscount) {
            addDiscountRows(discountList?.take(3))
        } else {
            // A list of three or fewer is treated as already expanded, so no divider or expand
            // button is added for it.
            isShowAllDiscount = true
            addDiscountRows(discountList)
        }

        // Example: five discounts and not expanded give three rows, then a 1-pixel divider and an
        // expand button added below the container.
        if (!isShowAllDiscount) {
            divider = View(context)
            divider?.setBackgroundColor(getColor(R.color.pay_color_E0E0E0))
            val params = LayoutParams(LayoutParams.MATCH_PARENT, 1)
            params.leftMargin = getDimensionPixelOffset(R.dimen.DP_16)
            params.rightMargin = getDimensionPixelOffset(R.dimen.DP_16)
            // The divider is a child of this layout, not of discountContainer, so clearing the
            // container does not remove it.
            addView(divider, params)

            addExpandButton(discountList?.size ?: 0)
        } else {
            // When the list had three or fewer entries from the start, expandView and divider are
            // still null and these calls do nothing.
            expandView?.setIconResource(GONE)
            divider?.setVisibility(GONE)
        }
    }

    private fun addDiscountRows(validDiscounts: List<PDiscountInformationModel>?) {
        // Each discount row has two targets: tapping the row calls onDiscountSelectListener, while
        // tapping its icon opens the rule page for that discount.
        validDiscounts?.forEach { discount ->
            val discountItem = DiscountItemView(context)
            val phone = payInfo?.payerPhone ?: ""
            val holder = DiscountIconHolder(discount, phone)
            val activityTitle = discount.discountTitle
            discountItem.setIcon(holder.getIconInfo(), holder.url)
            discountItem.setContent(activityTitle)
            discountItem.setClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    mDiscountItemClickListener?.onDiscountSelectListener()
                }
            })
            val listener: OnClickListener = object : OnClickListener {
                override fun onClick(v: View?) {
                    mDiscountItemClickListener?.goRuleDescriptionPage(discount, discountItem)
                }
            }
            discountItem.setIconClickListener(listener)
            val itemParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            discountContainer?.addView(discountItem.getView(), itemParams)
        }
    }

    private fun addExpandButton(totalSize: Int) {
        // Called with the full list size, so the button appears only when rows were actually cut
        // off.
        if (totalSize > 3) {
            expandView = ExpandView(context)
            expandView?.setClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // Expanding reruns updateDiscountList with the flag set, which rebuilds the
                    // container with every discount and hides the divider.
                    isShowAllDiscount = true
                    updateDiscountList()
                }
            })

            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(expandView?.getView(), params)
        }
    }
}
