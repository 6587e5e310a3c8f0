/*
 * Drives the exits and pages of a scan-to-pay flow: each action opens an H5 page through
 * openH5WithParams, finishes or rewinds the hosting activity, or notifies ScanPayHelper. Device
 * info is fetched asynchronously and reaches ScanPayHolder only on a successful read, while the
 * card record id is persisted through QRCodeUtils under a fixed key.
 */
package ctrip.android.pay.qrcode.scan.actions

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.qrcode.helper.QRCodeScanHistory
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.qrcode.helper.QrCodeUrls
import ctrip.android.pay.qrcode.helper.openH5WithParams
import ctrip.android.pay.qrcode.scan.ScanPayHelper
import ctrip.android.pay.qrcode.scan.view.ScanPayFragment

object PayAlertActions {

    fun openBindCardList(activity: FragmentActivity?) {
        openH5WithParams(activity, QrCodeUrls.getBindCardListUrl(), callbackParams(), true)
    }

    /**
     * Stores the success data and opens the result page, then finishes the activity 500 ms later
     * with an empty-URL notification; the no-argument Handler needs a Looper on the calling
     * thread, and the fingerprint refresh runs at once without waiting.
     */
    fun onPaySuccess(activity: FragmentActivity?, successData: String) {
        QRCodeScanHistory.currentValue = successData
        openH5WithParams(activity, QrCodeUrls.getPayResultUrl(), "", false)
        Handler().postDelayed({
            activity?.finish()
            ScanPayHelper.notifyUrlLoad("")
        }, 500)

        FingerprintFacade.updateFingerprintIds()
    }

    fun close(activity: FragmentActivity?) {
        activity?.finish()
        // Zero resources after finish so the exit plays no animation.
        activity?.overridePendingTransition(0, 0)
        ScanPayHelper.notifyCancel()
    }

    fun openSetPassword(activity: FragmentActivity?) {
        openH5WithParams(activity, QrCodeUrls.getSetPasswordUrl(), callbackParams(), true)
    }

    fun openChangePassword(activity: FragmentActivity?) {
        openH5WithParams(activity, QrCodeUrls.getChangePasswordUrl(), "", true)
    }

    fun popToScanPay(activity: FragmentActivity?) {
        // Flag 0 pops the entries above the ScanPayFragment tag but keeps that entry.
        activity?.supportFragmentManager?.popBackStack(ScanPayFragment.tag, 0)
    }

    private fun callbackParams(): String {
        // Query suffix appended only to the bind-card and set-password URLs.
        return "&callback=20100&csource=CTRIP&qrpsd=1"
    }

    fun loadDeviceInfos() {
        DeviceInfos.instance
            .handlerGetDeviceInfos(ScanSessionManager)
    }

    object ScanSessionManager : DeviceInfos.GetDeviceInfosListener {

        override fun onGetDeviceInfos(
            ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
            isReadSuccess: Boolean
        ) {
            // A failed read keeps any earlier deviceInfos.
            if (isReadSuccess) {
                ScanPayHolder.deviceInfos = ctripPaymentDeviceInfosModel
            }
        }
    }

    /**
     * Read from persisted storage, separate from ScanPayHolder.cardRecordId.
     */
    val cardRecordId: String
        get() = QRCodeUtils.getString2("SCAN_PAY_CARD_RECORD_ID_KEY")

    /**
     * Returns the saved value, or an empty string when it is null.
     */
    fun setCardRecordId(value: String?): String {
        QRCodeUtils.saveString("SCAN_PAY_CARD_RECORD_ID_KEY", value)
        return value.orEmpty()
    }

}
