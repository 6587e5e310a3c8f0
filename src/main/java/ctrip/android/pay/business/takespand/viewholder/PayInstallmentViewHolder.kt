/*
 * Builds a PayInstallmentView inside a caller-supplied FrameLayout as soon as the holder is
 * constructed, replacing whatever that container held and making it visible. Creation only happens
 * when the container, activity and context are all non-null; otherwise payInstallmentView stays
 * null, so callers must null-check it before use.
 */
package ctrip.android.pay.business.takespand.viewholder

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import ctrip.android.pay.business.takespand.view.PayInstallmentView
import ctrip.android.pay.business.utils.UIUtils
import ctrip.android.pay.foundation.data.PayDataStore

class PayInstallmentViewHolder(
    private val payOuterInstallmentView: FrameLayout?, private val isTakeSpend: Boolean,
    val context: Context?, val activity: Activity?, private val isNeedCheck: Boolean = true
) {
    var payInstallmentView: PayInstallmentView? = null
        private set

    init {
        createPayInstallmentView()
    }

    private fun createPayInstallmentView() {
        if (payOuterInstallmentView != null && activity != null && context != null) {
            payOuterInstallmentView.removeAllViews()
            payInstallmentView = PayInstallmentView(context, isTakeSpend)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            payOuterInstallmentView.addView(payInstallmentView, layoutParams)
            payOuterInstallmentView.visibility = FrameLayout.VISIBLE
            if (isNeedCheck) {
                // Stores under IS_NEED_SMALL_SCREEN_FIT whether the screen height is at most 667;
                // when isNeedCheck is false, any flag already in PayDataStore is left unchanged.
                PayDataStore.putValue("IS_NEED_SMALL_SCREEN_FIT", UIUtils.getSreenHeight(activity) <= 667)
            }
            payInstallmentView?.takeSpendGridView?.initLayoutManager()
        }
    }
}
