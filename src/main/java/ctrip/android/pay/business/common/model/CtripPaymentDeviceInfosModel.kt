/*
 * Holds the device information read for payment plus the key GUID, both starting as empty
 * defaults.
 */
package ctrip.android.pay.business.common.model

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.business.ViewModel

class CtripPaymentDeviceInfosModel() : ViewModel() {
    var mPayDeviceInformationModel: PayDeviceInformationModel = PayDeviceInformationModel()
    var mKeyGUID: String = ""
}
