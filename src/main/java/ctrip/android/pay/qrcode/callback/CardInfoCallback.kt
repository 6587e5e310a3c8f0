/*
 * Interface through which a single QRCardInfoModel is passed to its implementer.
 */
package ctrip.android.pay.qrcode.callback

import ctrip.android.pay.foundation.server.model.QRCardInfoModel

interface CardInfoCallback {

    fun onCardInfo(cardInfo: QRCardInfoModel)

}
