/*
 * Shows a half-screen list of bank cards, ending with a "bind new card" row, inside the payment
 * base fragment's frame. newInstance stores the title, back flag and card list. initView styles
 * the title and attaches CardViewBuilder, which reads the shared cards list and bankUrl to fill
 * each row. A loading flag, toggled by startLoading and closeLoading, makes the title icon and the
 * rows ignore taps while loading. Callers set the rule, item and close listeners through the
 * setters.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.TextViewCompat

import ctrip.android.pay.business.bankcard.callback.LoadingView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString as getPayString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.PayCardDiscountRecyclerView
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.android.pay.view.utils.getHalfScreenHeight
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil
import ctrip.android.pay.business.R as BusinessR
import ctrip.android.pay.light.R as LightR

class PayCardDiscountHalfFragment : PaymentBaseFragment(), LoadingView {
    private var title: CharSequence? = null
    private var hasBack = true
    private var cards: List<CreditCardViewItemModel>? = null
    /**
     * Assigned in initContentView and used in initView, so initContentView must run first.
     */
    private lateinit var cardListView: PayCardDiscountRecyclerView
    /**
     * Passed to PayViewUtil.getPayLogo for every card row, so it must be set before rows are bound
     * to affect their logos.
     */
    var bankUrl = ""
    private var discountRuleClickListener: CtripDialogHandleEvent? = null

    /**
     * item点击监听
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The layout is inflated without a parent, so RelativeLayout params are attached by hand.
     */
    override fun initContentView(): View {
        val result = LayoutInflater.from(context).inflate(
            R.layout.pay_card_discount_list_layout, null
        ) as ViewGroup
        cardListView = Views.findViewById(result, R.id.rv_pay_card_discount_list_view)
        val fullParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // A -10dp top margin pulls the list 10dp upward, and a 10dp bottom margin leaves space
        // below it.
        fullParams.topMargin = DeviceUtil.getPixelFromDip(-10f)
        fullParams.bottomMargin = DeviceUtil.getPixelFromDip(10f)
        result.layoutParams = fullParams
        return result
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initPresenter() {
    }

    override fun initView() {
        //优化title样式
        mRootView?.let { root ->
            root.titleView?.let { titleView ->
                titleView.setTitle(title ?: "")
                titleView.setLineVisibility(View.GONE)
                //优惠详情，无返回按钮，用问号图标代替
                if (!hasBack) {
                    titleView.setCustomViewSvgSrc(
                        BusinessR.color.pay_color_ff6231,
                        R.raw.pay_info_circle_icon
                    )
                    titleView.setCustomViewPadding(DeviceUtil.getPixelFromDip(14f))
                    titleView.setCustomViewSvgShow(View.VISIBLE)
                    titleView.setCustomViewClickListener { // 加载中不响应点击
                        if (!loading) {
                            discountRuleClickListener?.callBack()
                            PayLogUtil.logAction("c_pay_campaign_detail")
                        }
                    }
                }
            }
        }
        // CardViewBuilder reads cards at bind time, so the list must be set before rows are bound.
        cardListView.setItemBuilder(CardViewBuilder())
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    fun setDiscountRuleClickListener(listener: CtripDialogHandleEvent?) {
        discountRuleClickListener = listener
    }

    fun setOnItemClickListener (l : OnItemClickListener?) {
        itemClickListener=l
    }

    fun interface OnItemClickListener{
        fun onItemClick (fragment : PayCardDiscountHalfFragment, pos : Int , cardItem : CreditCardViewItemModel?)
    }

    companion object {

        @JvmStatic
        fun newInstance(
            title: CharSequence?, hasBack: Boolean = true, cards: List<CreditCardViewItemModel>?
        ): PayCardDiscountHalfFragment {
            val f = PayCardDiscountHalfFragment()
            f.cards = cards
            f.hasBack = hasBack
            f.title = title
            return f
        }
    }

    inner class CardViewBuilder : PayCardDiscountRecyclerView.ItemBuilder {

        override fun getItemCount(): Int {
            // A null card list gives zero rows.
            return cards?.size ?: 0
        }

        override fun onBindViewHolder(
            holder: PayCardDiscountRecyclerView.PayCardDiscountAdapter.DiscountViewHolder?,
            position: Int
        ) {
            holder?.let { viewHolder->
                // 最后一项为绑定新卡入口
                val isLastItem = position == (cards?.size ?: 0) - 1
                var title: String = ""
                val logo: PayLogo
                // item is null for the bind row, and that null is what the click listener receives
                // there.
                val item = if (!isLastItem) cards?.get(position) else null
                if (isLastItem) {
                    logo = PayLogo().apply {
                        pngResId = R.drawable.pay_discount_bind_card
                    }
                    title = getPayString(LightR.string.pay_discount_new_card_title)
                } else {
                    // A card row's logo comes from its bank code and bankUrl. Its title is
                    // cardFullName, or empty if that is absent.
                    logo = PayViewUtil.getPayLogo(0, "", item?.getBankCode(), bankUrl)
                    title = item?.cardFullName ?: ""
                }
                PayLogoHelper.bindLogo(context, logo, viewHolder.getLogoView() as ImageView?)
                viewHolder.getNameView().text = title
                if (isLastItem){
                    viewHolder.getNameView().setTextColor(getColor(R.color.pay_color_19a0f0))
                }else{
                    viewHolder.getNameView().setTextColor(getColor(R.color.pay_color_333333))
                }
                var isEnabled = true
                // Only flash travel cards that are neither limited nor a switch card are checked.
                // The balance is tested against stillNeedToPay's priceValue, or 0 when that is
                // absent. A row that fails is dimmed to half alpha, shows the balance message and
                // is disabled.
                if (item != null && !item.isCardLimited && !item.isCardSwitch && item.isFlashTravelCard) {
                    if (item.isBalanceNotEnough(item.stillNeedToPay?.priceValue ?: 0L)) {
                        viewHolder.getSubtitleView().setText(LightR.string.pay_foundation_balance_not_enough)
                        TextViewCompat.setTextAppearance(viewHolder.getSubtitleView(), BusinessR.style.pay_text_12_384A5E)
                        viewHolder.getSubtitleView().visibility = View.VISIBLE
                        viewHolder.getSubtitleView().alpha = 0.5f
                        viewHolder.getNameView().alpha = 0.5f
                        viewHolder.getLogoView().alpha = 0.5f
                        viewHolder.itemView.isEnabled = false
                        isEnabled = false
                    }
                }
                // This resets everything the disabled branch changes, since a holder bound earlier
                // as a disabled row may be bound again for another position.
                if (isEnabled) {
                    viewHolder.getSubtitleView().visibility = View.GONE
                    viewHolder.getNameView().alpha=1f
                    viewHolder.getLogoView().alpha=1f
                    viewHolder.itemView.isEnabled = true
                }
                // position and item are captured when the row is bound. Taps are dropped while
                // loading.
                viewHolder.itemView.setOnClickListener {
                    if (!loading) {
                        itemClickListener?.onItemClick(this@PayCardDiscountHalfFragment,position,item)
                    }
                }
            }
        }

    }

    /**
     * Shared by the title icon click and every row click, so user actions are ignored between
     * startLoading and closeLoading.
     */
    private var loading = false

    fun interface OnCloseListener {
        fun onClose(): Boolean
    }

    private var closeListener: OnCloseListener? = null

    fun setOnCloseListener(l: OnCloseListener?) {
        closeListener = l
    }

    /**
     * Replaces the back icon with a loading icon and starts its rotating animation.
     */
    override fun startLoading() {
        loading = true
        mRootView?.let { root ->
            root.titleView?.let { titleView ->
                titleView.setBackSvgSrc(
                    BusinessR.color.pay_color_ff6231,
                    BusinessR.raw.pay_business_icon_loading
                )
                titleView.setBackAnim(true, BusinessR.anim.pay_foundation_progress_anim_rotate_always)
            }
        }
    }

    /**
     * Stops the animation and puts the info circle icon in the back slot.
     */
    override fun closeLoading() {
        loading = false
        mRootView?.let { root ->
            root.titleView?.let { titleView ->
                titleView.setBackAnim(false, -1)
                titleView.setBackSvgSrc(
                    BusinessR.color.pay_color_ff6231,
                    R.raw.pay_info_circle_icon
                )
            }
        }
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
    }

    override fun clickCloseIcon() {
        // Closing goes ahead when no listener is set or the listener returns true. Only a false
        // return keeps the sheet open.
        if (closeListener?.onClose() != false) {
            super.clickCloseIcon()
        }
    }

    override fun getContentHeight(): Int {
        // The sheet's content height is half the screen height, taken from the hosting activity.
        return activity.getHalfScreenHeight()
    }

}
