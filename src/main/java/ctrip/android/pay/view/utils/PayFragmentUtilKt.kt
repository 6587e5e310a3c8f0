/*
 * Routes payment panels through a half-screen host, which is a home fragment found by its
 * class-name tag. The host's container R.id.pay_halfscreen_content_fl holds the current panel.
 * Show calls first check whether the host is present: if it is not, they add a new host that wraps
 * the panel; if it is, they add the panel into the container through PayFragmentHelper. Choice and
 * passport panels can be put behind a success result page, so their display step runs only once
 * that page is confirmed. Other helpers open the password input, look up the current content panel
 * while ignoring one being removed, and show or hide the host and panel together in one
 * transaction.
 */
@file:JvmName("PayFragmentUtilKt")

package ctrip.android.pay.view.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.finger.FingerOpenPresenter
import ctrip.android.pay.business.finger.PwdFingerOpenDelegate
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.fragment.PayHomeHalfScreenFragment
import ctrip.android.pay.business.fragment.ResultFlowFragment
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.RiskSubtypeCallback
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputView
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment
import ctrip.android.pay.business.risk.verify.pwd.passwordview.PasswordFragmentController
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.discount.PasswordGuidePresenter
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.light.R as LightR
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 是否被负一屏Fragment占据，true是被其他Fragment占据，false没有被其他Fragment占据
 */
fun isHomeFragmentVisible(manager: FragmentManager?): Boolean {
    val fragment = findHomeFragment(manager)
    // True when the host exists and is either visible or not being removed. A hidden host that is
    // still attached therefore counts as present, and new panels go into its container instead of
    // opening a second host.
    return fragment != null && (fragment.isVisible || !fragment.isRemoving)
}

/**
 * 找负一屏Fragment
 */
fun findHomeFragment(manager: FragmentManager?): Fragment? {
    // The host is added under its class name as tag, so this lookup matches that host; a null
    // manager yields null.
    return manager?.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
}

fun showHomeFragment(fragmentManager: FragmentManager, bean: CacheBean?, halfFragment: PayBaseHalfScreenFragment, callback: CtripDialogHandleEvent? = null){
    // The host is created already wrapping the first panel, so the panel needs no separate add.
    val fragment = PayHomeHalfScreenFragment.newInstance(halfFragment)
    callback?.let {
        // Set only when a callback is given; otherwise mCallBack stays as newInstance left it.
        fragment.mCallBack = callback
    }
    PayFragmentHelper.addServiceFragment(fragmentManager, fragment, bean)
    PayLogUtil.payLogDevTrace("o_pay_goto_home_fragment", "fragment ${halfFragment.javaClass.simpleName}")
}

@JvmOverloads
fun showHalfFragment(manager: FragmentManager?, fragment: PayBaseHalfScreenFragment, bean: CacheBean? = null) {
    PayLogUtil.payLogDevTrace("o_pay_goto_half_fragment", "fragment ${fragment.javaClass.simpleName}")
    // A null manager makes this a no-op apart from the trace log above.
    manager?.let {
        // If the host is present, the panel is stacked as the next one in the content container;
        // if it is absent, a host is opened with the panel inside.
        if (isHomeFragmentVisible(it)) {
            showNextFragment(it, fragment, R.id.pay_halfscreen_content_fl, bean)
        } else {
            showHomeFragment(it, bean, fragment)
        }
    }
}

fun showHalfFragmentInContent(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, bean: CacheBean?) {
    if (isHomeFragmentVisible(fragmentManager)) {
        // Unlike showHalfFragment, this uses addFragment rather than addNextFragment and writes no
        // trace log.
        PayFragmentHelper.addFragment(fragmentManager, fragment, R.id.pay_halfscreen_content_fl, bean)
    } else {
        showHomeFragment(fragmentManager, bean, fragment)
    }
}

fun showNextFragment(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, id: Int = R.id.pay_halfscreen_content_fl, bean: CacheBean? = null) {
    PayLogUtil.payLogDevTrace("o_pay_goto_next_fragment", "fragment ${fragment.javaClass.simpleName}")
    PayFragmentHelper.addNextFragment(fragmentManager, fragment, id, bean)
}

/**
 * 显示密码输入框，context或callback为空时不显示
 */
fun showPasswordView(context: Context?, title: String = getString(LightR.string.pay_password_title), cacheBean: CacheBean?, callback: IPayPasswordCallback?, cancelable: Boolean = true, type: Int = 0, extra: String? = null): PasswordFragmentController? {
    var controller: PasswordFragmentController? = null
    // Both context and callback must be non-null; otherwise no view is built and null is returned,
    // so callers must handle a null controller.
    if (context != null && callback != null) {
        controller = PasswordFragmentController(PasswordInputView(context))
        controller.showPasswordFragment(context, title, cacheBean, callback, cancelable, type, extra)
    }
    return controller
}

