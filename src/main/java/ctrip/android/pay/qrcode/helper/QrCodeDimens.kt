/*
 * Pixel sizes for QR code views, computed once from screen density and dimension resources when
 * the object is first used.
 */
package ctrip.android.pay.qrcode.helper

import ctrip.android.pay.fastpay.R
import ctrip.foundation.util.DeviceUtil

/**
 * 二维码有关的尺寸
 */
object QrCodeDimens {

    val dip160Px = DeviceUtil.getPixelFromDip(160f)
    val dp315Px = ctrip.foundation.FoundationContextHolder.getApplication().resources.getDimensionPixelOffset(R.dimen.DP_315)
    val dp80Px = ctrip.foundation.FoundationContextHolder.getApplication().resources.getDimensionPixelOffset(R.dimen.DP_80)
}
