/*
 * Shows a vertical list of discount view models, draws dividers between rows, and reports taps
 * through a listener that tells a row tap from an info-icon tap. setDiscounts copies the models
 * into an internal list and creates the adapter on its first non-null call. startLoading marks one
 * model as loading and sets a flag that blocks all touches until stopLoading clears every model's
 * loading state. During binding, loading rows get a rotating icon, header rows get a triangle and
 * a white background, and other rows are transparent. The decoration leaves a gap under every row
 * but paints a divider only under non-header rows other than the last visible child.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.FastPayDiscountViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.utils.ViewAnimationUtils
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.DeviceUtil

class FastPayDiscountRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    /**
     * The adapter reads this list directly; setDiscounts replaces its contents rather than the
     * reference, so the adapter always sees the current models.
     */
    private var mDiscounts: MutableList<FastPayDiscountViewModel>? = null
    /**
     * Read by both touch overrides; set by startLoading and cleared only by stopLoading.
     */
    private var loading: Boolean = false

    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        // The divider is 1 px high, inset 12 dp on the left and 0 on the right.
        addItemDecoration(DividerDecoration(this, 1, DeviceInfoUtil.getPixelFromDip(12F), 0, getColor(R.color.pay_color_cce4ff)))
        mDiscounts = mutableListOf()
    }

    fun setDiscounts(discounts: List<FastPayDiscountViewModel>?) {
        // A null argument is ignored and keeps the old rows; an empty list clears them.
        if (discounts != null) {
            this.mDiscounts?.clear()
            this.mDiscounts?.addAll(discounts)
            // Until the first non-null call there is no adapter, so nothing is shown.
            if (adapter == null) {
                adapter = DiscountAdapter()
            }
            adapter?.notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun startLoading(pos: Int) {
        // Marks the model at pos as loading, redraws it, and then turns on touch blocking.
        if (pos > (mDiscounts?.size ?: -1)) {
            return
        }
        mDiscounts?.get(pos)?.isLoading = true
        adapter?.notifyDataSetChanged()
        loading = true
    }

    fun stopLoading() {
        // When detached, this returns without clearing anything, so the loading flag and the model
        // flags stay set.
        if (!isAttachedToWindow) {
            return
        }
        // Clears the loading state on every model, not just the one passed to startLoading.
        mDiscounts?.forEach {
            it.isLoading = false
        }
        adapter?.notifyDataSetChanged()
        loading = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While loading, every event is intercepted, so rows and info icons receive no clicks.
        return if (loading) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Not consuming events while loading means the list does not scroll either.
        return if (loading) {
            false
        } else {
            super.onTouchEvent(e)
        }
    }

    private inner class DiscountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DiscountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pay_fast_discount_item_layout, parent, false))
        }

        override fun getItemCount(): Int {
            return mDiscounts?.size ?: 0
        }

        fun getDiscountAt(index: Int): FastPayDiscountViewModel? {
            return mDiscounts?.get(index)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The click listeners below report this bind-time position and model.
            val pos = position
            val item = getDiscountAt(pos)
            val discountHolder = holder as DiscountViewHolder
            PayLogoHelper.bindLogo(context, item?.logo, discountHolder.getLogoView())
            discountHolder.getTitleView()?.text = item?.title
            // A model with a discount gets the dark title and a visible info icon; without one,
            // the title is blue and the icon is hidden.
            if (item?.discount != null) {
                discountHolder.getTitleView()?.setTextColor(getColor(R.color.pay_color_384a5e))
                discountHolder.getInfoView()?.visibility = View.VISIBLE
            } else {
                discountHolder.getTitleView()?.setTextColor(getColor(R.color.color_6cb1ff))
                discountHolder.getInfoView()?.visibility = View.GONE
            }

            if (item?.subtitle.isNullOrEmpty()) {
                discountHolder.getSubtitleView()?.visibility = View.GONE
            } else {
                discountHolder.getSubtitleView()?.visibility = View.VISIBLE
                discountHolder.getSubtitleView()?.text = item?.subtitle
            }
            // The item layout's root must be a TriangleLinearLayout, or this cast throws.
            val layout = discountHolder.itemView as TriangleLinearLayout
            // Header rows draw a triangle 16 dp wide and 8 dp high, 42 dp from the left, on a
            // white background; other rows hide it and stay transparent.
            if (item?.isHeader == true) {
                layout.setTriangleColor(getColor(R.color.pay_color_ecf6ff))
                layout.setTriangleHeight(DeviceUtil.getPixelFromDip(8.0f))
                layout.setTriangleWidth(DeviceUtil.getPixelFromDip(16.0f))
                layout.setTriangleLeftMargin(DeviceUtil.getPixelFromDip(42.0f))
                layout.showTriangle(true)
                layout.setBackgroundColor(Color.WHITE)
            } else {
                layout.showTriangle(false)
                layout.setBackgroundColor(Color.TRANSPARENT)
            }

            // Holders are recycled, so the listeners are set again on every bind to carry the
            // current position and model.
            discountHolder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(this@FastPayDiscountRecyclerView, pos, item, false)
            }

            discountHolder.getInfoView()?.setOnClickListener {
                mOnItemClickListener?.onItemClick(this@FastPayDiscountRecyclerView, pos, item, true)
            }
            // Loading rows show the loading drawable spinning; otherwise any running animation is
            // cleared before the info icon is restored, so a recycled holder does not keep
            // spinning.
            if (item?.isLoading == true) {
                discountHolder.getInfoView()?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pay_fast_loading_icon))
                Views.rotateView(discountHolder.getInfoView())
            } else {
                ViewAnimationUtils.clearViewAnimation(discountHolder.getInfoView())
                discountHolder.getInfoView()?.setSvgSrc(R.raw.pay_fast_discount_icon_info, context)
            }
        }

        inner class DiscountViewHolder(itemView: View) : ViewHolder(itemView) {
            private val titleView: TextView? = Views.findViewById(itemView, R.id.tv_pay_fast_discount_item_title)
            private val subtitleView: TextView? = Views.findViewById(itemView, R.id.tv_pay_fast_discount_item_subtitle)
            private val logoView: SVGImageView? = Views.findViewById(itemView, R.id.iv_pay_fast_discount_item_logo)
            private val infoView: SVGImageView? = Views.findViewById(itemView, R.id.iv_pay_fast_discount_item_info)

            fun getTitleView(): TextView? {
                return titleView
            }

            fun getSubtitleView(): TextView? {
                return subtitleView
            }

            fun getLogoView(): SVGImageView? {
                return logoView
            }

            fun getInfoView(): SVGImageView? {
                return infoView
            }
        }
    }

    interface OnItemClickListener {
        /**
         * isInfoClick is true only for taps on the info icon; row taps pass false.
         */
        fun onItemClick(view: FastPayDiscountRecyclerView, position: Int, model: FastPayDiscountViewModel?, isInfoClick: Boolean)
    }

    private class DividerDecoration(private val owner: FastPayDiscountRecyclerView,
                                    private val dividerHeight: Int,
                                    private val paddingLeft: Int,
                                    private val paddingRight: Int,
                                    @ColorInt color: Int) : ItemDecoration() {

        private var dividerPaint: Paint? = Paint()

        init {
            dividerPaint?.color = color
        }

        /**
         * Every row, including headers and the last one, gets a bottom gap of dividerHeight, even
         * where no divider is painted.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = dividerHeight
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: State) {
            val childCount = parent.childCount
            val left = parent.paddingLeft + paddingLeft
            val right = parent.width - parent.paddingRight - paddingRight
            // Stopping one short of childCount leaves no divider under the last visible child.
            for (i in 0 until childCount - 1) {
                val model = (parent.adapter as? DiscountAdapter)?.getDiscountAt(i)
                // Header rows keep their gap but get no painted divider.
                if (model?.isHeader == true) {
                    continue
                }
                val child = parent.getChildAt(i)
                // The rectangle fills the offset gap, from the child's bottom edge to
                // dividerHeight below it.
                val top = child.bottom
                val bottom = top + dividerHeight
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
            }
        }


    }
}
