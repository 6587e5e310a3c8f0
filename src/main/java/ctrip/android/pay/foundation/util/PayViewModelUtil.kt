/*
 * Gets a ViewModel of the reified type from the owner's store and runs a setup block on it; the
 * extension overload passes its receiver as owner.
 */
package ctrip.android.pay.foundation.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object PayViewModelUtil {

    inline fun <reified T : ViewModel> getPayViewModel(
        owner: ViewModelStoreOwner,
        configLiveData: T.() -> Unit = {}
    ): T {
        val model = ViewModelProvider(owner)[T::class.java]
        // Runs on every call, even when the store already held this instance.
        model.configLiveData()
        return model
    }

    inline fun <reified T : ViewModel> ViewModelStoreOwner.getPaySelfViewModel(
        configLiveData: T.() -> Unit = {}
    ): T {
        return getPayViewModel(this, configLiveData)
    }
}
