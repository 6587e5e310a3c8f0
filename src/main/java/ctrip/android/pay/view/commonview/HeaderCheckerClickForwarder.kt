package ctrip.android.pay.view.commonview

import android.view.View

// Forwards a click on the header row to its checker
internal class HeaderCheckerClickForwarder(private val viewHolder: TakeSpendCouponView.CouponAdapter.CouponViewHolder) : View.OnClickListener {
    /**
     * The click goes through the checker, so its checkable state and click handler decide what
     * happens.
     */
    override fun onClick(v: View?) {
        viewHolder.headerChecker?.performClick()
    }

}
