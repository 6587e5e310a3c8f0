/*
 * Renders a RecyclerView list of ID card types and shows a tinted check icon only on the row whose
 * type matches the selected card. The list and the initial selection come from the constructor.
 * setListener registers the callback that receives a tapped row's model and position.
 * setSelectedCard changes the marked row and redraws all rows, but only when the card type
 * actually differs.
 */
package ctrip.android.pay.business.bankcard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.listener.IdCardSelectListener
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.util.getColor

class IdCardSelectAdapter(
    mIdCardChildModelList: List<IDCardChildModel>?,
    private val mContext: Context?,
    mSelectCardModel: IDCardChildModel?
) : RecyclerView.Adapter<IdCardSelectAdapter.IdCardViewHolder>() {

    private val idCardList: List<IDCardChildModel>? = mIdCardChildModelList
    private var listener: IdCardSelectListener? = null
    /**
     * Selection is compared by iDCardType, not by identity, so any model with the same type counts
     * as selected.
     */
    private var selectedCard: IDCardChildModel? = mSelectCardModel

    inner class IdCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.pay_tv_idcard_name)
        val iconView: SVGImageView = itemView.findViewById(R.id.pay_svg_idcard)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): IdCardViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.pay_certification_select_item_layout, viewGroup, false)
        return IdCardViewHolder(view)
    }


    override fun onBindViewHolder(certificationViewHolder: IdCardViewHolder, position: Int) {

        val model = idCardList?.get(position)
        certificationViewHolder.nameView.text = model?.idCardName
        // If both the model and selectedCard are null, their null types are equal and the icon is
        // shown.
        if (model?.iDCardType == selectedCard?.iDCardType) {
            certificationViewHolder.iconView.setSvgPaintColor(getColor(R.color.pay_color_0086f6))
            certificationViewHolder.iconView.setSvgSrc(R.drawable.pay_idcard_select, this.mContext)
            certificationViewHolder.iconView.visibility = View.VISIBLE
        } else {
            certificationViewHolder.iconView.visibility = View.GONE
        }
        // On click, the list is read again at the position captured when the row was bound.
        certificationViewHolder.itemView.setOnClickListener {
            listener?.onIdCardSelected(idCardList?.get(position), position)
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return idCardList?.size ?: 0
    }

    fun setListener(listener: IdCardSelectListener?) {
        this.listener = listener
    }

    fun setSelectedCard(model: IDCardChildModel?) {
        // Equal types return early with no rebind. Otherwise every row is rebound, so both the old
        // and the new selected rows update.
        if (selectedCard?.iDCardType != model?.iDCardType) {
            selectedCard = model
            notifyDataSetChanged()
        }
    }

}
