/*
 * Helpers that bind a card's logo into an SVG view and find a card in a list by record id or info
 * id.
 */
package ctrip.android.pay.qrcode.helper

import android.content.Context

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.foundation.server.model.QRCardInfoModel

fun loadQrCodeImage(
    context: Context,
    logoCode: String?,
    view: SVGImageView?,
    url: String,
    cardFlag: Int?
) {
    view?.run {
        if (url.isNullOrBlank()) return
        // Bit value 2 of cardFlag overrides logoCode: cardFlag 3 gives 3 and 2 = 2, so
        // FLASH_TRAVEL is used, while cardFlag 1 keeps logoCode.
        PayLogoHelper.bindLogo(context,
            PayLogoHelper.createLogo(
                // 标记位 2 表示使用 FLASH_TRAVEL 图标
                if (cardFlag != null && (cardFlag and 2) == 2) {
                    "FLASH_TRAVEL"
                } else {
                    logoCode
                }, url
            ), this
        )
    }
}

/**
 * Returns the first card whose cardRecordID equals recordId, or null for a null list or no match;
 * a null recordId matches a card whose id is null.
 */
fun findCardByRecordId(list: ArrayList<QRCardInfoModel>?, recordId: String?): QRCardInfoModel? {
    list?.forEach {
        if (it.cardRecordID == recordId) {
            return it
        }
    }
    return null
}

/**
 * Same linear first-match lookup, keyed on cardInfoId.
 */
fun findCardByInfoId(list: ArrayList<QRCardInfoModel>?, infoId: String?): QRCardInfoModel? {
    list?.forEach {
        if (it.cardInfoId == infoId) {
            return it
        }
    }
    return null
}
