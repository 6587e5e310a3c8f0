/*
 * Gives the QR page access to its hosting activity, which may be null.
 */
package ctrip.android.pay.qrcode.view.host

import ctrip.android.basebusiness.activity.CtripBaseActivity

/**
 * 付款码页面的宿主 Activity
 */
interface QRPageBase {

    fun getHostActivity(): CtripBaseActivity?
}
