/*
 * Packs a presenter class name, a cancelable flag and a nested data bundle into an argument
 * bundle, then shows it as a pay dialog or half-screen fragment on the given FragmentManager.
 * Callbacks are stored in the data bundle as a binder under "callback". The loading spinner and
 * the success toast both use the CustomLoadingProvider.viewKey tag. So showCustomLoading skips
 * while either one is attached, and dismissCustomLoading or the toast's callback removes whichever
 * fragment holds that tag. With a null manager, nothing is shown by any method.
 */
package ctrip.android.pay.business.dialog.util

import android.os.Bundle
import android.os.Parcel
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.PayCustomDialogFragment
import ctrip.android.pay.business.dialog.PayCustomHalfFragment
import ctrip.android.pay.business.dialog.loading.CustomLoadingProvider
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.foundation.binder.CallBackBinder
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent

object PayCustomDialogUtil {

    /**
     * Stores callBack as a CallBackBinder inside the caller's own data bundle, so that bundle is
     * changed in place. The fragment is then shown through PayHalfFragmentUtil instead of a direct
     * transaction.
     */
    fun addCustomHalfFragment(
        fragmentManager: FragmentManager?,
        data: Bundle,
        presenterName: String,
        isCancelable: Boolean,
        callBack: ResultCallback<Parcel, Void?>? = null
    ) {
        fragmentManager?.let {
            val arg = Bundle()
            callBack?.let {
                data.putBinder("callback", CallBackBinder(it))
            }
            arg.putString("className", presenterName)
            arg.putBoolean("isCancelable", isCancelable)
            arg.putBundle("data", data)
            val fragment = PayCustomHalfFragment.newInstance(arg)
            PayHalfFragmentUtil.go2HalfFragment(fragmentManager, fragment)
        }
    }

    /**
     * Uses the same bundle layout as addCustomHalfFragment, but adds PayCustomDialogFragment under
     * a fixed tag with no container view. commitAllowingStateLoss lets the add go through even
     * after the host has saved its state.
     */
    fun addCustomDialog(
        fragmentManager: FragmentManager?,
        data: Bundle,
        presenterName: String,
        isCancelable: Boolean,
        callBack: ResultCallback<Parcel, Void?>? = null
    ) {
        fragmentManager?.let {
            val arg = Bundle()
            callBack?.let {
                data.putBinder("callback", CallBackBinder(it))
            }
            arg.putString("className", presenterName)
            arg.putBoolean("isCancelable", isCancelable)
            arg.putBundle("data", data)
            val fragment = PayCustomDialogFragment.newInstance(arg)
            fragmentManager.beginTransaction()?.let {
                it.add(fragment, "TAG_DIALOG_PAY_CUSTOM")
                it.commitAllowingStateLoss()
            }
        }
    }

    fun showCustomLoading(
        fragmentManager: FragmentManager?,
        loadingText: String? = "正在支付"
    ) {
        // Returns early if the manager is missing or destroyed, or if a fragment with the loading
        // tag already exists. Repeated calls therefore leave only one loading fragment attached.
        if (fragmentManager == null || fragmentManager.isDestroyed ||
            fragmentManager.findFragmentByTag(
                CustomLoadingProvider.viewKey
            ) != null
        ) {
            return
        }
        val data = Bundle()
        data.also {
            it.putString("text", loadingText)
            // Uses the same provider as the success toast; only the text, type and icon values
            // differ between the two.
            it.putInt("type", 0)
            it.putInt("icon", R.raw.pay_take_spend_stage_loading)
        }
        val arg = Bundle()
        arg.also {
            it.putString("className", CustomLoadingProvider::class.java.name)
            // The loading fragment cannot be cancelled by the user and stays until it is removed
            // by tag.
            it.putBoolean("isCancelable", false)
            it.putBundle("data", data)
        }
        val fragment = PayCustomDialogFragment.newInstanceWithTheme(arg, false)
        fragmentManager.beginTransaction()?.let {
            it.add(fragment, CustomLoadingProvider.viewKey)
            it.commitAllowingStateLoss()
            // Runs the add at once, so a later findFragmentByTag check or dismiss call sees the
            // fragment right away.
            fragmentManager.executePendingTransactions()
        }
    }

    fun dismissCustomLoading(
        fragmentManager: FragmentManager?
    ) {
        if (fragmentManager != null && !fragmentManager.isDestroyed) {
            // Removal is by tag, so this also removes a success toast shown under the same tag.
            CtripFragmentExchangeController.removeFragment(fragmentManager,
                CustomLoadingProvider.viewKey
            )
        }
    }

    /**
     * Unlike showCustomLoading, this does not check for an existing fragment under the tag or for
     * a destroyed manager before adding.
     */
    fun showPaymentSuccessToast(
        fragmentManager: FragmentManager?,
        successText: String?,
        callback: CtripDialogHandleEvent?
    ) {
        val data = Bundle()
        data.also {
            it.putString("text", successText)
            it.putInt("type", 1)
            it.putInt("icon", R.raw.pay_idcard_select)
            it.putBinder("callback", CallBackBinder(object : ResultCallback<Parcel, Void?> {
                override fun onResult(result: Result<Parcel>?): Void? {
                    // When the binder fires, the fragment under the shared tag is removed before
                    // the caller's event runs.
                    CtripFragmentExchangeController.removeFragment(fragmentManager,
                        CustomLoadingProvider.viewKey
                    )
                    callback?.callBack()
                    return null
                }

            }))
        }
        val arg = Bundle()
        arg.also {
            it.putString("className", CustomLoadingProvider::class.java.name)
            it.putBoolean("isCancelable", false)
            it.putBundle("data", data)
        }
        val fragment = PayCustomDialogFragment.newInstanceWithTheme(arg, false)
        fragmentManager?.beginTransaction()?.let {
            it.add(fragment, CustomLoadingProvider.viewKey)
            it.commitAllowingStateLoss()
        }

        // Makes the toast's add run immediately instead of waiting for the next frame.
        fragmentManager?.executePendingTransactions()
    }
}
