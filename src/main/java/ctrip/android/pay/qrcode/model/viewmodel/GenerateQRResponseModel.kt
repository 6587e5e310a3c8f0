/*
 * Server reply for QR code generation: result code and message, scan ID, code string, status,
 * discount tip, payment card info and switch settings.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.business.ViewModel

class GenerateQRResponseModel : ViewModel() {
    var resultCode = 0
    var resultMsg = ""
    var scanCodeId = ""
    var qrcode = ""
    var status = 0
    var discountTip: String? = null
    var payTypeInfoModel: PayTypeInfoModel? = PayTypeInfoModel()
    var switchInfo: SwitchInfo? = null

    /**
     * Resets to defaults, except that discountTip becomes "" rather than null and switchInfo is
     * left untouched.
     */
    override fun clean() {
        super.clean()
        resultCode = 0
        resultMsg = ""
        scanCodeId = ""
        qrcode = ""
        status = 0
        discountTip = ""
        payTypeInfoModel = PayTypeInfoModel()
    }
}