/**
 * 显示设置密码框，输入节点为from，context为空时不显示。For the password check (from 0) the flag says the
 * page is shown on its own, over its background (PasswordDialogController: no half screen is open).
 */
fun Context?.createPasswordView(title: String, cacheBean: CacheBean?, callback: IPayPasswordCallback?, hasChangeEntranceButton: Boolean = false, from: Int = 0, changeEntranceButtonText: String? = null): PasswordFragmentController? {
    // Maps the arguments onto showPasswordView: from becomes type and the button text becomes
    // extra. Cancelable is true only when from is 0 and the button flag is set; for example, from
    // 1 with the flag true gives cancelable false.
    return showPasswordView(this, title, cacheBean, callback, from == 0 && hasChangeEntranceButton, from, changeEntranceButtonText)
}

/**
 * 显示风控验证面板
 */
fun showRiskVerifyFragment(manager: FragmentManager?, cacheBean: PaymentState, callback: RiskSubtypeCallback, forceShow: Boolean) {
    manager?.let {
        // Both the request info and the subtype info are derived from the same payment state.
        val fragmentPair: Pair<RiskSubmitRequestInfo, RiskSubtypeInfo> = RiskPairUtil.createRiskPair(cacheBean)
        // The last argument is true when no host is present or when the caller forces it.
        val fragment = VerifyFragmentUtils.createRiskVerifyFragment(fragmentPair.first, fragmentPair.second, callback, !isHomeFragmentVisible(it) || forceShow)

        showHalfFragment(it, fragment)
    }
}

fun showPayChoiceFragment(manager: FragmentManager?, cacheBean: CacheBean?, callback: PayForChoiceFragment.OperationCallback, forceShow: Boolean): Boolean {
    manager?.let {
        // Deferred so it can run either at once or after the success page is confirmed; it checks
        // the host state at the moment it runs, not when it was built.
        val display = {
            val fragment: PayForChoiceFragment = PayForChoiceFragment.newInstance(PayForChoiceFragment.getType(), callback)
            val presenter = PasswordGuidePresenter(fragment, cacheBean as? PaymentState, callback)
            fragment.setPresenter(presenter)
            if (!isHomeFragmentVisible(it)) {
                //注册callback
                showHomeFragment(it, cacheBean, fragment, CtripDialogHandleEvent {
                    // Back on the newly opened host is routed to the caller's onBack with this
                    // panel.
                    callback.onBack(fragment)
                })
            } else {
                showNextFragment(it, fragment, R.id.pay_halfscreen_content_fl, cacheBean)
                //注册callback
                (findHomeFragment(it) as? PayHomeHalfScreenFragment)?.run {
                    // The existing host's back handler is replaced, so back now reaches this
                    // panel's callback instead of any earlier one.
                    mCallBack = CtripDialogHandleEvent{ callback.onBack(fragment) }
                }
            }
        }
        // 需要时先展示成功结果，确认后再展示选择面板
        if (forceShow) {
            // The success page is shown first, and display runs only from its confirm; back on
            // that page does nothing.
            showResultSuccess(it, object : ResultCallback<Void, Void> {
                override fun onResult(result: Result<Void>?): Void? {
                    display()
                    return null
                }
            })
        } else {
            display()
        }
        // Returns true as soon as a manager exists, even while display is still waiting on
        // confirmation.
        return true
    }
    return false
}

fun showPassportFragment(manager: FragmentManager?, cacheBean: CacheBean?, callback: PayForChoiceFragment.OperationCallback, forceShow: Boolean): Boolean {
    // Returns false only when display runs directly and the manager is null.
    val display = {
        if (manager == null) {
            false
        } else {
            // Type 0 here, unlike showPayChoiceFragment, which uses PayForChoiceFragment.getType().
            val fragment: PayForChoiceFragment = PayForChoiceFragment.newInstance(0, callback)
            val payCacheBean = cacheBean as? PaymentState
            // Walks the verify info chain; a null link anywhere gives a null password.
            val password = payCacheBean?.userVerifyInfo?.payUserVerifyModel?.passportInformationModel?.password
            // 没有证件密码时使用礼品卡的密码
            val pwd = if (password.isNullOrEmpty()) {
                // Used when the passport password is null or empty; if this is null too, the
                // delegate receives an empty string.
                payCacheBean?.giftCardPage?.travelMoneyOfPassword
            } else {
                password
            }
            val passwordDelegate = PwdFingerOpenDelegate(fragment, payCacheBean, pwd ?: "")
            fragment.setPresenter(FingerOpenPresenter(passwordDelegate))
            // Added straight into the content container when a host is present, otherwise opened
            // in a new host.
            showHalfFragmentInContent(manager, fragment, cacheBean)
            true
        }
    }
    return if (forceShow) {
        showResultSuccess(manager, object : ResultCallback<Void, Void> {
            override fun onResult(result: Result<Void>?): Void? {
                display()
                return null
            }
        })
        // Reports true without checking the manager; showResultSuccess does nothing for a null
        // manager.
        true
    } else {
        display()
    }
}

