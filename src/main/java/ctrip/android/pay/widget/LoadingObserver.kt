/*
 * Forwards each Boolean value from an observed LiveData into the given layout's isLoading flag.
 */
package ctrip.android.pay.widget

import androidx.lifecycle.Observer

internal class LoadingObserver(private val layout:PayLinearLayout) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        onLoadingChanged(it)
    }
    fun onLoadingChanged(it: Boolean) {
        layout.isLoading=it
    }
}
