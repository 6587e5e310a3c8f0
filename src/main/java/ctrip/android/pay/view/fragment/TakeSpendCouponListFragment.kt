/*
 * Shows a full-screen list of free-interest coupons, with stage information, in a
 * TakeSpendCouponView and passes taps on to a listener supplied by the caller. newInstance stores
 * the coupons, stages and listener in fields. initContentView creates the view, and initView fills
 * it and wires up clicks. initView therefore needs couponsView to exist already, because reading a
 * lateinit field before it is set throws. The Boolean the listener returns decides whether the
 * page closes.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.viewmodel.FreeInterestCouponViewModel
import ctrip.android.pay.foundation.server.model.StageInformationModel
import ctrip.android.pay.light.R
import ctrip.android.pay.view.commonview.TakeSpendCouponView

class TakeSpendCouponListFragment : PaymentBaseFragment() {

    private var coupons: List<FreeInterestCouponViewModel>? = null

    private var stages: List<StageInformationModel>? = null

    private var itemClickListener: OnItemClickListener? = null

    private lateinit var couponsView: TakeSpendCouponView

    companion object {

        @JvmStatic
        fun newInstance(couponViews: List<FreeInterestCouponViewModel>?, stages: List<StageInformationModel>?,
                        onItemClickListener: OnItemClickListener?): TakeSpendCouponListFragment {
            val fragment = TakeSpendCouponListFragment()
            fragment.coupons = couponViews
            fragment.stages = stages
            fragment.itemClickListener = onItemClickListener
            return fragment
        }
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initPresenter() {
    }

    override fun initContentView(): View {
        couponsView = TakeSpendCouponView(context)
        couponsView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        return couponsView
    }

    override fun initView() {
        mRootView?.titleView?.setTitle(getString(R.string.pay_take_spend_free_interest_coupon_list_title))
        couponsView.setCoupons(coupons, stages)
        couponsView.itemClickListener = object : TakeSpendCouponView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                var doFinish = false
                // A tap on a header row toggles the coupon switch: the listener gets the negation
                // of that row's useCoupon, so true sends false and a missing value sends true. A
                // tap on any other row, or on any row when coupons is null, goes to onItemClick
                // with that row's model or null.
                if (coupons?.get(position)?.isHeader == true) {
                    doFinish = itemClickListener?.onCheckedChanged(!(coupons?.get(position)?.useCoupon ?: false))
                            ?: false
                } else {
                    doFinish = itemClickListener?.onItemClick(coupons?.get(position), this@TakeSpendCouponListFragment) ?: false
                }
                // If either listener method returns true, the page closes through clickCloseIcon;
                // false keeps it open.
                if (doFinish) clickCloseIcon()
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    interface OnItemClickListener {
        fun onCheckedChanged(isChecked: Boolean): Boolean
        fun onItemClick(couponView: FreeInterestCouponViewModel?, f: Fragment): Boolean
    }
}
