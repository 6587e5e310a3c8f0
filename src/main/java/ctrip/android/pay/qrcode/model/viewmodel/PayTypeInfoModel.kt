/*
 * Holds merchant icons, a bank icon URL, a default card record ID and the bank card list; the two
 * lists start as null.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

/**
 * 信用卡信息的model
 */
class PayTypeInfoModel : ViewModel() {
    var merchantIcons : List<String>? = null
    var bankIconUrl = ""
    var defaultCardRecordID = ""
    var bankCardList: ArrayList<QRCardInfoModel>? = null
}
