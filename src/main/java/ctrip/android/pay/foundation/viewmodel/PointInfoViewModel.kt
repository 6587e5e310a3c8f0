/*
 * Mutable view state for points: status, support and switch flags, the queried point data and an
 * ID.
 */
package ctrip.android.pay.foundation.viewmodel

import ctrip.android.pay.foundation.server.model.PointQueryInformationModel
import ctrip.business.ViewModel

class PointInfoViewModel : ViewModel() {
    @JvmField
    var pointStatus = 0

    @JvmField
    var pointSupported = false

    @JvmField
    var switchChecked = false

    @JvmField
    var bindIdRequired = true

    @JvmField
    var pointData: PointQueryInformationModel? = null

    @JvmField
    var pointID = "001"
}
