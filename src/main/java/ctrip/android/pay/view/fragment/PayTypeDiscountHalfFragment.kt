/*
 * Shows a half-screen list of discounts and hands row taps and rule taps to two separate
 * DiscountFragmentLauncher callbacks. Both taps record the tapped position in clickedIndex. The
 * LoadingView methods use that index, so loading starts and stops on the last-tapped row. The
 * launchers are read at tap time, so setting them any time before a tap is enough.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.bankcard.callback.LoadingView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.view.PayTypeDiscountRecyclerView
import ctrip.android.pay.view.callback.DiscountFragmentLauncher
import ctrip.android.pay.view.utils.getHalfScreenHeight
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.foundation.util.DeviceUtil

class PayTypeDiscountHalfFragment: PaymentBaseFragment(), LoadingView {
    private var title: CharSequence? = null
    private var discounts: List<PayDiscountDisplay>? = null
    private lateinit var discountListView: PayTypeDiscountRecyclerView
    private var itemClickListener: DiscountFragmentLauncher? = null
    private var ruleClickListener: DiscountFragmentLauncher? = null
    /**
     * Stays -1 until a row or rule is tapped, and loading calls made before that pass -1 to the
     * list.
     */
    private var clickedIndex = -1

    companion object {
        @JvmStatic
        fun newInstance(title: CharSequence?, discounts: List<PayDiscountDisplay>?): PayTypeDiscountHalfFragment {
            val fragment = PayTypeDiscountHalfFragment()
            fragment.discounts = discounts
            fragment.title = title
            return fragment
        }
    }

    override fun initContentView(): View {
        // Inflating with a null parent drops the XML root's layout params; the params built below
        // replace them.
        val contentView = LayoutInflater.from(context).inflate(R.layout.pay_type_discount_list_layout, null) as ViewGroup
        discountListView = Views.findViewById(contentView, R.id.rv_pay_type_discount_list_view) as PayTypeDiscountRecyclerView
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 列表上移 10dp，底部留 10dp 间距
        params.topMargin = DeviceUtil.getPixelFromDip(-10f)
        params.bottomMargin = DeviceUtil.getPixelFromDip(10f)
        contentView.layoutParams = params
        return contentView
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
    }

    override fun initView() {
        mRootView?.let {
            it.titleView?.let { title ->
                title.setTitle(this.title ?: "")
                // Only the title text is set here; the divider line under the title is hidden.
                title.setLineVisibility(View.GONE)
            }
        }
        discountListView.setDiscounts(this.discounts)
        discountListView.setOnItemClickListener(object : PayTypeDiscountRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                // The index is stored before the launcher runs, so a startLoading triggered from
                // inside the callback targets this row.
                clickedIndex = position
                val item = discounts?.get(position)
                itemClickListener?.showDiscountFragment(this@PayTypeDiscountHalfFragment, view, item!!)
            }
        })
        discountListView.setRuleClickListener(object : PayTypeDiscountRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                // Rule taps share clickedIndex with row taps, so whichever was tapped last decides
                // where loading shows.
                clickedIndex = position
                val item = discounts?.get(position)
                ruleClickListener?.showDiscountFragment(this@PayTypeDiscountHalfFragment, view, item!!)
            }
        })
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    fun setOnItemClickListener(listener: DiscountFragmentLauncher?) {
        itemClickListener = listener
    }

    fun setRuleClickListener(listener: DiscountFragmentLauncher?) {
        ruleClickListener = listener
    }

    override fun startLoading() {
        // Loading is shown on the last-tapped row rather than on the whole sheet.
        discountListView.startLoading(clickedIndex)
    }

    override fun closeLoading() {
        discountListView.stopLoading(clickedIndex)
    }

    override fun getContentHeight(): Int {
        // The sheet always takes the half-screen height, whatever the number of discounts.
        return getHalfScreenHeight(activity)
    }
}
