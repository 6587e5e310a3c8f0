/*
 * RecyclerView adapter that lists installment credit cards followed by one trailing add-card row.
 * Each card row binds a PaySelectInfoBar from the card model and the payment cache. The bar is
 * disabled with a reason text when the card is switched off, when its bank limit is below the
 * amount still to pay, or when a flash travel card lacks balance. Otherwise a click sends the card
 * to selectListener. The add-card row sends sourceTag to addCardListener. Both listeners are read
 * when the click happens, so they can be set after binding.
 */
package ctrip.android.pay.installment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.listener.CreditCardListener
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.PaySelectInfoBar
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

class InstallmentCardAdapter(
    private val cardList: List<CreditCardViewItemModel>?,
    private val context: Context?, private val mCacheBean: PaymentCacheBean, val sourceTag: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null if the inflated layout has no pay_card_infobar, and every use below is
         * null-safe.
         */
        val infoBar: PaySelectInfoBar? = itemView.findViewById(R.id.pay_card_infobar)
    }

    class AddCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View?
        init {
            rootView = itemView
        }
    }

    /**
     * This receives the tapped card's model. While it is null, clicks on enabled rows do nothing.
     */
    var selectListener: CreditCardListener? = null
    var addCardListener: TextCallback? = null

    /**
     * Only ADD_CARD_TYPE inflates the add-card layout, and every other view type gets a card row.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ADD_CARD_TYPE) {
            val view: View =
                LayoutInflater.from(context).inflate(
                    R.layout.pay_installment_add_card_layout,
                    parent, false
                )
            return AddCardViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.pay_installment_card_item_layout, parent, false)
            return CardViewHolder(view)
        }
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.getItemViewType() == CARD_TYPE) {
            // Only card positions reach this branch, because getItemViewType keeps the add-card
            // position out of it. With a null list the model is null and the row stays unbound.
            val model: CreditCardViewItemModel? = cardList?.get(position)
            if (model != null) {
                val cardHolder: CardViewHolder? = holder as? CardViewHolder
                cardHolder?.infoBar?.setFromPopups(true)

                //single bank's upper limit
                val overBankLimit =
                    (model.maxPayLimitAmount.priceValue != 0L && mCacheBean.giftCardPage.stillNeedToPay
                        .priceValue
                            > model.maxPayLimitAmount.priceValue)
                // flash travel card whose balance does not cover the amount still to pay
                val balanceNotEnough =
                    model.isFlashTravelCard && model.isBalanceNotEnough(
                        mCacheBean.giftCardPage.stillNeedToPay.priceValue
                    )
                // The checks run in priority order (maintenance, then bank limit, then balance),
                // so only one reason is shown. A zero maxPayLimitAmount means no limit. For
                // example, a limit of 50000 with 60000 still to pay disables the row with the
                // limit text.
                if (model.isCardSwitch) {
                    cardHolder?.infoBar?.setBankCardAmountLimit(
                        getString(ctrip.android.pay.light.R.string.pay_bank_is_maintaining)
                    )
                    cardHolder?.infoBar?.setEnabled(false)
                } else if (overBankLimit) {
                    cardHolder?.infoBar?.setBankCardAmountLimit(
                        getString(ctrip.android.pay.light.R.string.pay_meet_card_amount_limit)
                    )
                    cardHolder?.infoBar?.setEnabled(false)
                } else if (balanceNotEnough) {
                    cardHolder?.infoBar?.setBankCardAmountLimit(
                        getString(ctrip.android.pay.light.R.string.pay_foundation_balance_not_enough)
                    )
                    cardHolder?.infoBar?.setEnabled(false)
                } else {
                    cardHolder?.infoBar?.setEnabled(true)
                    // The lambda captures this row's model and reads selectListener on each click.
                    cardHolder?.infoBar?.setOnClickListener(View.OnClickListener { v: View? ->
                        if (selectListener != null) {
                            selectListener?.onCreditCardSelected(model)
                        }
                    })
                }
                // refreshView fills the bar from this model and the cache bean after the enabled
                // state has been set.
                val payInfoModel: PayInfoModel = PayInfoModel(
                    2, model, model.brandId
                )
                cardHolder?.infoBar?.refreshView(payInfoModel, mCacheBean)
                cardHolder?.infoBar?.setHasChange(false)
                // New params are built on every bind, giving 10dp side margins and replacing the
                // params the inflater attached.
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0)
                cardHolder?.infoBar?.setLabelWidth(labelWidth)
                cardHolder?.infoBar?.setLayoutParams(params)
                cardHolder?.infoBar?.setMinimumHeight(minItemHeight)
            }
        } else {
            // The listener is set again on every bind, and it may pass a null sourceTag.
            val addHolder: AddCardViewHolder? = holder as? AddCardViewHolder
            addHolder?.rootView?.setOnClickListener(View.OnClickListener { view: View? ->
                if (addCardListener != null) {
                    addCardListener?.onText(sourceTag)
                }
            })
        }
    }

    public override fun getItemCount(): Int {
        // The extra slot is the add-card row. For example, 3 cards give 4 items, with position 3
        // as the add-card row. A null list still yields 1 item.
        return (cardList?.size ?: 0) + 1
    }

    public override fun getItemViewType(position: Int): Int {
        // Only the position equal to the list size is the add-card row. With a null list, position
        // 0 is reported as CARD_TYPE.
        return if (cardList != null && position == cardList.size) ADD_CARD_TYPE else CARD_TYPE
    }

    /**
     * These pixel sizes are computed once, when the companion is first initialized, from the
     * device density and the app-wide context. FoundationContextHolder.context must therefore be
     * set before this adapter class is first used.
     */
    companion object {
        private val CARD_TYPE: Int = 0
        private var ADD_CARD_TYPE: Int = 1
        private val horizontalMargin: Int = DeviceInfoUtil.getPixelFromDip(10f)
        private val gap: Int = DeviceInfoUtil.getPixelFromDip(8f)
        private val minItemHeight: Int =
            FoundationContextHolder.context.getResources().getDimensionPixelSize(
                R.dimen.pay_type_select_item_min_height
            )
        private val labelWidth: Int = DeviceInfoUtil.getPixelFromDip(38f)
        private val topPadding: Int = DeviceInfoUtil.getPixelFromDip(10f)
    }
}
