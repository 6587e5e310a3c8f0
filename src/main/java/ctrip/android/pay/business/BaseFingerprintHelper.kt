/*
 * Chooses between fingerprint and password payment, and subclasses supply both payment actions.
 * The init block computes fingerprintActive from device support and the fingerOpened flag.
 * onFingerprintChanged refreshes the fingerprint IDs and recomputes that state, but only when a
 * subclass has set fingerprintUpdateNeeded.
 */
package ctrip.android.pay.business

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.foundation.util.payFileWritePaymentLog

abstract class BaseFingerprintHelper(protected val activity: FragmentActivity?,
                                     private val fingerOpened: Boolean) {

    protected var nativeSupportFinger = false

    protected var fingerprintUpdateNeeded = false

    /**
     * This is public and writable, so startPay follows whatever value it holds last.
     */
    var fingerprintActive = false

    init {
        initFingerprintState()
    }

    /**
     * 根据指纹是否可用选择支付方式.
     */
    fun startPay() {
        if (!fingerprintActive) {
            // false marks this as a direct password payment, not a fallback after a failed
            // fingerprint attempt.
            payWithPassword(false)
        } else {
            payWithFingerprint()
        }
    }

    /**
     * 需要更新时，刷新指纹ID并重新初始化指纹状态
     */
    fun onFingerprintChanged() {
        if (fingerprintUpdateNeeded) {
            FingerprintFacade.updateFingerprintIds()
            fingerprintUpdateNeeded = false
            initFingerprintState()
        }
    }

    /**
     * 使用密码支付
     */
    abstract fun payWithPassword(fingerprintFailed: Boolean)

    /**
     * 使用指纹支付
     */
    abstract fun payWithFingerprint()

    /**
     * 初始化指纹状态
     */
    private fun initFingerprintState() {
        // activity可能为空
        if (activity != null) {
            // With a null activity, the value keeps its previous state, which starts as false and
            // so leaves fingerprint inactive.
            nativeSupportFinger = DeviceInfos.getInstance().isNativeSupportFinger
        }
        fingerprintActive = nativeSupportFinger && fingerOpened
        payFileWritePaymentLog("QRCODE_TAG isNativeSupportFinger =$nativeSupportFinger hasOpenedFinger=$fingerOpened")
    }
}
