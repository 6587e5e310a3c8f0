/*
 * A RecyclerView that lists FastPayTypeOfDiscountViewModel entries, each with a logo and a title,
 * plus a "balance not enough" subtitle when a card cannot cover the order. Items are separated by
 * 1px lines inset 12dp from the left. setPayTypes copies the entries into the view's own list and
 * creates the adapter on the first non-null call. The amount from setOrderAmount is read only at
 * bind time, so it must be set before the items are bound. While isLoading is true, touches are
 * blocked. Clicks on enabled rows go to the OnItemClickListener with the position and the model.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.FastPayTypeOfDiscountViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.utils.isPeriodValid
import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.business.util.DeviceInfoUtil

class FastPayTypeOfDiscountRecyclerView : RecyclerView {
    /**
     * Set to a list in the constructor and only refilled after that, never replaced.
     */
    private var payTypes: MutableList<FastPayTypeOfDiscountViewModel>? = null
    private var onItemClickListener: OnItemClickListener? = null
    var isLoading: Boolean = false
    /**
     * Changing this does not rebind the rows; it takes effect at the next setPayTypes.
     */
    private var orderAmount: Long = 0L

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {

        setLayoutManager(LinearLayoutManager(context))
        // The arguments give a 1px divider, a 12dp left inset converted to pixels and no right
        // inset.
        addItemDecoration(
            DividerItemDecoration(
                this, 1, DeviceInfoUtil.getPixelFromDip(12f), 0, getColor(R.color.pay_color_cce4ff)
            )
        )
        payTypes = ArrayList()
    }

    fun setPayTypes(payTypes: List<FastPayTypeOfDiscountViewModel>?) {
        // A null argument keeps the current list, while an empty list clears it.
        if (payTypes == null) {
            return
        }

        // Element references are copied into the view's own list, so later changes to the caller's
        // list show up only after another call.
        this.payTypes?.clear()
        this.payTypes?.addAll(payTypes)

        // Only the first call creates the adapter; later calls reuse it and refresh every row.
        if (getAdapter() == null) {
            setAdapter(PayTypeAdapter())
        }
        getAdapter()?.notifyDataSetChanged()
    }

    fun setOrderAmount(orderAmount: Long) {
        this.orderAmount = orderAmount
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    // while loading, touches are swallowed so items cannot be clicked
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isLoading) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * Returning false while loading means no gesture is consumed, so scrolling is blocked as well.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return if (isLoading) {
            false
        } else super.onTouchEvent(e)
    }

    private inner class PayTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return payTypes?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PayTypeViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_fast_discount_supported_payment_type_layout_item, parent, false)
            )
        }


        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Holders are recycled, so every field set below is set in both branches or reset
            // further down.
            val payTypeModel = getItem(position)
            val viewHolder = holder as? PayTypeViewHolder
            PayLogoHelper.bindLogo(getContext(), payTypeModel?.logo, viewHolder?.iconView)

            viewHolder?.titleView?.text = payTypeModel?.title

            if (payTypeModel?.isNewCard == true) {
                viewHolder?.titleView?.setTextColor(getColor(R.color.color_6cb1ff))
            } else {
                viewHolder?.titleView?.setTextColor(getColor(R.color.pay_color_384a5e))
            }

            // When the balance check does not apply, the subtitle, alpha and enabled state are
            // reset, because this holder may have shown a disabled card before.
            if (!showBalanceInsufficient(payTypeModel, viewHolder)) {
                viewHolder?.subtitleView?.visibility = GONE
                viewHolder?.itemView?.alpha = 1f
                viewHolder?.itemView?.setEnabled(true)
            }

            // The position is captured at bind time; notifyDataSetChanged rebinds every row, so it
            // stays current. Rows disabled by the balance check do not fire this click.
            viewHolder?.itemView?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(this@FastPayTypeOfDiscountRecyclerView, position, payTypeModel)
                    }
                }
            })
        }

        // disables a stored-value card whose balance does not cover the order
        fun showBalanceInsufficient(
            payTypeModel: FastPayTypeOfDiscountViewModel?,
            holder: PayTypeViewHolder?
        ): Boolean {
            // Only cards bound as BindCardInformationModel are checked. The row is disabled when
            // isPeriodValid returns true for the card bitmap, the balance value and orderAmount.
            if (payTypeModel?.payModel is BindCardInformationModel) {
                val model = payTypeModel.payModel as BindCardInformationModel
                if (isPeriodValid(model.cardBitmap, model.balance.priceValue, orderAmount)) {
                    holder?.subtitleView?.visibility = VISIBLE
                    holder?.subtitleView?.text = getString(R.string.pay_foundation_balance_not_enough)
                    holder?.itemView?.alpha = 0.5f
                    holder?.itemView?.setEnabled(false)
                    return true
                }
            }
            return false
        }

        /**
         * Uses the list's get, so a position outside the list would throw. The adapter only passes
         * positions below getItemCount.
         */
        fun getItem(position: Int): FastPayTypeOfDiscountViewModel? {
            return payTypes?.get(position)
        }

        inner class PayTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The lookups are cast to nullable types, which is why binding uses safe calls on
             * every holder field.
             */
            val titleView: TextView? = Views.findViewById(itemView, R.id.tv_pay_fast_discount_supported_pay_type_item_title) as TextView?
            val iconView: SVGImageView? = Views.findViewById(itemView, R.id.iv_pay_fast_discount_supported_pay_type_item_logo) as SVGImageView?
            val subtitleView: TextView? = Views.findViewById(itemView, R.id.tv_pay_fast_discount_supported_pay_type_item_subtitle) as TextView?
        }
    }

    interface OnItemClickListener {
        fun onItemClick(recyclerView: FastPayTypeOfDiscountRecyclerView, position: Int, payTypeModel: FastPayTypeOfDiscountViewModel?)
    }

    private class DividerItemDecoration(
        val recyclerView: FastPayTypeOfDiscountRecyclerView,
        private var dividerHeight: Int,
        private var paddingLeft: Int,
        private var paddingRight: Int,
        @ColorInt color: Int
    ) : RecyclerView.ItemDecoration() {
        private var dividerPaint: Paint? = null

        init {
            dividerPaint = Paint()
            dividerPaint?.color = color
        }

        /**
         * Reserves dividerHeight below every item, the last one included, even though onDraw
         * paints no line there.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = dividerHeight
        }

        // draws a divider under every child except the last one
        override fun onDraw(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // With 3 children, lastChildIndex is 2, so lines are drawn under children 0 and 1.
            // With zero children, the index is -1 and nothing is drawn. The line spans from the
            // parent's left padding plus the inset to the width minus the right padding and inset.
            val childCount = parent.childCount
            val left = parent.paddingLeft + paddingLeft
            val right = parent.width - parent.paddingRight - paddingRight

            var i = 0
            val lastChildIndex = childCount - 1
            while (i < lastChildIndex) {
                val child = parent.getChildAt(i)
                c.drawRect(
                    left.toFloat(), child.bottom.toFloat(), right.toFloat(),
                    (child.bottom + dividerHeight).toFloat(), dividerPaint!!
                )
                i++
            }
        }
    }
}
