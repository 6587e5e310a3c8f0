/*
 * Helpers for showing bank card icons and looking up a card by id in a card list.
 */
package ctrip.android.pay.business.qrcode.util

import android.content.Context

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.foundation.server.model.QRCardInfoModel

import java.util.ArrayList

object QRCodeBankUtil {

    fun setBankLogo(context: Context, bankCode: String?, imageView: SVGImageView?, url: String, status: Int? = null) {
        if (imageView != null && url.isNotBlank()) {
            // If status has bit 2 set, the FLASH_TRAVEL logo key replaces bankCode. For example,
            // status 3 gives 3 and 2 = 2, so FLASH_TRAVEL is used, while status 4 gives 0, so
            // bankCode is used. Nothing is drawn when the view is null or url is blank.
            CardIconUtil.setBankCardIcon(context, CardIconUtil.getCardPayLogo(if (status != null && status and 2 == 2 ) {
                "FLASH_TRAVEL"} else {bankCode}, url), imageView)
        }

    }

    fun findQRCardInfoModelByCardRecordID(bankCardList : ArrayList<QRCardInfoModel>?, defaultCardRecordID: String?) : QRCardInfoModel? {
        // Returns the first match, or null if the list is null or nothing matches. A null id
        // matches an entry whose cardRecordID is null.
        return bankCardList?.firstOrNull { defaultCardRecordID == it.cardRecordID }
    }

    fun findQRCardInfoModelByCardInfoID(bankCardList : ArrayList<QRCardInfoModel>?, cardInfoId: String?) : QRCardInfoModel? {
        return bankCardList?.firstOrNull { cardInfoId == it.cardInfoId }
    }

}
