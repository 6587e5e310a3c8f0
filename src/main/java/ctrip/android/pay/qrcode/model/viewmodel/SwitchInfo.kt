/*
 * Holds one nullable switch string that fastjson binds to the JSON key QrCodeScan.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import com.alibaba.fastjson.annotation.JSONField
import ctrip.business.ViewModel

class SwitchInfo : ViewModel() {
    @JSONField(name = "QrCodeScan")
    var qrCodeScan: String? = null
}
