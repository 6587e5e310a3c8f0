/*
 * Pairs a flag for finger pay in take-spend, false by default, with its touch-pay information.
 */
package ctrip.android.pay.business.common.model

import ctrip.android.pay.foundation.server.model.TouchPayInfoModel
import ctrip.business.ViewModel

/**
 * 就享花
 */
class PayTakeSpendInfoModel() : ViewModel() {
    var isTakeSpendUseFingerPay: Boolean = false
    var takeSpendTouchPayInfoModel: TouchPayInfoModel = TouchPayInfoModel()
}
