/*
 * Lists the user's QR-pay cards in a RecyclerView and adds one extra "bind new card" row after
 * them. Each row is a 50dp-high RelativeLayout that wraps the inflated card item layout. The inner
 * view holder styles a row in one of two ways, as a card or as the add-card entry. Clicks go to
 * the CardSelectionCallback: onCardInfo with the card's model, or onCardSelected for the extra
 * row. Holders are recycled between the two kinds of row, so both bind paths set the enabled
 * state, alpha, tag and split-line visibility each time.
 */
package ctrip.android.pay.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.helper.loadQrCodeImage

class QRCardListAdapter(payTypeList: ArrayList<QRCardInfoModel>, private val bankIconUrl: String, private val clickListener: CardSelectionCallback) : RecyclerView.Adapter<QRCardListAdapter.BankCardViewHolder>() {

    /**
     * This is the caller's list itself, not a copy, so later edits to that list show up after the
     * adapter is notified.
     */
    private var payTypes: ArrayList<QRCardInfoModel> = payTypeList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankCardViewHolder {
        val rlItem = RelativeLayout(parent.context)
        // The height comes from the DP_50 dimension; toInt drops any fraction of a pixel.
        rlItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimension(R.dimen.DP_50).toInt())
        // Because a root is passed and attachToRoot defaults to true, inflate returns rlItem with
        // the item layout added as its child, so the holder's lookups search inside that wrapper.
        val view = LayoutInflater.from(parent.context).inflate(ctrip.android.pay.fastpay.R.layout.pay_bank_card_item_layout, rlItem)
        return BankCardViewHolder(view)
    }

    // the last position is the "bind new card" entry
    override fun onBindViewHolder(holder: BankCardViewHolder, position: Int) {
        if (position == payTypes.size) {
            holder.bindAddCard()
        } else {
            holder.bindCard(payTypes[position])
        }
    }

    /**
     * There is always one row more than there are cards; with 3 cards the count is 4, positions
     * 0–2 are cards and 3 is the add-card row, and an empty list shows only the add-card row.
     */
    override fun getItemCount() = payTypes.size + 1

    inner class BankCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        private val itemLayout: View = itemView.findViewById(ctrip.android.pay.fastpay.R.id.pay_qrcode_card_list_item_rl)
        private val bankNameView: TextView = itemView.findViewById<View>(ctrip.android.pay.fastpay.R.id.pay_bank_name_title) as TextView
        private val splitLine: View = itemView.findViewById<View>(ctrip.android.pay.fastpay.R.id.pay_bank_split_line) as View
        private val iconView: SVGImageView = itemView.findViewById<View>(ctrip.android.pay.fastpay.R.id.pay_bank_card_icon) as SVGImageView
        private val tagView: View = itemView.findViewById<View>(ctrip.android.pay.fastpay.R.id.pay_bank_card_tag) as View

        /**
         * Styles the row as the add-card entry in the blue theme color, with the add icon and no
         * split line or tag.
         */
        fun bindAddCard() {
            bankNameView.text = getString(ctrip.android.pay.light.R.string.pay_fast_pay_bind_card)
            splitLine.visibility = View.INVISIBLE
            bankNameView.setTextColor(getColor(ctrip.android.pay.fastpay.R.color.pay_color_4c9ff0))
            iconView.setSvgPaintColor(getColor(ctrip.android.pay.fastpay.R.color.pay_color_4c9ff0))
            iconView.setSvgSrc(ctrip.android.pay.fastpay.R.raw.pay_add_card_icon, itemView.context)
            splitLine.visibility = View.INVISIBLE
            tagView.visibility = View.INVISIBLE
            iconView.alpha = 1f
            itemLayout.isEnabled = true
            itemLayout.setOnClickListener { clickListener.onCardSelected() }
        }

        fun bindCard(model: QRCardInfoModel) {
            // Status 1 greys the row out (grey text, 40% icon alpha, visible tag) and disables it;
            // any other status gets the normal enabled look.
            if((model.status) == 1){
                bankNameView.setTextColor(getColor(R.color.pay_color_999999))
                iconView.alpha = .4f
                tagView.visibility = View.VISIBLE
                itemLayout.isEnabled = false
            } else{
                bankNameView.setTextColor(getColor(ctrip.android.pay.fastpay.R.color.pay_color_333333))
                iconView.alpha = 1f
                itemLayout.isEnabled = true
                tagView.visibility = View.INVISIBLE
            }

            bankNameView.text = model.bankItemInfo
            splitLine.visibility = View.VISIBLE
            // The card's status is passed along with its bank code, so the icon loader also
            // receives the disabled state.
            loadQrCodeImage(itemView.context, model.bankcode, iconView, bankIconUrl, model.status)
            itemLayout.setOnClickListener { clickListener.onCardInfo(model) }
        }
    }

}
