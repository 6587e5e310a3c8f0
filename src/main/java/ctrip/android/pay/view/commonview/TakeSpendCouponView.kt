/*
 * Shows free-interest coupons in a RecyclerView whose rows are either header rows or coupon rows,
 * chosen per item by its isHeader flag. Callers pass the list through setCoupons or updateCoupons.
 * The first non-empty list is kept and wrapped in a single CouponAdapter, and later calls only
 * refresh it. A checker appears checked when its item's useCoupon is false. Toggling a checker
 * rewrites useCoupon and clickToCheck on the items through resetCoupons. The checker's click then
 * refreshes the list and, 100 ms later, reports the row to itemClickListener.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.viewmodel.FreeInterestCouponViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.StageInformationModel
import ctrip.android.pay.foundation.util.setBottomMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.component.ImageChecker
import ctrip.android.pay.view.commonview.decoration.CardDiscountDivider
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.util.DateUtil
import ctrip.foundation.util.DeviceUtil
import java.text.SimpleDateFormat

class TakeSpendCouponView : RecyclerView {
    companion object {
        /**
         * Top inset of the list and the row spacing handed to the divider, converted once from 15
         * dp to pixels.
         */
        private val verticalPadding = DeviceUtil.getPixelFromDip(15f)
        /**
         * Left and right inset, converted from 25 dp, used for both the view padding and the
         * divider's side insets.
         */
        private val sidePadding = DeviceUtil.getPixelFromDip(25f)
    }

    /**
     * Assigned only while still null, so it holds the first non-empty list passed in; the adapter
     * is built on this same reference.
     */
    private var coupons: List<FreeInterestCouponViewModel>? = null

    private var stages: List<StageInformationModel>? = null

    private var couponAdapter: CouponAdapter? = null

    interface OnItemClickListener {
        fun onItemClick(parent: RecyclerView, view: View, position: Int)
    }

    /**
     * Called 100 ms after a checker click, with this view, the row's view and its position; when
     * null, nothing is reported.
     */
    var itemClickListener: OnItemClickListener? = null


    constructor(context: Context?) : this(context, null)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int = 0)
            : super(context!!, attrs, defStyle) {
        setBackgroundColor(Color.TRANSPARENT)
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(CardDiscountDivider(verticalPadding, sidePadding, sidePadding, 0))
        setPadding(sidePadding, verticalPadding, sidePadding, 0)
        // With clipping off, rows scroll through the top and side padding instead of being cut at
        // its edge.
        clipToPadding = false

    }

    /**
     * Null or empty lists are ignored. A later non-empty list does not replace the stored one:
     * only stages changes and the existing adapter rebinds, so rows keep showing the first list's
     * items with whatever flags they now hold.
     */
    fun setCoupons(coupons: List<FreeInterestCouponViewModel>?,stages:List<StageInformationModel>?) {
        if (CommonUtil.isListEmpty(coupons)) {
            return
        }
        if (this.coupons == null) {
            this.coupons = coupons
        }
        this.stages = stages
        if (adapter == null) {
            couponAdapter = CouponAdapter(this.coupons)
            adapter = couponAdapter
        }
        couponAdapter?.notifyDataSetChanged()
    }

    /**
     * Same as setCoupons without stages. The checker click handlers call it with the adapter's own
     * list, so there it only triggers a full rebind.
     */
    fun updateCoupons(coupons: List<FreeInterestCouponViewModel>?) {
        if (CommonUtil.isListEmpty(coupons)) {
            return
        }
        if (this.coupons == null) {
            this.coupons = coupons
        }
        if (adapter == null) {
            couponAdapter = CouponAdapter(this.coupons)
            adapter = couponAdapter
        }
        couponAdapter?.notifyDataSetChanged()
    }

    /**
     * Makes the toggled item the only one that can show checked. Example: checking B in [A, B, C]
     * sets A and C to useCoupon=true and clickToCheck=true, so they show unchecked. B gets
     * useCoupon=false and clickToCheck=false, and binding copies the latter into its checker's
     * isCheckable. Items are compared with equals, and nothing is redrawn here; updateCoupons does
     * that.
     */
    fun resetCoupons(coupons: List<FreeInterestCouponViewModel>?, couponItem: FreeInterestCouponViewModel?, thisCheck: Boolean) {
        if (CommonUtil.isListEmpty(coupons)) {
            return
        }
        coupons?.forEach {
            if (it != couponItem) {
                it.useCoupon = true
                it.clickToCheck = true
            } else {
                it.useCoupon = !thisCheck
                it.clickToCheck = !thisCheck
            }
        }
    }

    internal inner class CouponAdapter(private var coupons: List<FreeInterestCouponViewModel>?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            // Type 2 gets the coupon-row layout; every other type, in practice 1, gets the header
            // layout.
            val view = if (viewType == 2) {
                LayoutInflater.from(parent.context).inflate(R.layout.pay_take_spend_free_interest_coupon_item, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.pay_take_spend_free_interest_coupon_header, parent, false)
            }
            return CouponViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list yields zero rows, so getItemViewType and onBindViewHolder are never
            // reached with it.
            return coupons?.size ?: 0
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as CouponViewHolder
            coupons?.get(position)?.let { item ->
                if (viewHolder.itemViewType == 1) {
                    // The old listener is dropped before setChecked so that restoring the state
                    // from the item does not run resetCoupons again during binding.
                    viewHolder.headerChecker?.setOnCheckedChangeListener(null)
                    viewHolder.headerChecker?.setChecked(!item.useCoupon)
                    viewHolder.headerChecker?.setOnCheckedChangeListener(object : ImageChecker.OnCheckedChangeListener {
                        override fun onCheckedChanged(imageChecker: ImageChecker, isChecked: Boolean) {
                            resetCoupons(coupons, item, isChecked)
                        }
                    })
                    viewHolder.headerChecker?.isCheckable = item.clickToCheck
                    viewHolder.headerChecker?.setOnClickListener(object :  View.OnClickListener{
                        override fun onClick(v: View?) {
                            updateCoupons(coupons)
                            // The report runs 100 ms after the click, after the rebind has been
                            // requested, and carries the position captured when this row was
                            // bound.
                            val r = Runnable {
                                itemClickListener?.onItemClick(this@TakeSpendCouponView,viewHolder.itemView,position)
                            }
                            postDelayed(r,100)
                        }

                    })
                    // A tap anywhere on the header row acts as a tap on its checker.
                    viewHolder.itemView.setOnClickListener(HeaderCheckerClickForwarder(viewHolder))
                } else {
                    // Controls whether the checker shows and whether the row is enabled.
                    val isCouponAvailable = item.coupon?.isAvailable ?: false
                    // Both texts are built by the coupon from its activity name; a null or blank
                    // result hides the matching view.
                    val invokeTopContentText = item.coupon?.getCouponTopContent(item.coupon?.activityName)
                    val invokeBottomContentText = item.coupon?.getCouponBottomContent(item.coupon?.activityName)
                    if (invokeTopContentText.isNullOrBlank()) {
                        viewHolder.valueView?.visibility = View.GONE
                    } else {
                        viewHolder.valueView?.visibility = View.VISIBLE
                        viewHolder.valueView?.text = invokeTopContentText
                    }
                    if (invokeBottomContentText.isNullOrBlank()) {
                        viewHolder.statementView?.visibility = View.GONE
                    } else {
                        viewHolder.statementView?.visibility = View.VISIBLE
                        viewHolder.statementView?.text = invokeBottomContentText
                    }
                    val valueView = viewHolder.valueView
                    val statementText = viewHolder.statementView
                    // Margins depend on which texts show. With only the statement, its bottom
                    // margin becomes 0; with only the value, its top margin becomes 0. With both
                    // or neither, the value gets 5 dp on top and the statement 10 dp below.
                    if (valueView != null && valueView.visibility == View.GONE && statementText != null && statementText.visibility == View.VISIBLE) {
                        statementText?.setBottomMargin(DeviceUtil.getPixelFromDip(0f))
                    } else if (valueView != null && valueView.visibility == View.VISIBLE && statementText != null && statementText.visibility == View.GONE) {
                        valueView?.setTopMargin(DeviceUtil.getPixelFromDip(0f))
                    } else {
                        valueView?.setTopMargin(DeviceUtil.getPixelFromDip(5f))
                        statementText?.setBottomMargin(DeviceUtil.getPixelFromDip(10f))
                    }
                    // A missing or unparsable end time gives null, which leaves the date part of
                    // the label empty; otherwise the date is written as four-digit year, month and
                    // day joined by dots.
                    val validityPeriod = DateUtil.getCalendarByDateStr(item.coupon?.endTime)
                    val validityPeriodText = if (validityPeriod == null) {
                        ""
                    } else {
                        SimpleDateFormat("yyyy.MM.dd").format(validityPeriod.time)
                    }
                    // Shift the expiry date depending on whether the rule tips fit on one line
                    viewHolder.limitView?.let {
                        // Each bind adds a listener that removes itself after its first callback,
                        // which recomputes the margin from the current line count.
                        it.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                viewHolder.limitView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                // lineCount is known only after layout, hence the listener. The
                                // text is set further down, so the next layout pass measures it:
                                // one line gives the expiry date a 16 dp top margin, more lines
                                // give 9 dp.
                                if (viewHolder.limitView?.lineCount == 1) {
                                    setStatementMargin(viewHolder, 16)
                                } else {
                                    setStatementMargin(viewHolder, 9)
                                }
                            }

                        })
                    }
                    viewHolder.expiryDateView?.text = "有效期至 ${validityPeriodText}"
                    viewHolder.limitView?.text = item.coupon?.useRuleTips
                    // Unavailable coupons hide their checker; the row still gets the click
                    // forwarder below.
                    viewHolder.itemChecker?.visibility = if (isCouponAvailable) View.VISIBLE else View.GONE
                    viewHolder.itemChecker?.setOnCheckedChangeListener(null)
                    // As in the header row, the checker shows checked when the coupon is not used.
                    viewHolder.itemChecker?.setChecked(!item.useCoupon)
                    viewHolder.itemChecker?.isCheckable = item.clickToCheck
                    viewHolder.itemChecker?.setOnCheckedChangeListener(object : ImageChecker.OnCheckedChangeListener {
                        override fun onCheckedChanged(imageChecker: ImageChecker, isChecked: Boolean) {
                            resetCoupons(coupons, item, isChecked)
                        }
                    })
                    viewHolder.itemChecker?.setOnClickListener(object :  View.OnClickListener{
                        override fun onClick(v: View?) {
                            updateCoupons(coupons)
                            val r = Runnable {
                                itemClickListener?.onItemClick(this@TakeSpendCouponView,viewHolder.itemView,position)
                            }
                            postDelayed(r,100)
                        }

                    })
                    viewHolder.itemView.setOnClickListener(ItemCheckerClickForwarder(viewHolder))
                    viewHolder.circleView?.isEnabled = isCouponAvailable
                    viewHolder.expiryDateView?.isEnabled = isCouponAvailable
                    viewHolder.limitView?.isEnabled = isCouponAvailable
                    // A disabled view does not turn touches into clicks, so an unavailable row's
                    // forwarder never reaches the hidden checker.
                    viewHolder.itemView.isEnabled = isCouponAvailable
                }
            }
        }

        // 1 = header row, 2 = coupon row
        override fun getItemViewType(position: Int): Int {
            // A null list gives null here and therefore type 2.
            val item = coupons?.get(position)
            return if (item != null && item.isHeader) 1 else 2
        }

        /**
         * Sets only the expiry date's top margin. The value is converted from dp by DensityUtils
         * despite the parameter name, and left, right and bottom margins are reset to 0.
         */
        private fun setStatementMargin(holder: CouponViewHolder, px: Int) {
            val expiryDateParams = holder.expiryDateView?.layoutParams as? LinearLayout.LayoutParams
            if (expiryDateParams != null) {
                expiryDateParams.setMargins(0, DensityUtils.dp2px(context, px), 0, 0)
            }
            // Assigning layoutParams requests a new layout, so the changed margin takes effect.
            holder.expiryDateView?.layoutParams = expiryDateParams
        }

        /**
         * One holder class serves both layouts, so binding reads every view field through safe
         * calls.
         */
        inner class CouponViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            val headerChecker = Views.findViewById<ImageChecker>(itemView, R.id.iv_pay_ts_fic_header_checker)
            val circleView = Views.findViewById<HollowCircleView>(itemView, R.id.hcv_pay_ts_fic_item_left)
            val valueView = Views.findViewById<TextView>(itemView, R.id.tv_pay_ts_fic_item_value)
            val statementView = Views.findViewById<TextView>(itemView, R.id.tv_pay_ts_fic_item_statement)
            val expiryDateView = Views.findViewById<TextView>(itemView, R.id.tv_pay_ts_fic_item_expiry_date)
            val limitView = Views.findViewById<TextView>(itemView, R.id.tv_pay_ts_fic_item_limit)
            val itemChecker = Views.findViewById<ImageChecker>(itemView, R.id.iv_pay_ts_fic_item_checker)
        }

    }

}
