/*
 * Process-wide mutable state held in a companion object: a payment success info string that starts
 * empty and a shared list of scan code models.
 */
package ctrip.android.pay.business.qrcode.util

import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel

import java.util.ArrayList

class QRData {
    companion object {

        var paySuccessInfo: String = ""

        val scanCodeList : ArrayList<ScanCodeInfoModel> = ArrayList()
    }
}
