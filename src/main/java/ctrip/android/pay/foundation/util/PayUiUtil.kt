/*
 * Shows a caller-supplied view as a custom dialog through CtripDialogManager, hosted either by a
 * CtripBaseActivity or by a fragment's activity. The two shorter overloads fill in defaults and
 * delegate to the full one: the first passes no stop or cancel callbacks, and the second fixes a
 * transparent status bar. The full overload resolves the fragment manager and the activity, then
 * builds a CUSTOMER dialog model from the flags. It packs the view and callbacks into a callback
 * container for the manager.
 */
package ctrip.android.pay.foundation.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.base.component.dialog.CtripDialogCallBackContainer
import ctrip.base.component.dialog.CtripDialogExchangeModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.base.component.dialog.CtripDialogManager
import ctrip.base.component.dialog.CtripDialogType

fun showCustomDialog(fragment: Fragment?, activity: CtripBaseActivity?, customView: View?, tag: String, isSpaceable: Boolean, isBackable: Boolean) {
    showCustomDialog(fragment, activity, customView, tag, isSpaceable, isBackable, null, null)
}

fun showCustomDialog(fragment: Fragment?, activity: CtripBaseActivity?, customView: View?, tag: String, isSpaceable: Boolean, isBackable: Boolean, onStopCallBack: CtripDialogHandleEvent?, onCancelCallBack: CtripDialogHandleEvent?, onDismissCallback: CtripDialogHandleEvent? = null) {
    showCustomDialog(fragment, activity, customView, tag, isSpaceable, isBackable, onStopCallBack, onCancelCallBack, true, onDismissCallback)
}

fun showCustomDialog(fragment: Fragment?, activity: CtripBaseActivity?, customView: View?, tag: String, isSpaceable: Boolean, isBackable: Boolean, onStopCallBack: CtripDialogHandleEvent?, onCancelCallBack: CtripDialogHandleEvent?, statusBarTransparent: Boolean, onDismissCallback: CtripDialogHandleEvent?) {
    // Nothing is shown when there is no view, or no host to attach it to.
    if (customView == null) return
    if (fragment == null && activity == null) return
    val ctripActivity: CtripBaseActivity?
    val manager: FragmentManager
    // When both hosts are given, the activity and its support fragment manager are used; the
    // fragment is still passed to the dialog manager below.
    if (activity == null) {
        ctripActivity = fragment?.activity as CtripBaseActivity
        manager = fragment?.fragmentManager!!
    } else {
        manager = activity.supportFragmentManager

        ctripActivity = activity
    }
    // The dialog is shown only if the activity exists and is not finishing; a null activity makes
    // the comparison false and skips it.
    if (ctripActivity?.isFinishing == false) {
        val dialogBuilder = CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, tag)
                .setSpaceable(isSpaceable)
                .setBackable(isBackable)
                .setStatusBarTransparent(statusBarTransparent)
        val dialogModel = dialogBuilder.creat()
        // The container carries the view and all three callbacks to the dialog manager, and any of
        // the callbacks may be null.
        val callback = CtripDialogCallBackContainer()
        callback.customView = customView
        callback.onStopCallBack = onStopCallBack
        callback.onCancelCallBack = onCancelCallBack
        callback.dismissCallBack = onDismissCallback
        CtripDialogManager.showDialogFragment(manager, dialogModel, callback, fragment, ctripActivity)
    }
}
