/*
 * Pairs one selected card with a non-null request URL string.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

data class PaywayInfo(
    val requestURL: String,
    val selectCard: QRCardInfoModel
) : ViewModel()
