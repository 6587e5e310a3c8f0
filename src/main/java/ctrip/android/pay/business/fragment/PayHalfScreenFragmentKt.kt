/*
 * Top-level helpers that run a payment half-screen: a home container fragment is added to the
 * activity's content view, and later pages are stacked inside its content frame with pay
 * animations. The container is looked up by its class-name tag and the current page by the frame
 * id, and both are shown, hidden or removed in transactions committed with allowing state loss.
 * gotoHalfFragment and gotoHalfFragmentWithBackground either create the container with the page as
 * its first child or push the page into the existing frame. Before a page is added, an optional
 * CacheBean is wrapped and merged into that page's arguments.
 */
@file:JvmName("PayHalfScreenFragmentKt")

package ctrip.android.pay.business.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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

/**
 * Shows the container and its current page in one transaction. Either may be absent, and then only
 * the other is shown; with a null manager nothing happens.
 */
fun showHalfScreenFragments(fragmentManager: FragmentManager?) {
    if (fragmentManager != null) {
        var homeFragment: Fragment? = fragmentManager.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
        val contentFragment = findHalfScreenContentFragment(fragmentManager)
        val ft = fragmentManager.beginTransaction()
        if (homeFragment != null) {
            ft.show(homeFragment)
        }
        if (contentFragment != null) {
            ft.show(contentFragment)
        }
        ft.commitAllowingStateLoss()
    }
}

fun isFragmentAdded(fragmentManager: FragmentManager?, tag: String): Boolean {
    // Returns false when the manager is null, when no fragment has the tag, or when the fragment
    // is not added.
    return fragmentManager?.let { fragmentManager.findFragmentByTag(tag)?.isAdded } ?: false
}

/**
 * Mirrors showHalfScreenFragments. Hidden fragments stay attached, so isHalfScreenShowing still
 * returns true afterwards.
 */
fun hideHalfScreenFragments(fragmentManager: FragmentManager?) {
    if (fragmentManager != null) {
        val homeHalfScreenFragment: Fragment? = fragmentManager.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
        val contentFragment = findHalfScreenContentFragment(fragmentManager)
        val ft = fragmentManager.beginTransaction()
        if (homeHalfScreenFragment != null) {
            ft.hide(homeHalfScreenFragment)
        }
        if (contentFragment != null) {
            ft.hide(contentFragment)
        }
        ft.commitAllowingStateLoss()
    }
}

/**
 * Removal is left to the home fragment. Nothing happens if it is missing or is not a
 * PayHomeHalfScreenFragment.
 */
fun removeAllHalfScreenFragments(fragmentManager: FragmentManager?) {
    val fragment = findHomeHalfScreenFragment(fragmentManager)
    (fragment as? PayHomeHalfScreenFragment)?.let {
        it.removeAllFragment()
    }
}

fun findHalfScreenContentFragment(fragmentManager: FragmentManager?): Fragment? {
    return fragmentManager?.let {
        val fragment = fragmentManager.findFragmentById(R.id.pay_halfscreen_content_fl)
        // A page that is already being removed counts as absent, so callers never show, hide or
        // cast a fragment that is leaving.
        if (fragment != null && fragment.isRemoving) {
            return@let null
        }
        fragment
    }
}

fun findCardHalfFragment(fragmentManager: FragmentManager?): PayCardHalfFragment? {
    return findHalfScreenContentFragment(fragmentManager) as? PayCardHalfFragment
}

fun gotoNextFragment(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, rootViewId: Int = R.id.pay_halfscreen_content_fl, bean: CacheBean? = null) {
    PayLogUtil.payLogDevTrace("o_pay_goto_next_fragment", "fragment ${fragment.javaClass.simpleName}")

    // A non-blank customTag is used as the transaction tag. For null, empty or blank values the
    // fragment's tagName is used.
    val customTag = fragment.customTag()
    if (customTag.isNullOrBlank()) {
        addFragmentWithAnimations(fragmentManager, fragment, rootViewId, bean, fragment.tagName)
    } else {
        addFragmentWithAnimations(fragmentManager, fragment, rootViewId, bean, fragment.customTag())
    }
}

@JvmOverloads
fun gotoHalfFragment(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, bean: CacheBean? = null, callBack: CtripDialogHandleEvent? = null) {
    PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
    // When a container exists, the page is pushed into its content frame. Otherwise a new
    // container is created with this page inside and with no background.
    if (isHalfScreenShowing(fragmentManager)) {
        gotoNextFragment(fragmentManager, fragment, R.id.pay_halfscreen_content_fl, bean)
    } else {
        showHomeHalfScreenFragment(fragmentManager, bean, fragment, callBack, false)
    }
}

@JvmOverloads
fun gotoHalfFragmentWithBackground(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, bean: CacheBean? = null, callBack: CtripDialogHandleEvent? = null) {
    PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
    // Same decision as gotoHalfFragment, except that a newly created container has showBackground
    // set to true.
    if (isHalfScreenShowing(fragmentManager)) {
        gotoNextFragment(fragmentManager, fragment, R.id.pay_halfscreen_content_fl, bean)
    } else {
        showHomeHalfScreenFragment(fragmentManager, bean, fragment, callBack, true)
    }
}

