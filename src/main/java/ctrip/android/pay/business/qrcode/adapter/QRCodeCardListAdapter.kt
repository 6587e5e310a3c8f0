/*
 * Feeds a RecyclerView with one row per card in payTypeList plus one trailing add-card row. Each
 * row is a 50dp RelativeLayout filled by inflating the bank-card item layout. The view holder
 * gives a row either the add-card look, which forwards taps to onBindCard, or a card look, which
 * forwards taps to onSelectItem and dims and disables cards whose status is 1. Bank logos are
 * loaded through QRCodeBankUtil using bankIconUrl and the card's status.
 */
package ctrip.android.pay.business.qrcode.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.business.qrcode.util.QRCodeBankUtil
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

import java.util.ArrayList

class QRCodeCardListAdapter(private var payTypeList: ArrayList<QRCardInfoModel>,
                            private val bankIconUrl:String, internal val clickListener: QRCardItemClickListener)
    : RecyclerView.Adapter<QRCodeCardListAdapter.PayTypeItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeItemViewHolder {
        val relativeLayout = RelativeLayout(parent.context)
        relativeLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            PayResourcesUtil.getDimension(R.dimen.DP_50).toInt())

        // Inflating with relativeLayout as root attaches the item layout to it and returns that
        // root, so the holder wraps the 50dp container.
        val layoutView: View = LayoutInflater.from(parent.context).inflate(R.layout.pay_bank_card_item_layout,
            relativeLayout)
        return PayTypeItemViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: PayTypeItemViewHolder, position: Int) {

        // the extra last position is the "add card" entry
        if (position == payTypeList.size) {
            holder.bindAddCardView()
        } else {
            // Positions below the list size index the list directly, and the extra last position
            // never reaches here, so no out-of-bounds read happens.
            val item = payTypeList[position]
            holder.bindView(item)
        }

    }

    /**
     * One more than the list size makes room for the add-card row, so 3 cards give 4 items and an
     * empty list still shows that row.
     */
    override fun getItemCount(): Int {
        return payTypeList.size + 1
    }

    inner class PayTypeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cardTitle: TextView = itemView.findViewById(R.id.pay_bank_name_title)
        private val parent: View = itemView.findViewById(R.id.pay_qrcode_card_list_item_rl)
        private val splitLine: View = itemView.findViewById(R.id.pay_bank_split_line)
        private val bankIcon: SVGImageView = itemView.findViewById(R.id.pay_bank_card_icon)
        private val tagText: View = itemView.findViewById(R.id.pay_bank_card_tag)

        /**
         * Rows are recycled, so every property a card row may change (color, alpha, tag, enabled
         * state, listener) is reset here.
         */
        fun bindAddCardView(){

            cardTitle.text = PayResourcesUtil.getString(R.string.pay_fast_pay_bind_card)
            splitLine.visibility = View.INVISIBLE
            cardTitle.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_4c9ff0))

            bankIcon.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_4c9ff0))
            bankIcon.setSvgSrc(R.raw.pay_add_card_icon, itemView.context)
            splitLine.visibility = View.INVISIBLE
            tagText.visibility = View.INVISIBLE
            bankIcon.alpha = 1F
            parent.isEnabled = true
            parent.setOnClickListener {
                clickListener.onBindCard()
            }
        }

        fun bindView(model: QRCardInfoModel) {
            // Status 1 shows the card greyed out with its tag visible and the row disabled, so
            // taps on it are not delivered, while any other status shows it as selectable.
            if (model.status == 1){

                cardTitle.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_999999))
                bankIcon.alpha = 0.4F
                tagText.visibility = View.VISIBLE
                parent.isEnabled = false
            }else {

                cardTitle.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_333333))
                bankIcon.alpha = 1F
                parent.isEnabled = true
                tagText.visibility = View.INVISIBLE
            }
            cardTitle.text = model.bankItemInfo
            splitLine.visibility = View.VISIBLE
            QRCodeBankUtil.setBankLogo(itemView.context, model.bankcode, bankIcon, bankIconUrl, model.status)
            parent.setOnClickListener {
                clickListener.onSelectItem(model)

            }
        }
    }
}
