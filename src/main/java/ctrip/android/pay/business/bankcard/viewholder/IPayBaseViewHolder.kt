/*
 * Contract for a holder that builds, exposes and refreshes one view.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.view.View

interface IPayBaseViewHolder {

    val view: View?

    fun initView(): View?

    fun refreshView()
}
