/*
 * Hosts a stack of half-screen fragments above the current page. onCreateView inflates a
 * background and a content frame, shows the fragment given to newInstance (marked as home) in that
 * frame with a back stack, then fades the background in or hides it. removeFragment hands the
 * teardown to mCallBack when one is set. Otherwise removeAllFragment notifies
 * mRestParentViewCallback, pops one fragment for each child of the frame and then removes this
 * host. onSaveInstanceState stores that child count in PayDataStore under "halfScreenCount", and
 * removeAllFragment consumes it so teardown still works after a restore.
 */
package ctrip.android.pay.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayHomeHalfScreenFragment : CtripServiceFragment() {
    private var contentFragment: PayBaseHalfScreenFragment? = null

    var mFragmentContent: ViewGroup? = null
    var mCallBack: CtripDialogHandleEvent? = null

    /**
     * When false, the background is hidden instead of faded in.
     */
    var showBackground = true

    var mRestParentViewCallback: CtripDialogHandleEvent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pay_half_inputscreen_layout, null)
        val bgView = view?.findViewById<View>(R.id.pay_halfscreen_bg)
        mFragmentContent = view?.findViewById<View>(R.id.pay_halfscreen_content_fl) as ViewGroup

        // Setting a listener makes the background clickable, even when the listener is null, so
        // taps on it are consumed rather than reaching the page behind.
        bgView?.setOnClickListener(null)
        showFragmentWithBackStack(fragmentManager, contentFragment, R.id.pay_halfscreen_content_fl, mViewData)

        if (showBackground) {
            // Fades from transparent to opaque over 600 ms; fillAfter keeps the view opaque when
            // the animation ends.
            val animation = AlphaAnimation(0f, 1f).apply {
                duration = 600L
                fillAfter = true
            }
            bgView?.startAnimation(animation)
        } else bgView?.visibility = View.GONE
        return view
    }

    override fun removeFragment() {
        // A set mCallBack replaces the default teardown completely, and removeAllFragment is then
        // not called here.
        if (mCallBack != null)
            mCallBack?.callBack() else removeAllFragment()
    }

    fun setRestParentViewCallback(callBack: CtripDialogHandleEvent?) {
        mRestParentViewCallback = callBack
    }

    fun removeAllFragment() {
        mRestParentViewCallback?.callBack()

        // An empty container (e.g. after state restore) falls back to the count saved in onSaveInstanceState
        var count: Int? = mFragmentContent?.childCount
        if (count == null || count <= 0) {
            count = PayDataStore.removeValue("halfScreenCount") as? Int
        } else {
            // The stored count is always cleared, so a stale value cannot outlive this teardown.
            PayDataStore.removeValue("halfScreenCount")
        }
        // For example, a count of 3 calls removeFragmentById three times. Each call removes
        // whatever fragment is currently on top of the frame.
        if (count != null && count > 0)
            (1..count).forEach { _ ->
                removeFragmentById(fragmentManager, R.id.pay_halfscreen_content_fl)
            }
        CtripFragmentExchangeController.removeFragment(fragmentManager, this)
    }

    /**
     * Takes the fragment shown in the container, pops the back stack up to and including its tag,
     * then removes it explicitly, allowing state loss. Failures are logged and not thrown, so a
     * teardown loop keeps going.
     */
    fun removeFragmentById(fragmentManager: FragmentManager?, id: Int) {
        try {
            //移除掉最上实时的一个
            fragmentManager?.findFragmentById(id)?.let { fragment ->
                try {
                    fragmentManager.popBackStackImmediate(fragment.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (e: Exception) {
                    PayLogUtil.logExceptionWithDevTrace(e, "o_pay_pop_fragment_error")
                }
                fragmentManager.beginTransaction()?.run {
                    remove(fragment)
                    commitAllowingStateLoss()
                }
                // Runs the removal now, so the next findFragmentById in the loop sees the fragment
                // below.
                fragmentManager.executePendingTransactions()
            }
        } catch (e: Exception) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_remove_fragment_error")
        }
    }

    override fun hideFragment() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mFragmentContent?.run {
            PayDataStore.putValue("halfScreenCount", childCount)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    companion object {
        fun newInstance(contentFragment: PayBaseHalfScreenFragment): PayHomeHalfScreenFragment {
            val fragment = PayHomeHalfScreenFragment()
            // The content fragment is flagged as home before this host keeps it.
            contentFragment.isHomeFragment = true
            fragment.contentFragment = contentFragment
            return fragment
        }
    }
}
