/*
 * Groups the selected card, the candidate card list and two non-null URL strings into one
 * view-model.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

data class PayWaysInfo(val requestURL: String,
                       val bankIconURL: String,
                       val selectCard: QRCardInfoModel,
                       val cards: ArrayList<QRCardInfoModel>) : ViewModel()
