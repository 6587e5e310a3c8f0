/*
 * Callback for when the user picks a card from a list.
 */
package ctrip.android.pay.business.qrcode.listener

import ctrip.android.pay.foundation.server.model.QRCardInfoModel

interface SelectCardItemListener {
    fun onSelectItem(model: QRCardInfoModel)
}
