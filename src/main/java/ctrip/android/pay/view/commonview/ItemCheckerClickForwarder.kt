package ctrip.android.pay.view.commonview

import android.view.View

// Forwards a click on a coupon row to its checker
internal class ItemCheckerClickForwarder(private val viewHolder: TakeSpendCouponView.CouponAdapter.CouponViewHolder) : View.OnClickListener {
    /**
     * With the checker hidden or not checkable, a row click changes nothing.
     */
    override fun onClick(v: View?) {
        viewHolder.itemChecker?.performClick()
    }
}
