/*
 * Receives a PayDeviceInformationModel, which may be null, from whatever gathers device
 * information.
 */
package ctrip.android.pay.qrcode.callback

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel

interface DeviceInfoCallback {

    fun onDeviceInformation(devicemodel: PayDeviceInformationModel?)
}
