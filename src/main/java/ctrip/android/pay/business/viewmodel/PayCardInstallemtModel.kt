/*
 * Holds instalment rule text, the list of instalment options, and the currently selected option,
 * which starts null.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.business.ViewModel

class PayCardInstallemtModel : ViewModel() {
    var rule: String? = ""
    var installmentDetailsList = ArrayList<CardInstallmentDetailModel>()
    var selectedInstallmentDetail: CardInstallmentDetailModel? = null
}
