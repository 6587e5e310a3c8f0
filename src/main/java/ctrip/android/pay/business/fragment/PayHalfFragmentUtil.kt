/*
 * Routes payment pages either into a half-screen host or onto the full activity content, and lets
 * callers inspect, show, hide or tear down that host. The go2 methods check whether the
 * half-screen home fragment is present and not being removed. If it is, the target is added into
 * the host's content container with the pay animations. If not, a new home fragment wrapping the
 * target is added over android.R.id.content without animation. Any CacheBean is wrapped in a
 * CtripPageExchangeModel and merged into the fragment's arguments before its transaction is built.
 */
package ctrip.android.pay.business.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.base.component.CtripBaseFragment
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.StringUtil

object PayHalfFragmentUtil {
    /**
     * True only when a fragment with this tag exists and is added; a null manager or a missing tag
     * gives false.
     */
    fun isFragmentAdded(fragmentManager: FragmentManager?, tag: String): Boolean {
        return fragmentManager?.findFragmentByTag(tag)?.isAdded ?: false
    }

    fun isHalfHomeShowing(fragmentManager: FragmentManager?): Boolean {
        // A hidden but not removing host still counts as showing. For example, after
        // hideHalfHomeFragment, isVisible is false and isRemoving is false, so the result is true
        // and new pages go into the existing host instead of creating a second one.
        return getHalfHomeFragment(fragmentManager)?.run { isVisible || !isRemoving } ?: false
    }

    fun getHalfHomeFragment(fragmentManager: FragmentManager?): Fragment? {
        // Looks the host up by the fully qualified class name used as a tag; null when absent or
        // when the manager is null.
        return fragmentManager?.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
    }

    fun getTopHalfScreenFragment(fragmentManager: FragmentManager?): Fragment? {
        var halfHomeFragment: Fragment? = fragmentManager
            ?.findFragmentById(R.id.pay_halfscreen_content_fl) ?: return null
        // A fragment already being removed is treated as absent, so show, hide and type checks
        // never act on a departing page.
        if (halfHomeFragment?.isRemoving == true) {
            halfHomeFragment = null
        }
        return halfHomeFragment
    }

    fun getPayCardHalfFragmentShowing(fragmentManager: FragmentManager?): PayCardHalfFragment? {
        val fragment: Fragment? = getTopHalfScreenFragment(fragmentManager)
        // Null when the container is empty or holds a fragment of another type.
        return if (fragment is PayCardHalfFragment) fragment else null
    }


    fun go2HalfFragment(
            fragmentManager: FragmentManager?,
            fragment: PayBaseHalfScreenFragment
    ) {
        // Forwards with no view data and no callback.
        go2HalfFragment(fragmentManager, fragment, null, null)
    }

    fun go2FastPayHalfFragment(
            fragmentManager: FragmentManager,
            fragment: PayBaseHalfScreenFragment
    ) {
        go2FastPayHalfFragment(fragmentManager, fragment, null, null)
    }

    fun go2HalfFragment(
            fragmentManager: FragmentManager?,
            fragment: PayBaseHalfScreenFragment,
            targetViewData: CacheBean?
    ) {
        go2HalfFragment(fragmentManager, fragment, targetViewData, null)
    }

    fun go2FastPayHalfFragment(
            fragmentManager: FragmentManager,
            fragment: PayBaseHalfScreenFragment,
            targetViewData: CacheBean?
    ) {
        go2FastPayHalfFragment(fragmentManager, fragment, targetViewData, null)
    }

    fun go2FastPayHalfFragment(
            fragmentManager: FragmentManager,
            fragment: PayBaseHalfScreenFragment,
            targetViewData: CacheBean? = null,
            callback: CtripDialogHandleEvent? = null
    ) {
        PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
        // Same routing as go2HalfFragment, except that a newly created host gets showBackground
        // false instead of the default true.
        if (isHalfHomeShowing(fragmentManager)) {
            // The named argument keeps contentResId at its default, the half-screen container.
            go2NextFragment(fragmentManager, fragment, targetViewData = targetViewData)
        } else {
            go2HomeFragment(fragmentManager, targetViewData, fragment, callback, false)
        }
    }

