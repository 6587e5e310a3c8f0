/*
 * Builds and shows PayCustomDialogFragment instances by packing a presenter class name, a
 * cancelable flag and a nested "data" Bundle into the fragment's arguments. Each fragment is then
 * added through a transaction under a fixed tag. Loading and combine dialogs use the transparent
 * theme and are never cancelable, while the generic custom dialog uses the default theme.
 * Callbacks travel as a CallBackBinder inside the data Bundle, so the presenter, not the fragment,
 * decides when to invoke them. Dismissal works by tag, so each kind of dialog is found again
 * through the same viewKey it was added under.
 */
package ctrip.android.pay.business.dialog.helper

import android.os.Bundle
import android.os.Parcel
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.PayCustomDialogFragment
import ctrip.android.pay.business.dialog.combine.CombineLoadingProvider
import ctrip.android.pay.business.dialog.loading.CustomLoadingProvider
import ctrip.android.pay.foundation.binder.CallBackBinder
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent

object PayDialogs {

    /**
     * 显示自定义的dialog
     *
     * @param data  客户自定义参数
     * @param presenterName presenter的类名
     * @param isCancelable  是否可以取消
     */
    @JvmStatic
    fun showCustomDialog(
        fragmentManager: FragmentManager, data: Bundle, presenterName: String, isCancelable: Boolean,
        callback: ResultCallback<Parcel, Void?>? = null
    ) {
        val bundle = Bundle()
        // The binder goes into the caller's data Bundle before that Bundle is nested, so the
        // presenter reads it under "callback" in setBundleData; the caller's Bundle is changed in
        // place.
        callback?.run { data.putBinder("callback", CallBackBinder(this)) }
        bundle.putString("className", presenterName)
        bundle.putBoolean("isCancelable", isCancelable)
        bundle.putBundle("data", data)
        val fragmentProvider = PayCustomDialogFragment.newInstance(bundle)
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(fragmentProvider, PayCustomDialogFragment.TAG_DIALOG_PAY_CUSTOM)
        // commitAllowingStateLoss lets the add go ahead even after the host's state has been
        // saved, at the cost of the dialog not being restored with that state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun showLoadingDialog(manager: FragmentManager?, text: String?) {
        // Skips when a loading dialog is already present under the same tag, so repeated calls do
        // not stack dialogs. A null or destroyed manager fails this check and adds nothing
        // below.
        if (manager != null && !manager.isDestroyed && manager.findFragmentByTag(CustomLoadingProvider.viewKey) == null) {
            val bundle = Bundle()
            bundle.putString("text", text)
            // CustomLoadingProvider reads the "type" and "icon" values;
            // showLoadingDialogWithCallback sends type 1 with a different icon.
            bundle.putInt("type", 0)
            bundle.putInt("icon", R.drawable.pay_take_spend_stage_loading)
            val fragmentBundle = Bundle()
            fragmentBundle.putString("className", CustomLoadingProvider::class.java.name)
            fragmentBundle.putBoolean("isCancelable", false)
            fragmentBundle.putBundle("data", bundle)
            val fragmentProvider: DialogFragment = PayCustomDialogFragment.newInstanceWithTheme(fragmentBundle, false)
            val fragmentTransaction = if (manager != null) manager.beginTransaction() else null
            fragmentTransaction?.add(fragmentProvider, CustomLoadingProvider.viewKey)
            fragmentTransaction?.commitAllowingStateLoss()
            // Runs the add at once, so a second call finds the fragment by tag and skips, and an
            // immediate dismiss can remove it.
            manager?.executePendingTransactions()
        }
    }

    @JvmStatic
    fun dismissLoadingDialog(manager: FragmentManager?) {
        if (manager != null && !manager.isDestroyed) {
            CtripFragmentExchangeController.removeFragment(manager, CustomLoadingProvider.viewKey)
        }
    }

    @JvmStatic
    fun showLoadingDialogWithCallback(manager: FragmentManager?, text: String?, callback: CtripDialogHandleEvent?) {
        val bundle = Bundle()
        bundle.putString("text", text)
        bundle.putInt("type", 1)
        bundle.putInt("icon", R.drawable.pay_idcard_select)
        val fragmentBundle = Bundle()
        // When the presenter fires this binder, the dialog is removed by tag first and the
        // caller's callBack runs after it; this method makes no existing-tag check before adding.
        bundle.putBinder("callback", CallBackBinder(object : ResultCallback<Parcel, Void?> {
            override fun onResult(result: Result<Parcel>?): Void? {
                CtripFragmentExchangeController.removeFragment(manager, CustomLoadingProvider.viewKey)
                callback?.callBack()
                return null
            }
        }))
        fragmentBundle.putString("className", CustomLoadingProvider::class.java.name)
        fragmentBundle.putBoolean("isCancelable", false)
        fragmentBundle.putBundle("data", bundle)
        val fragmentProvider: DialogFragment = PayCustomDialogFragment.newInstanceWithTheme(fragmentBundle, false)
        val fragmentTransaction = if (manager != null) manager.beginTransaction() else null
        fragmentTransaction?.add(fragmentProvider, CustomLoadingProvider.viewKey)
        fragmentTransaction?.commitAllowingStateLoss()
        manager?.executePendingTransactions()
    }

    @JvmStatic
    fun dismissCombineDialog(manager: FragmentManager?) {
        // Pairs with showCombineDialog through CombineLoadingProvider.viewKey; unlike
        // dismissLoadingDialog, it makes no null or destroyed check here.
        CtripFragmentExchangeController.removeFragment(manager, CombineLoadingProvider.viewKey)
    }

    @JvmStatic
    fun showCombineDialog(manager: FragmentManager?, type: Int) {
        val bundle = Bundle()
        // The caller's type is passed through unchanged for CombineLoadingProvider to interpret.
        bundle.putInt("type", type)
        val fragmentBundle = Bundle()
        fragmentBundle.putString("className", CombineLoadingProvider::class.java.name)
        fragmentBundle.putBoolean("isCancelable", false)
        fragmentBundle.putBundle("data", bundle)
        val fragmentProvider: DialogFragment = PayCustomDialogFragment.newInstanceWithTheme(fragmentBundle, false)
        val fragmentTransaction = if (manager != null) manager.beginTransaction() else null
        fragmentTransaction?.add(fragmentProvider, CombineLoadingProvider.viewKey)
        fragmentTransaction?.commitAllowingStateLoss()
        manager?.executePendingTransactions()
    }
}
