/*
 * Hosts a content fragment inside a half-screen layout and tears the stack down again when it
 * closes. newInstance stores the content fragment, and onCreate reads the payment cache from
 * mViewData. onCreateView inflates the layout and adds that fragment into the content frame,
 * passing the cache as its data. Closing goes through removeFragment, which defers to mCallBack
 * when it is set and otherwise calls removeAllFragment. onSaveInstanceState records the
 * container's child count in PayDataStore under "halfScreenCount", and removeAllFragment falls
 * back to that record when the live container is empty.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.fastpay.R.IdResources
import ctrip.android.pay.fastpay.R.LayoutResources
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.listener.HalfScreenHost
import ctrip.android.pay.view.utils.FragmentTransactionUtil
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 集成fragment半屏容器的要点：
 * 1、初始化时传入需要加载在半屏中的内容页面
 * 2、必传内内容：需要显示到半屏框中的内容fragment
 * 3、可选内容：结果回掉CtripDialogHandleEvent
 */
class PayHomeHalfScreenFragment : CtripServiceFragment(), HalfScreenHost {

    /**
     * Null when mViewData is not a PaymentCacheBean; handed to the content fragment as its data
     * when it is added.
     */
    private var mHalfScreenData: PaymentCacheBean? = null
    /**
     * Set only through newInstance, so a fragment re-created from saved state has it null.
     */
    private var mContentFragment: PaymentBaseFragment? = null
    /**
     * When non-null, removeFragment hands closing to this handler instead of popping the fragments
     * itself.
     */
    var mCallBack: CtripDialogHandleEvent? = null
    /**
     * The content frame from the inflated layout; its child count sets how many pops
     * removeAllFragment does.
     */
    private var mContentContainer: ViewGroup? = null

    companion object {
        fun newInstance(contentFragment: PaymentBaseFragment): PayHomeHalfScreenFragment {
            val fragment = PayHomeHalfScreenFragment()
            fragment.mContentFragment = contentFragment
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHalfScreenData = mViewData as? PaymentCacheBean
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater?.inflate(LayoutResources.pay_half_inputscreen_layout, null)
        val bgView = v?.findViewById<View>(IdResources.pay_halfscreen_bg) as View
        mContentContainer = v?.findViewById<View>(IdResources.pay_halfscreen_content_fl) as ViewGroup

        // Android makes a view clickable when it gets a click listener, even a null one, so taps
        // on the background are consumed without any action.
        bgView.setOnClickListener(null)

        //支付也首页使用fragment方式显示
        FragmentTransactionUtil.addFragment(fragmentManager, mContentFragment, IdResources.pay_halfscreen_content_fl, mHalfScreenData)
        FragmentTransactionUtil.setBackground(null, bgView)

        return v
    }

    /**
     * 外部调用removeFragment的方法，隐藏半屏框
     */
    public fun removeFragment() {
        if (mCallBack != null) {
            mCallBack?.callBack()
        } else {
            removeAllFragment()
        }
    }

    /**
     * 确保关闭半屏框时，所有跳转前的fragment都被销毁
     */
    public fun removeAllFragment() {
        // The live child count wins, and the stored count is removed in both branches so a stale
        // value is not reused; e.g. an empty container after re-creation with a stored 2 gives two
        // pops.
        var halfScreenFragmentCount = mContentContainer?.childCount
        if (halfScreenFragmentCount != null && halfScreenFragmentCount > 0) {
            PayDataStore.removeValue("halfScreenCount")
        } else {
            halfScreenFragmentCount = PayDataStore.removeValue("halfScreenCount") as? Int
        }
        if (halfScreenFragmentCount != null && halfScreenFragmentCount > 0) {
            for (i in 1..halfScreenFragmentCount) {
                FragmentTransactionUtil.popFragment(fragmentManager, IdResources.pay_halfscreen_content_fl)
            }
        }
        // This host is removed only after the content fragments have been popped.
        CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayHomeHalfScreenFragment)
    }

    public fun hideFragment() {

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null && mContentContainer != null) {
            // Saved so that removeAllFragment still knows how many fragments to pop after the
            // container comes back empty.
            PayDataStore.putValue("halfScreenCount", mContentContainer?.childCount)
        }
    }

    override fun onHiddenChanged(hide: Boolean) {
        super.onHiddenChanged(hide)
    }


}