    fun go2HalfFragment(
            fragmentManager: FragmentManager?,
            fragment: PayBaseHalfScreenFragment,
            targetViewData: CacheBean? = null,
            callback: CtripDialogHandleEvent? = null
    ) {
        PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
        if (isHalfHomeShowing(fragmentManager)) {
            go2NextFragment(fragmentManager, fragment, targetViewData = targetViewData)
        } else {
            go2HomeFragment(fragmentManager, targetViewData, fragment, callback)
        }
    }

    fun go2HomeFragment(
            fragmentManager: FragmentManager?,
            cacheBean: CacheBean?,
            fragment: PayBaseHalfScreenFragment,
            callback: CtripDialogHandleEvent? = null,
            isShowBackground: Boolean = true
    ) {
        // The target is handed to the new host rather than added here; the host gets the callback
        // and background flag before it is committed.
        val halfHomeFragment = PayHomeHalfScreenFragment.newInstance(fragment)
        callback?.run {
            halfHomeFragment.mCallBack = this
        }
        halfHomeFragment.showBackground = isShowBackground
        // The view data goes into the host's arguments, not the target's.
        go2FragmentWithoutAnimation(fragmentManager, halfHomeFragment, cacheBean)
        PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
    }

    fun go2Fragment(
            isFullPage: Boolean,
            fragmentManager: FragmentManager?,
            fragment: PayBaseHalfScreenFragment,
            targetViewData: CacheBean? = null,
            callback: CtripDialogHandleEvent? = null
    ) {
        if (isFullPage) {
            // Full-page targets skip the half-screen host entirely but still get the pay
            // animations through addFragment.
            go2NextFragment(fragmentManager, fragment, android.R.id.content, targetViewData)
        } else {
            go2HalfFragment(fragmentManager, fragment, targetViewData, callback)
        }
    }


    fun go2NextFragment(
            fragmentManager: FragmentManager?,
            fragment: PayBaseHalfScreenFragment,
            contentResId: Int = R.id.pay_halfscreen_content_fl,
            targetViewData: CacheBean? = null
    ) {
        PayLogUtil.payLogDevTrace("o_pay_goto_next_fragment", "fragment ${fragment.javaClass.simpleName}")
        // A null or blank custom tag falls back to addFragment's default tag, fragment.tagName.
        if (fragment.customTag().isNullOrBlank()) {
            addFragment(fragmentManager, fragment, contentResId, targetViewData)
        } else {
            addFragment(fragmentManager, fragment, contentResId, targetViewData, fragment.customTag())
        }
    }

    fun go2FragmentWithoutAnimation(
            fragmentManager: FragmentManager?,
            trargetFragment: CtripServiceFragment,
            targetViewData: CacheBean? = null
    ) {
        // Arguments must be merged before the add so they are present when the fragment is
        // created.
        setArguments(trargetFragment, targetViewData)
        // No back-stack entry and no animation; a null manager makes this a no-op.
        fragmentManager?.beginTransaction()?.apply {
            add(android.R.id.content, trargetFragment, trargetFragment.tagName)
            commitAllowingStateLoss()
        }
    }


    fun showHalfHomeFragment(fragmentManager: FragmentManager?) {
        fragmentManager?.run {
            val homeFragment = findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
            val topFragment = getTopHalfScreenFragment(this)
            // One transaction shows the host and its top page together; either one is skipped when
            // missing.
            beginTransaction().apply {
                homeFragment?.run { show(this) }
                topFragment?.run { show(this) }
                commitAllowingStateLoss()
            }
        }
    }

