/*
 * Holds verify-screen state; since only isSupportFinger is a constructor field, equals, hashCode
 * and copy ignore the description, token and order info declared in the body.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class VerifyViewData(
    var isSupportFinger: Boolean
): ViewModel() {
    var descriptionText = ""
    var fingerToken: String? = ""
    var orderInfo = QROrderInfoModel()
}
