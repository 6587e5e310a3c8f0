/*
 * Lets a tap on another view toggle the agreement switcher by passing the tap on to the switcher's
 * own click handling.
 */
package ctrip.android.pay.qrcode.view

import android.view.View
import ctrip.android.pay.foundation.view.component.SvgSwitcher

internal class AgreementSwitcherClickListener(private val switcher: SvgSwitcher) : View.OnClickListener{
    override fun onClick(v: View) {
        switcher.callOnClick()
    }
}
