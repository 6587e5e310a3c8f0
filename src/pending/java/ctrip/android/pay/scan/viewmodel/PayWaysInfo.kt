/*
 * Groups the scan-pay cards, the selected card and two URLs as a ViewModel.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

/**
 * All four fields are non-null.
 */
data class PayWaysInfo(val requestURL: String, val bankIconURL: String,
                       val selectCard: QRCardInfoModel, val cards: ArrayList<QRCardInfoModel>) : ViewModel()