fun showHomeHalfScreenFragment(fragmentManager: FragmentManager, bean: CacheBean?, fragment: PayBaseHalfScreenFragment, callBack: CtripDialogHandleEvent? = null, needBackground: Boolean = true) {
    // The page is handed to the container's factory. The callback is assigned only when it is
    // non-null, so the container's own default is not overwritten with null.
    PayHomeHalfScreenFragment.newInstance(fragment).apply {
        callBack?.let {
            this.mCallBack = it
        }
        showBackground = needBackground
    }.also {
        addFragmentToContent(fragmentManager, it, bean)
    }
    PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
}

fun addFragmentToContent(fragmentManager: FragmentManager, trargetFragment: CtripServiceFragment, bean: CacheBean?) {
    attachExchangeBean(trargetFragment, bean)
    val ft = fragmentManager.beginTransaction()
    // The fragment is added straight to the activity content view without animations or a
    // back-stack entry, under its tagName. For the home container, that tag is the one the finder
    // functions look up.
    ft.add(android.R.id.content, trargetFragment, trargetFragment.tagName)
    ft.commitAllowingStateLoss()
}

fun isHalfScreenShowing(fragmentManager: FragmentManager?): Boolean {
    val fragment = findHomeHalfScreenFragment(fragmentManager)
    // Hidden but still attached counts as showing. For example, after hideHalfScreenFragments,
    // isVisible is false and isRemoving is false, so the result is true. A visible fragment that
    // is being removed also counts.
    return fragment != null && (fragment.isVisible || !fragment.isRemoving)
}

fun findHomeHalfScreenFragment(fragmentManager: FragmentManager?): Fragment? {
    return fragmentManager?.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
}

fun addFragmentWithAnimations(fragmentManager: FragmentManager, fragment: CtripBaseFragment, rootViewId: Int = android.R.id.content, bean: CacheBean? = null, fragmentTag: String? = fragment.tagName) {
    attachExchangeBean(fragment, bean)
    // The pay in, out, close-in and close-out animations are passed to the controller, which adds
    // the fragment under the given root view and tag.
    CtripFragmentExchangeController.addFragment(fragmentManager, fragment, rootViewId, fragmentTag, R.anim.pay_fragment_in, R.anim.pay_fragment_out,
            R.anim.pay_fragment_close_in, R.anim.pay_fragment_close_out)
}

/**
 * 传递exchangeBean到fragment
 */
private fun attachExchangeBean(fragment: Fragment, bean: CacheBean?) {
    // A null bean leaves the arguments untouched.
    bean?.let {
        val bundle = Bundle()
        val exchangeModel = CtripPageExchangeModel()
        exchangeModel.viewData = bean
        bundle.putParcelable("CtripBaseExchangeModel", exchangeModel)
        // Existing arguments are merged rather than replaced, so their other keys survive and only
        // "CtripBaseExchangeModel" is overwritten.
        if (fragment.arguments == null) {
            fragment.arguments =  bundle
        } else {
            fragment.arguments?.putAll(bundle)
        }
    }
}

fun showFragmentWithBackStack(fragmentManager: FragmentManager?, fragment: PayBaseHalfScreenFragment?, rootViewId: Int, bean: CacheBean?) {
    if (fragment == null) return
    // The tag is chosen like in gotoNextFragment, but with StringUtil.emptyOrNull, so a blank
    // customTag is used as given.
    val fragmentTag = if (StringUtil.emptyOrNull(fragment.customTag())) {
        fragment.tagName
    } else {
        fragment.customTag()
    }
    // The bean is attached before the manager check, so the arguments change even when a null
    // manager makes the function return.
    attachExchangeBean(fragment, bean)
    val ft = fragmentManager?.beginTransaction() ?: return
    // Only an enter animation is set, so exit and pop transitions have none.
    ft.setCustomAnimations(R.anim.pay_anim_fragment_bottom_in, 0, 0, 0)
    ft.add(rootViewId, fragment, fragmentTag)
    // The back-stack entry uses the same name as the fragment tag, so it can be popped by that
    // name.
    ft.addToBackStack(fragmentTag)
    ft.commitAllowingStateLoss()
}

/**
 * 半屏容器中只剩一个fragment时交由homeFragment移除，否则直接移除当前fragment
 */
fun removeFragmentFromHalfScreen(fragmentManager: FragmentManager?, tartgetFragment: Fragment) {
    val homeFragment = findHomeHalfScreenFragment(fragmentManager) as? PayHomeHalfScreenFragment
    // Nothing happens when no home container is found.
    homeFragment?.let {
        val contentRoot = homeFragment.view?.findViewById<View>(R.id.pay_halfscreen_content_fl) as? ViewGroup
        // If the container's view is not created yet, the frame lookup yields null and only the
        // target is removed through the controller.
        if (contentRoot == null || contentRoot.childCount != 1) {
            CtripFragmentExchangeController.removeFragment(fragmentManager, tartgetFragment)
        } else {
            homeFragment.removeFragment()
        }
    }
}
