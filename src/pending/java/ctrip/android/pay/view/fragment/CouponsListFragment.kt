/*
 * Shows a list of discount entries in a half-screen sheet. newInstance fills the fields and
 * mirrors them into the arguments, and onCreate restores them from there only when the fields were
 * not already set. When the base fragment builds the sheet, the CouponsPresenter turns the
 * discounts, the amount still to pay and the description into display items. Those items feed the
 * title count and the CouponsShowView. Loading calls from LoadingCallback go straight to that
 * view.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.presenter.CouponsPresenter
import ctrip.android.pay.view.commonview.CouponsShowView
import ctrip.android.pay.view.commonview.listener.CouponItemListeners
import ctrip.android.pay.view.iview.LoadingCallback
import ctrip.android.pay.view.utils.PayListUtils

class CouponsListFragment : PayBaseHalfScreenFragment(), LoadingCallback {

    private lateinit var mPresenter: CouponsPresenter
    private lateinit var mDiscountInfoList: ArrayList<PDiscountInformationModel>
    /**
     * Set in initContentView, so startLoading or closeLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContentView: CouponsShowView<PDiscountInformationModel>
    private var mStillNeedPay = 0L
    private var mTitle: String? = null
    private var mDesc: String? = null
    /**
     * Kept only in memory, not in the arguments, so a recreated fragment has a null listener
     * unless setClickListener is called again.
     */
    private var mClickListener: CouponItemListeners.ItemClickListener<PDiscountInformationModel>? = null

    override fun startLoading() {
        mContentView.startLoading()
    }

    override fun closeLoading() {
        mContentView.stopLoading()
    }

    fun setClickListener(listener: CouponItemListeners.ItemClickListener<PDiscountInformationModel>) {
        mClickListener = listener
    }

    override fun initContentView(): View {
        mContentView = CouponsShowView(context)
        mContentView!!.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mContentView
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system recreates takes its data back from the arguments.
        if (!::mDiscountInfoList.isInitialized) {
            arguments?.let {
                // If there are no arguments, the list stays uninitialized and initView would throw
                // when it reads it.
                mDiscountInfoList = it.getSerializable("discountInfoList") as ArrayList<PDiscountInformationModel>
                mStillNeedPay = it.getLong("stillNeedPay")
                mTitle = it.getString("title")
                mDesc = it.getString("desc")
            }
        }
    }

    override fun initPresenter() {
        mPresenter = CouponsPresenter()
    }

    override fun initParams() {
        super.initParams()
        // Set after super.initParams so the base default does not replace it.
        mIsHaveBottom = false
    }

    override fun initView() {

        // The presenter gets the list through PayListUtils.copyList rather than mDiscountInfoList
        // itself.
        val list = mPresenter.buildCouponItems(PayListUtils.copyList(mDiscountInfoList), mStillNeedPay, mDesc)
        // 标题中的 {0} 替换为优惠数量
        val title = mTitle?.replace("{0}", list.size.toString()) ?: ""
        // A null mTitle gives an empty title; for example, "Discounts ({0})" with three built
        // items shows "Discounts (3)".
        mRootView?.titleView?.setTitle(title)?.setBackSvgShow(View.INVISIBLE)
        mContentView.setData(list, false)
        // Passing null leaves the items without a click handler.
        mContentView.setOnItemClickListener(mClickListener)
    }

    companion object {
        fun newInstance(discountInfoList: ArrayList<PDiscountInformationModel>, stillNeedPay: Long, title: String?, desc: String?): CouponsListFragment {
            // The fields are also kept in the arguments, so onCreate restores them if the fragment
            // is recreated.
            return CouponsListFragment().apply {
                mDiscountInfoList = discountInfoList
                mStillNeedPay = stillNeedPay
                mTitle = title
                mDesc = desc
                arguments = Bundle().apply {
                    putSerializable("discountInfoList", discountInfoList)
                    putLong("stillNeedPay", stillNeedPay)
                    putString("title", title)
                    putString("desc", desc)
                }
            }
        }
    }
}
