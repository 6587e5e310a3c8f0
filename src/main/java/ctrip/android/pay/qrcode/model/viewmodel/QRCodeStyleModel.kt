/*
 * Holds a style flag plus color resource IDs for title text and background, defaulting to the
 * black style.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.R
import ctrip.business.ViewModel

class QRCodeStyleModel : ViewModel() {

    var style: Int = QRCODE_BLACK_STYLE
    var titleTextColor: Int = R.color.color_666666
    /**
     * This resource comes from the fastpay R class, not the imported foundation R.
     */
    var bgResource: Int = ctrip.android.pay.fastpay.R.color.pay_color_f2f4f6

    companion object {
        const val QRCODE_BLACK_STYLE: Int = 1
        const val QRCODE_WHITE_STYLE: Int = 2
    }


}
