/*
 * Row model for a fast-pay discount list: a title, optional subtitle and logo, the discount data,
 * plus header and loading flags.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.business.ViewModel

data class FastPayDiscountViewModel(var title: CharSequence?) : ViewModel() {

    var isHeader: Boolean = false
    var subtitle: CharSequence? = null
    var logo: PayLogo = PayLogo()
    var discount: PDiscountInformationModel? = null
    var isLoading: Boolean = false
}
