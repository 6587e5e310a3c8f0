/*
 * Row model pairing a title and logo with an untyped payment object and new-card flag.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.business.ViewModel

data class FastPayTypeOfDiscountViewModel(var title: CharSequence?) : ViewModel() {

    var payModel: Any? = null
    var logo: PayLogo = PayLogo()
    var isNewCard = false
}
