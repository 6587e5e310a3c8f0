/*
 * RecyclerView for the discount list on the card payment page, which hands item count and binding
 * to an external ItemBuilder. On creation it sets a vertical LinearLayoutManager and a divider
 * decoration. setItemBuilder installs the builder, creates a DiscountAdapter once and refreshes
 * the list. The adapter only inflates rows and exposes their views through DiscountViewHolder,
 * leaving all content to the builder.
 */
package ctrip.android.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.view.commonview.decoration.CardDiscountDivider
import ctrip.business.util.DeviceInfoUtil

/**
 * 信用卡支付页优惠列表：
 */
class PayCardDiscountRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Supplied by the caller: getItemCount sets the number of rows, and onBindViewHolder fills
     * each row's views.
     */
    interface ItemBuilder {
        fun getItemCount(): Int
        fun onBindViewHolder(holder: DiscountAdapter.DiscountViewHolder?, position: Int)
    }

    private var itemBuilder: ItemBuilder? = null

    init {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(CardDiscountDivider(VERTICAL, DeviceInfoUtil.getPixelFromDip(54f),
            DeviceInfoUtil.getPixelFromDip(15f), getColor(R.color.pay_color_eeeeee)))
    }

    /**
     * A null builder is ignored and the previous one is kept. The adapter is created on the first
     * non-null call and reused after that. Every accepted call triggers a full refresh.
     */
    fun setItemBuilder(builder: ItemBuilder?) {
        builder ?: return
        itemBuilder = builder
        adapter ?: run {
            adapter = DiscountAdapter()
        }
        adapter?.notifyDataSetChanged()
    }

    inner class DiscountAdapter : RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
            return createItem(parent, viewType)
        }

        fun createItem(parent: ViewGroup, viewType: Int): DiscountViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.pay_card_discount_item_layout, parent, false)
            // Every inflated row gets the selector background.
            itemView.setBackgroundResource(R.drawable.pay_type_discount_item_selector)
            return DiscountViewHolder(itemView)
        }

        /**
         * Shows zero rows until a builder is set.
         */
        override fun getItemCount(): Int = itemBuilder?.getItemCount() ?: 0

        override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun bindItem(holder: DiscountViewHolder, position: Int) {
            itemBuilder?.onBindViewHolder(holder, position)
        }

        /**
         * Views are looked up once per holder so bindings can reuse them. The casts require the
         * item layout to hold these ids with these view types.
         */
        inner class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val logoView: SVGImageView = Views.findViewById(itemView, R.id.svg_pay_card_discount_item_logo) as SVGImageView
            val nameView: TextView = Views.findViewById(itemView, R.id.tv_pay_card_discount_item_name) as TextView
            val subtitleView: TextView = Views.findViewById(itemView, R.id.tv_pay_card_discount_item_subtitle) as TextView
            val arrowView: SVGImageView = Views.findViewById(itemView, R.id.tv_pay_card_discount_item_arrow) as SVGImageView
        }
    }

}
