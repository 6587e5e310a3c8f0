/*
 * Pairs a finger-pay flag, false by default, with the passport information for one verification
 * upload.
 */
package ctrip.android.pay.business.common.model

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.business.ViewModel

class PayUploadUserVerifyModel() : ViewModel() {
    var isUseFingerPay: Boolean = false
    var passportInformationModel: PassportInformationModel = PassportInformationModel()
}
