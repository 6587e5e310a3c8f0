/*
 * Contract for opening a CtripServiceFragment tied to a discount view and its PayDiscountDisplay
 * data, all nullable.
 */
package ctrip.android.pay.view.callback

import android.view.View
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.base.component.CtripServiceFragment

interface DiscountFragmentLauncher {
    fun showDiscountFragment (fragment: CtripServiceFragment?, discountView: View?, info: PayDiscountDisplay?)
}
