/*
 * Process-wide, in-memory store of scanned-code records and one current string, kept in the
 * companion.
 */
package ctrip.android.pay.qrcode.helper

import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel

import java.util.ArrayList

class QRCodeScanHistory {

    companion object {
        val scanCodeHistory = ArrayList<ScanCodeInfoModel>()
        var currentValue = ""
    }

}
