/*
 * Shows a half-screen list of point cards and reports which one the user taps. newInstance stores
 * the title, the cards and canGetBack. initView sets up the title bar and installs
 * PointCardViewBuilder. The builder reads cards, bankUrlPrefix and itemClickListener from the
 * outer fragment each time it binds a row or handles a tap, so the setters take effect for rows
 * bound after they are called. A close listener can veto the close button.
 */
package ctrip.android.pay.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.view.PayCardDiscountRecyclerView
import ctrip.android.pay.view.utils.getHalfScreenHeight
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel

class PayPointCardHalfFragment: PaymentBaseFragment() {
    private var title: CharSequence? = null
    private var cards: List<PayPointCardItemModel>? = null
    private lateinit var cardListView: PayCardDiscountRecyclerView
    /**
     * True shows the back icon and hides the close icon in the title bar; false does the reverse.
     */
    private var canGetBack = true
    private var itemClickListener: OnItemClickListener? = null
    private var closeListener: OnCloseListener? = null
    private var bankUrlPrefix: String? = null

    companion object {
        @JvmStatic
        fun newInstance(title: CharSequence?, canGetBack: Boolean = true, cards: List<PayPointCardItemModel>?): PayPointCardHalfFragment {
            val fragment = PayPointCardHalfFragment()
            fragment.cards = cards
            fragment.canGetBack = canGetBack
            fragment.title = title
            return fragment
        }
    }

    override fun initContentView(): View {
        // The recycler view itself is the whole content, built in code; context!! requires the
        // fragment to be attached here.
        cardListView = PayCardDiscountRecyclerView(context!!)
        return cardListView
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initPresenter() {
    }

    override fun initView() {
        mRootView?.let {
            it.titleView?.let { title ->
                title.setTitle(this.title ?: "")
                if (canGetBack) {
                    title.setBackSvgShow(View.VISIBLE)
                    title.setCloseSvgVisibility(View.INVISIBLE)
                } else {
                    title.setBackSvgShow(View.INVISIBLE)
                    title.setCloseSvgVisibility(View.VISIBLE)
                }
            }
        }
        // cardListView is lateinit and assigned in initContentView, so that method must have run
        // before this line.
        cardListView.setItemBuilder(PointCardViewBuilder())
    }

    override fun initParams() {
        super.initParams()
        mIsHaveBottom = false
    }

    interface OnItemClickListener {
        fun onItemClick(fragment: PayPointCardHalfFragment, item: PayPointCardItemModel?)
    }

    interface OnCloseListener {
        fun onClose(): Boolean
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        closeListener = listener
    }

    fun setBankUrlPrefix(urlPrefix: String?) {
        bankUrlPrefix = urlPrefix
    }

    override fun clickCloseIcon() {
        // The sheet closes when there is no listener or onClose returns true; only an explicit
        // false keeps it open.
        if (closeListener?.onClose() != false) {
            super.clickCloseIcon()
        }
    }

    override fun getContentHeight(): Int {
        return getHalfScreenHeight(activity)
    }

    inner class PointCardViewBuilder: PayCardDiscountRecyclerView.ItemBuilder {
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: PayCardDiscountRecyclerView.DiscountAdapter.DiscountViewHolder?, position: Int) {
            if (holder != null) {
                val item: PayPointCardItemModel? = cards?.get(position)
                // A row with cardData shows its full card name. Otherwise the name is bankName
                // plus a card type: "DEBITCARD" gives 储蓄卡 and any other value, null included,
                // gives 信用卡, so bank "X" with "DEBITCARD" reads "X 储蓄卡".
                if (item?.cardData != null) {
                    holder.nameView.text = item.cardData?.cardFullName
                } else {
                    val cardType = if (item?.pointRule?.bankCardType == "DEBITCARD") "储蓄卡" else "信用卡"
                    holder.nameView.text = item?.pointRule?.bankName + " " + cardType
                }
                // The logo uses the same source as the name, cardData's bank code when present and
                // otherwise the rule's, and is bound only when createLogo returns non-null.
                val logo = PayLogoHelper.createLogo(if (item?.cardData == null) item?.pointRule?.bankCode else item.cardData?.bankCode, bankUrlPrefix)
                if (logo != null) {
                    PayLogoHelper.bindLogo(this@PayPointCardHalfFragment.context, logo, holder.logoView)
                }
                val desc = item?.pointRule?.ruleDesc
                // A non-empty rule description becomes a red rounded tag with 8dp by 2dp padding.
                // Otherwise the view is set GONE so a recycled holder does not keep the previous
                // row's tag.
                if (desc != null && desc.isNotEmpty()) {
                    holder.subtitleView.setBackgroundResource(R.drawable.pay_type_discount_rule_background_round_red)
                    holder.subtitleView.setPadding(dip2Pixel(8), dip2Pixel(2), dip2Pixel(8), dip2Pixel(2))
                    holder.subtitleView.setTextColor(getColor(ctrip.android.pay.business.R.color.pay_color_ff6231))
                    holder.subtitleView.visibility = View.VISIBLE
                    holder.subtitleView.text = item?.pointRule?.ruleDesc
                } else {
                    holder.subtitleView.visibility = View.GONE
                }
                // The arrow shows only on rows built from a point rule, meaning rows without
                // cardData.
                var arrowVisibility = if (item?.cardData == null) View.VISIBLE else View.GONE
                holder.arrowView.visibility = arrowVisibility
                // The item passed on may be null; nothing happens when no listener is set.
                holder.itemView.setOnClickListener {
                    itemClickListener?.onItemClick(this@PayPointCardHalfFragment, item)
                }
            }
        }

        /**
         * A null card list yields an empty list.
         */
        override fun getItemCount(): Int = cards?.size ?: 0
    }
}
