/*
 * Flags for which bill address inputs are needed. Each one defaults to false.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

class BillAddressInputItemModel : ViewModel() {
    var isNeedZipCode = false
    var isNeedEmail = false
    var isNeedCountry = false
    var isNeedProvince = false
    var isNeedCity = false
    var isNeedAddress = false
}
