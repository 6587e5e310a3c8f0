/*
 * Shows a vertical list of payment-discount rows and blocks all touch input while any row is
 * loading. setDiscounts copies the given list into the view's own backing list and creates the
 * inner adapter on the first call. The adapter binds each PayDiscountDisplay onto a
 * PayTypeDiscountItemView and sends row taps and info taps, with the row position, to two separate
 * listeners. startLoading and stopLoading change both the visible row and the stored item's
 * loading flag, so a row that is rebound later shows the same state, and they also set the shared
 * stopped flag that the touch overrides check.
 */
package ctrip.android.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.commonview.decoration.CardDiscountDivider
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.RecommendViewModel
import ctrip.business.util.DeviceInfoUtil

class PayTypeDiscountRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    /**
     * The adapter reads this list directly; setDiscounts refills it in place rather than replacing
     * it.
     */
    private var mDiscounts: MutableList<PayDiscountDisplay> = ArrayList()

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mRuleClickListener: OnItemClickListener? = null

    /**
     * While stopped, returning true sends the gesture to onTouchEvent, which then returns false,
     * so neither rows nor scrolling receive it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (stopped) true else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (stopped) false else super.onTouchEvent(ev)
    }

    fun setDiscounts(discounts: List<PayDiscountDisplay>?) {
        // A null list leaves the current rows unchanged, while an empty list clears them.
        if (discounts == null) return
        mDiscounts.clear()
        mDiscounts.addAll(discounts)
        if (adapter == null)
            adapter = DiscountAdapter()
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun setRuleClickListener(ruleClickListener: OnItemClickListener?) {
        this.mRuleClickListener = ruleClickListener
    }

    // True while an item is loading; touch events are blocked meanwhile
    private var stopped = false

    /**
     * Out-of-range positions are ignored. The view holder is null for off-screen rows, but the
     * model flag is still cleared so the next bind is correct. stopped is a single flag, so
     * stopping any row re-enables touch for the whole list.
     */
    fun stopLoading(position: Int) {
        if (position < 0 || position >= mDiscounts.size) return
        val viewHolder = findViewHolderForAdapterPosition(position)
        (viewHolder?.itemView as? PayTypeDiscountItemView)?.stopLoading()
        mDiscounts[position].loading = false
        stopped = false
    }

    fun startLoading(position: Int) {
        if (position < 0 || position >= mDiscounts.size) return
        val viewHolder = findViewHolderForAdapterPosition(position)
        (viewHolder?.itemView as? PayTypeDiscountItemView)?.run {
            startLoading()
        }
        mDiscounts[position].loading = true
        stopped = true
    }

    private inner class DiscountAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = PayTypeDiscountItemView(parent.context).apply {
                setBackgroundResource(R.drawable.pay_type_discount_item_selector)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return DiscountViewHolder(view)
        }

        override fun getItemCount() = mDiscounts.size

        /**
         * Rows are recycled, so every visual property is set on each bind, including the GONE and
         * stop-loading branches.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view = holder.itemView as PayTypeDiscountItemView
            val item = mDiscounts[position]
            val titleRightLogo = item.titleRightLogo
            view.setLogo(item.payTypeLogo)
            if (titleRightLogo != null)
                view.setExtraLogo(0, titleRightLogo)
            else view.setExtraLogo(View.GONE)
            view.setTitle(item.title)
            view.setCheck(View.GONE)
            view.setRule(item.rule)
            // A disabled row never shows info loading, whatever its type.
            if (!item.enabled) {
                view.isEnabled = false
                view.setInfoLoading(false)
            } else {
                view.isEnabled = true
                // Info loading shows only if none of these flags is set. For example, a
                // RecommendViewModel with category 0 and remark "x" gives true, and the same item
                // with a blank remark gives false.
                val flag1 = ((item as? RecommendViewModel)?.recommendCategory == -199)
                val flag2 = (item is RecommendViewModel && item.remark.isNullOrBlank())
                val flag3 = (item is DiscountSupportBrand && item.pDiscountInformationModel?.promotionId.isNullOrBlank())
                // Info loading is shown only when none of the above applies
                val flag = !flag1 && !flag2 && !flag3
                view.setInfoLoading(flag)
            }
            view.setSubTitle(item.subTitle)
            view.setTakeSpendTemporaryRaise(item)
            if (item.loading)
                view.startLoading()
            else
                view.stopLoading()
            // Listeners are replaced on each bind and report the position captured at bind time.
            view.setOnClickListener {
                mOnItemClickListener?.apply {
                    onItemClick(this@PayTypeDiscountRecyclerView, view, position)
                }
            }
            view.setInfoClickListener {
                mRuleClickListener?.apply {
                    onItemClick(this@PayTypeDiscountRecyclerView, view, position)
                }
            }
        }

        inner class DiscountViewHolder : ViewHolder {

            constructor(view: PayTypeDiscountItemView) : super(view)
        }

    }

    interface OnItemClickListener {

        fun onItemClick(parent: RecyclerView, view: View, position: Int)

    }

    init {
        // A RecyclerView lays out no rows without a layout manager, so one is installed here
        // before any adapter is set.
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(CardDiscountDivider(LinearLayout.VERTICAL, DeviceInfoUtil.getPixelFromDip(54f), DeviceInfoUtil.getPixelFromDip(15f), getColor(R.color.pay_color_eeeeee)))
    }

}
