/*
 * View contract for a free-coupon area: it exposes the area's view and fills it with titles, a
 * statement, recommendation text and two click listeners.
 */
package ctrip.android.pay.business.takespand.iview

import android.view.View

interface ITakeSpendCouponView {
    val freeCouponView: View?

    fun setFreeCoupon(title: CharSequence?, statement: CharSequence?, recTitle: String?, recUse: String?, listener: View.OnClickListener?, recListener: View.OnClickListener?, isShowRecommend: Boolean?)
}