    fun hideHalfHomeFragment(fragmentManager: FragmentManager?) {
        fragmentManager?.run {
            val homeFragment = findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
            val topFragment = getTopHalfScreenFragment(this)
            // Mirrors showHalfHomeFragment, so a hidden sheet can later be restored with the same
            // top page.
            beginTransaction().apply {
                homeFragment?.run { hide(this) }
                topFragment?.run { hide(this) }
                commitAllowingStateLoss()
            }
        }
    }

    fun removeHalfScreenAllFragment(fragmentManager: FragmentManager?) {
        // Acts only when the tagged fragment really is a PayHomeHalfScreenFragment; otherwise
        // nothing happens.
        getHalfHomeFragment(fragmentManager)?.run {
            (this as? PayHomeHalfScreenFragment)?.run {
                removeAllFragment()
            }
        }
    }

    fun addFragment(
            fragmentManager: FragmentManager?,
            fragment: CtripBaseFragment,
            contentResId: Int = android.R.id.content,
            targetViewData: CacheBean? = null,
            tag: String? = fragment.tagName
    ) {
        // Arguments are set before the exchange controller receives the fragment, for the same
        // reason as in go2FragmentWithoutAnimation.
        setArguments(fragment, targetViewData)
        CtripFragmentExchangeController.addFragment(
                fragmentManager, fragment, contentResId, tag,
                R.anim.pay_fragment_in,
                R.anim.pay_fragment_out,
                R.anim.pay_fragment_close_in,
                R.anim.pay_fragment_close_out
        )
    }

    private fun setArguments(trargetFragment: Fragment, targetViewData: CacheBean?) {
        // Does nothing when no view data is given. Existing arguments are kept and only the
        // "CtripBaseExchangeModel" entry is added or overwritten through putAll.
        targetViewData?.run {
            val bundle = Bundle()
            val exchangeModel = CtripPageExchangeModel()
            exchangeModel.viewData = this
            bundle.putParcelable(
                    "CtripBaseExchangeModel",
                    exchangeModel as Parcelable
            )
            if (trargetFragment.arguments == null) {
                trargetFragment.arguments = bundle
            } else {
                trargetFragment.arguments?.putAll(bundle)
            }
        }
    }

    fun addContentFragment(supportFragmentManager: FragmentManager?,
                           targetFragment: PayBaseHalfScreenFragment?,
                           contentResId: Int = android.R.id.content,
                           targetViewData: CacheBean? = null) {
        targetFragment?.let {
            // Uses the custom tag unless StringUtil.emptyOrNull rejects it, in which case tagName
            // is used.
            val tag = if (StringUtil.emptyOrNull(targetFragment.customTag()))
                targetFragment.tagName else targetFragment.customTag()
            setArguments(targetFragment, targetViewData)
            supportFragmentManager?.beginTransaction()?.run {
                // Uses the standard open transition rather than the pay animation resources.
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                add(contentResId, targetFragment, tag)
                // The back-stack entry uses the same tag as the fragment, so popping it removes
                // this page.
                addToBackStack(tag)
                commitAllowingStateLoss()
            }
        }
    }

    fun removeFragment(fragmentManager: FragmentManager?, tartgetFragment: Fragment?) {
        if (fragmentManager != null && tartgetFragment != null) {
            (getHalfHomeFragment(fragmentManager) as? PayHomeHalfScreenFragment)?.run {
                val contentContainer = view
                        ?.findViewById<View?>(R.id.pay_halfscreen_content_fl) as? ViewGroup
                // When the container holds exactly one child view, the last page is closing, so
                // the host removes itself and the whole sheet goes away. With two stacked pages,
                // for example, childCount is 2 and only the target fragment is removed.
                if (contentContainer?.childCount == 1) {
                    removeFragment()
                } else {
                    CtripFragmentExchangeController.removeFragment(fragmentManager, tartgetFragment)
                }
            }
        }
    }
}
