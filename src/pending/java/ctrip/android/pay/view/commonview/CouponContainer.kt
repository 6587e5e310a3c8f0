/*
 * Lists coupon rows in a vertical container that also holds an all-activity button, tinted with
 * the theme color. setCoupons only copies the data, and nothing is drawn until
 * notifyDataSetChanged either rebuilds every row or rebinds one. Each row reports its clicks to a
 * single OnItemClickListener, passing its position and whether the operation area was tapped. The
 * listener is read at click time, so one set after the rows are built still receives clicks.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.R
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.view.viewmodel.CouponData
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class CouponContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    private val llContainerBinding = bindView<LinearLayout>(R.id.ll_pay_discount_container)
    private val llAllActivityBinding = bindView<LinearLayout>(R.id.ll_pay_discount_container_all_activity)
    private val svgAllActivityArrowBinding = bindView<SVGImageView>(R.id.svg_pay_discount_container_all_activity)
    private val tvAllActivityArrowBinding = bindView<TextView>(R.id.tv_pay_discount_container_all_activity)

    private val llContainer by llContainerBinding
    private val llAllActivity by llAllActivityBinding
    private val svgAllActivityArrow by svgAllActivityArrowBinding
    private val tvAllActivityArrow by tvAllActivityArrowBinding

    /**
     * Read inside the click callbacks rather than when rows are built, so it can be set before or
     * after notifyDataSetChanged.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The container's own list, replaced wholesale by setCoupons; its positions match the children
     * of llContainer after a full rebuild.
     */
    private val coupons = arrayListOf<CouponData>()

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_discount_coupon_layout_container, this)
        orientation = VERTICAL
        setPadding(DeviceUtil.getPixelFromDip(10f), 0, DeviceUtil.getPixelFromDip(10f), 0)
        val color = getColor(CodeBasedThemeHelper.getResId(5))
        svgAllActivityArrow.setSvgPaintColor(color)
        svgAllActivityArrow.setSvgSrc(R.raw.pay_double_arrow_icon_dropdown, context)
        tvAllActivityArrow.setTextColor(color)
    }

    fun setAllActivityClickListener(listener: OnClickListener?) {
        llAllActivity.setOnClickListener(listener)
    }

    fun showAllActivityButton(show: Boolean) {
        llAllActivity.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list only clears the data, and the existing row views stay on screen until
     * notifyDataSetChanged runs.
     */
    fun setCoupons(coupons: List<CouponData>?) {
        this.coupons.clear()
        if (!coupons.isNullOrEmpty()) {
            this.coupons.addAll(coupons!!)
        }
    }

    /**
     * A non-negative index rebinds only that existing child, while the default -1 removes all rows
     * and builds one CouponItemView per coupon. For example, index 3 with two children returns at
     * once, and so does an index with no matching coupon.
     */
    @JvmOverloads
    fun notifyDataSetChanged(index: Int = -1) {
        if (index >= llContainer.childCount) {
            // index 大于 child个数
            return
        }
        if (index >= 0) {
            if (index in coupons.indices) {
                val coupon = coupons[index]
                val childView = llContainer.getChildAt(index)
                // The cast relies on every container child being a CouponItemView, which is what
                // the full rebuild below adds.
                bindItem(childView as CouponItemView, coupon)
            }
        } else {
            // 刷新所有
            llContainer.removeAllViews()
            coupons.forEachIndexed { i, coupon ->
                val item = CouponItemView(context)
                bindItem(item, coupon)
                // The position i is fixed when the row is built, so after the list changes, only a
                // full rebuild makes clicks report the right position.
                item.setOnClickListener(object: OnClickListener {
                    override fun onClick(v: View?) {
                        itemClickListener?.onItemClick(i, false)
                    }
                })
                item.setOperationClickListener(object: OnClickListener {
                    override fun onClick(v: View?) {
                        itemClickListener?.onItemClick(i, true)
                    }
                })
                val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // A 10dp gap goes below each row except the last one; with three coupons, rows 0
                // and 1 get the margin.
                if (i != coupons.size - 1) {
                    layoutParams.bottomMargin = DeviceUtil.getPixelFromDip(10f)
                }
                llContainer.addView(item, layoutParams)
            }
        }
    }

    private fun bindItem(view: CouponItemView, coupon: CouponData) {
        view.setDiscountTag(coupon.discountTag())
        view.setOperationText(coupon.operationText())
        view.setTitle(coupon.title())
        view.setSubtitle(coupon.subtitle())
        // Tag type 1 maps to blue, and any other value maps to red.
        view.setTagStyle(
            when (coupon.tagType()) {
                1 -> CouponItemView.TAG_STYLE_BLUE
                else -> CouponItemView.TAG_STYLE_RED
            }
        )
        view.showOperationArrow(coupon.showOperationArrow())
        view.setEnabled(coupon.isEnabled())
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, isOperation: Boolean)
    }
}
