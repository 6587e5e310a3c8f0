/*
 * Routes pay type selections to the fast pay fragment: a selection that carries a discount applies
 * it through useDiscount, and one without a discount does nothing.
 */
package ctrip.android.pay.fastpay.fragment

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.fastpay.widget.PayTypeListController
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

internal class DiscountSelectListener(private val mRecycleView: RecyclerView, private val mFragment: FastPayFragment) : PayTypeListController.PayTypeSelectListener {

    override fun onPayTypeSelected(type: Int, discount: PDiscountInformationModel?) {
        discount?.let {
            mFragment.useDiscount(it)
        }
    }
}
