/*
 * Free-coupon widget contract: exposes its View and fills title, statement, recommendation texts,
 * two click listeners and recommend visibility.
 */
package ctrip.android.pay.view.card

import android.view.View

interface FreeCouponView {
    fun getFreeCouponView(): View?
    fun setFreeCoupon(
        title: CharSequence?, statement: CharSequence?,
        recTitle: String?, recUse: String?, listener: View.OnClickListener?,
        recListener: View.OnClickListener?, isShowRecommend: Boolean?
    )
}
