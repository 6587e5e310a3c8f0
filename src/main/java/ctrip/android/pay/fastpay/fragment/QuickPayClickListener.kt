/*
 * Handles a click in the fast pay fragment, and the fragment's page tag decides the result; any
 * other tag does nothing.
 */
package ctrip.android.pay.fastpay.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.utils.showChangeCardFragment
import ctrip.android.pay.foundation.util.payLogAction

internal class QuickPayClickListener(private val mRecycleView: RecyclerView, private val mFragment: FastPayFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // On the main quick pay page, the click only enables the submit button.
        if ("pay_main_quickpay" == mFragment.pageTag) {
            mFragment.mSubmitButton?.isEnabled = true
        } else if ("pay_quickpay" == mFragment.pageTag) {
            // Logs the change action with order id, request id and business type, then opens the
            // change-card sheet in deduction mode; mCacheBean must be non-null.
            payLogAction("c_pay_s_change", "${mFragment.mCacheBean!!.orderInfo.orderID}", mFragment.mCacheBean!!.orderId, "${mFragment.mCacheBean!!.businessType}")
            showChangeCardFragment(mFragment.activity?.supportFragmentManager, mFragment.mCacheBean, FastPayFragmentConfig.PayDisplayType.deductionType())
        }
    }
}