fun showResultSuccess(manager: FragmentManager?, callback: ResultCallback<Void, Void>?) {
    manager?.let {
        // Only confirm is passed on to the caller, with a null result; back is ignored.
        val operationCallback = object : PayForChoiceFragment.OperationCallback {
            override fun onConfirm(fragment: Fragment) {
                callback?.onResult(null)
            }

            override fun onBack(fragment: Fragment) {
                //No Op
            }
        }
        // Shown through showHalfFragment, so it joins an open host or opens a new one.
        showHalfFragment(it, ResultFlowFragment.create(2, R.drawable.pay_icon_operate_result_oval_ripple, getString(LightR.string.pay_success), null, operationCallback))
    }
}

/**
 * 密码键盘是否覆盖到了view
 */
fun isKeyboardCovering(clickView: View, clickPanel: ViewGroup, keyboardHeight: Int): Boolean{
    // Only direct children are measured, because bottom is relative to the parent; any other view
    // counts as not covered.
    if (clickView.parent != clickPanel){
        return false
    }
    val btm = clickView.bottom
    val parentHeight = clickPanel.height
    Log.e("keyboardCovered", "btm:$btm, parentHeight:$parentHeight, parentHeight - btm :${parentHeight - btm}, keyboardHeight:$keyboardHeight")
    // Covered when the keyboard is taller than the gap below the view. For example, a panel height
    // of 1000 and a bottom of 700 leave a gap of 300, so a 400 keyboard covers the view and a 300
    // one does not.
    return keyboardHeight > (parentHeight - btm)
}

/**
 * 是否是密码面板
 */
fun isPasswordFragmentVisible(manager: FragmentManager?): Boolean?{
    val fragment: Fragment? = findContentFragment(manager)
    // Any other content panel, or none, gives false; the result is never null despite the nullable
    // type.
    if (fragment is PayPasswordFragment) {
        return fragment.isVisible && !fragment.isRemoving
    }

    return false
}

fun findCardHalfFragment(manager: FragmentManager?): PayCardHalfFragment? {
    val card = findContentFragment(manager)
    // Null unless the current, non-removing content panel is a card panel.
    if (card is PayCardHalfFragment) {
        return card
    }
    return null
}

fun findContentFragment(manager: FragmentManager?): Fragment?{
    var fragment: Fragment?  = manager?.findFragmentById(R.id.pay_halfscreen_content_fl)
    //这里排查Fragment是不是正在被删除中
    if (fragment != null && fragment.isRemoving) {
        // A panel in the middle of removal is treated as absent, so callers do not act on it
        // during its exit.
        fragment = null
    }
    return fragment
}

fun removeAllHomeFragments(manager: FragmentManager?){
    val home = findHomeFragment(manager)
    // The type check also rejects a null result, so a missing host makes this a no-op.
    if (home is PayHomeHalfScreenFragment){
        home.removeAllFragment()
    }
}

fun getHalfScreenHeight(activity: Activity?) : Int {
    val contentView = activity?.findViewById<View>(android.R.id.content)
    val contentViewHeight = contentView?.height ?: 0
    // Half the content view height, truncated; for example, 1001 px gives 500, and a null activity
    // or an unmeasured view gives 0.
    return (contentViewHeight * 0.5f).toInt()
}

fun showFragments(fragmentManager: FragmentManager?) {
    if (fragmentManager != null) {
        // Host and panel are shown in one transaction so they appear together; a panel being
        // removed is skipped by findContentFragment.
        val transaction = fragmentManager.beginTransaction()
        val homeFragment = fragmentManager.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
        homeFragment?.let{
            transaction.show(it)
        }
        val contentFragment: Fragment? = findContentFragment(fragmentManager)
        contentFragment?.let{
            transaction.show(it)
        }
        // Allowing state loss lets this run after onSaveInstanceState without throwing, though the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}

fun hideFragments(fragmentManager: FragmentManager?) {
    if (fragmentManager != null) {
        val transaction = fragmentManager.beginTransaction()
        val homeFragment = fragmentManager.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name)
        homeFragment?.let{
            transaction.hide(it)
        }
        val contentFragment: Fragment? = findContentFragment(fragmentManager)
        contentFragment?.let{
            transaction.hide(it)
        }
        // Mirrors showFragments, hiding host and panel in one transaction committed with state
        // loss allowed.
        transaction.commitAllowingStateLoss()
    }
}
