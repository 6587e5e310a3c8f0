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
    private lateinit var mContentView: CouponsShowView<PDiscountInformationModel>
    private var mStillNeedPay = 0L
    private var mTitle: String? = null
    private var mDesc: String? = null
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
        // Fills the parent half-screen container; the view is created here, so initView must not
        // run before initContentView.
        mContentView!!.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mContentView
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
        mPresenter = CouponsPresenter()
    }

    override fun initParams() {
        super.initParams()
        mIsHaveBottom = false
    }

    override fun initView() {

        // The presenter gets a copy, so building items cannot change the list passed to
        // newInstance.
        val list = mPresenter.buildCouponItems(PayListUtils.copyList(mDiscountInfoList), mStillNeedPay, mDesc)
        // 标题中的 {0} 替换为优惠数量
        val title = mTitle?.replace("{0}", list.size.toString()) ?: ""
        mRootView?.titleView?.setTitle(title)?.setBackSvgShow(View.INVISIBLE)
        // Empty title when mTitle is null; e.g. "共{0}张" with 3 items becomes "共3张".
        mContentView.setData(list, false)
        mContentView.setOnItemClickListener(mClickListener)
    }

    companion object {
        fun newInstance(discountInfoList: ArrayList<PDiscountInformationModel>, stillNeedPay: Long, title: String?, desc: String?): CouponsListFragment {
            // Fields are set directly rather than through arguments, so they are not restored if
            // the fragment is recreated; mDiscountInfoList is lateinit and initView would throw.
            return CouponsListFragment().apply {
                mDiscountInfoList = discountInfoList
                mStillNeedPay = stillNeedPay
                mTitle = title
                mDesc = desc
            }
        }
    }
}
