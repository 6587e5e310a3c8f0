/*
 * Two static wrappers over one view: start hands the view to Views.rotateView, and stop clears
 * whatever animation the view holds.
 */
package ctrip.android.pay.fastpay.utils

import android.view.View
import ctrip.android.pay.foundation.util.Views

/**
 * Starts and stops the spinning of a loading icon.
 */
object LoadingAnimationUtil {

    @JvmStatic
    fun startLoadingAnimation(view: View) {
        Views.rotateView(view)
    }

    @JvmStatic
    fun stopLoadingAnimation(view: View) {
        view.clearAnimation()
    }
}
