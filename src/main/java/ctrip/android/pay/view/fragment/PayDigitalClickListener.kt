package ctrip.android.pay.view.fragment

import android.view.View

/**
 * Shared stateless listener that intentionally does nothing when clicked.
 */
internal object PayDigitalClickListener : View.OnClickListener {

    // Swallows the click without any further action
    override fun onClick(view: View?) {
    }
}
