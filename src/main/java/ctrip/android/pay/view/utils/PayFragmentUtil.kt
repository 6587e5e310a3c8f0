/*
 * Exposes two top-level helpers as static methods that forward unchanged.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment

/**
 * The half-screen page helpers under the name their Java and Kotlin callers use.
 */
object PayFragmentUtil {

    @JvmStatic
    fun showFragment(fragmentManager: FragmentManager?, fragment: PayBaseHalfScreenFragment) {
        showHalfFragment(fragmentManager, fragment)
    }

    @JvmStatic
    fun removeAllHomeFragments(fragmentManager: FragmentManager?) {
        // The full name calls the top-level function instead of this same-named member, which
        // would call itself forever.
        ctrip.android.pay.view.utils.removeAllHomeFragments(fragmentManager)
    }
}
