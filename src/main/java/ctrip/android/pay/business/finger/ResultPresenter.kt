/*
 * Forwards the result icon, main and sub text, and the bottom button's text and click listener to
 * the bound PayLayoutHolder's content and bottom views. Every setter does nothing while no view is
 * bound or the targeted part is null.
 */
package ctrip.android.pay.business.finger

import android.view.View
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.host.PayLayoutHolder

class ResultPresenter : CommonPresenter<PayLayoutHolder>() {

    fun setResultIcon(@DrawableRes iconRes: Int) {
        getView()?.contentView?.setResultIcon(iconRes)
    }

    fun setResultText(text: CharSequence) {
        getView()?.contentView?.setResultText(text)
    }

    fun setBottomButton(text: String, listener: View.OnClickListener) {
        getView()?.bottomView?.setTextView(text)
        getView()?.bottomView?.setBottomClickListener(listener)
    }

    fun setSubResultText(sequence: CharSequence?) {
        getView()?.contentView?.setSubResultText(sequence)
    }
}
