/*
 * Drives the QR-code payment verification dialogs, choosing between a password entry fragment and
 * a fingerprint fragment based on verifyMode and on fingerprint changes. Callers set the mode,
 * price, merchant and listeners, then the inherited flow calls payWithFingerprint or
 * payWithPassword. Confirming the fingerprint fragment checks whether enrolled fingerprints
 * changed. If they did, it switches to password with a change remind; otherwise it starts the
 * system fingerprint prompt, whose outcomes route back to the caller's confirm listener, an error
 * dialog, or one of the two fragments. The fields verifyFragment, fingerprintActive and fingerPass
 * are shared state that each path reads or resets.
 */
package ctrip.android.pay.qrcode.verify

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.BaseFingerprintHelper
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.business.verify.fingeridentify.FingerPass
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment.BaseBuilder
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment.ForgotPasswordBuilder
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData.OnCancelListener
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData.OnConfirmListener
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData.OnForgotPasswordListener
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 二维码输入密码、指纹的被驱动逻辑
 */
class QrCodeVerifyController(activity: FragmentActivity?, hasOpenedFinger: Boolean) : BaseFingerprintHelper(activity, hasOpenedFinger) {

    /**
     * Holds the most recently shown fragment; its visibility check decides whether a new dialog
     * may be opened.
     */
    var verifyFragment: QrCodeVerifyFragment? = null
        private set

    /**
     * Chooses the builder type code in both fragment builders and the fingerprint error text: 1, 2
     * and 3 have their own cases, and any other value uses 255.
     */
    private var verifyMode = 1 // 二维码支付类型

    private var price: CharSequence? = null

    private var merchant: CharSequence? = null // 商家名称

    private var cancelListener: OnCancelListener? = null

    private var confirmListener: OnConfirmListener? = null

    var fingerPass: FingerPass? = null
        private set

    /**
     * 根据跳转条件弹出不同验密fragment 并显示
     */
    override fun payWithPassword(isFingerChanged: Boolean) {
        // A visible fragment blocks the call, so repeated triggers never stack a second
        // verification dialog.
        if (verifyFragment == null || verifyFragment?.isVisible == false) {
            fingerprintActive = false
            // Resets the fingerprint helper's cancel-on-stop state before the password fragment
            // replaces the fingerprint flow; onIdentifyCancel reads that state.
            fingerPass?.setCallCancelOnStopDefalutValue()
            // For example, verifyMode 2 with isFingerChanged true builds ForgotPasswordBuilder(5)
            // and then adds the fingerprint-modified remind.
            val builder: ForgotPasswordBuilder = when (verifyMode) {
                1 -> {
                    ForgotPasswordBuilder(3).also {
                        it.setPrice(price)
                        it.setMerchant(merchant)
                    }
                }
                2 -> {
                    ForgotPasswordBuilder(5)
                }
                3 -> {
                    ForgotPasswordBuilder(6).also {
                        it.setRemind(getString(R.string.default_password_hint))
                    }
                }
                else -> ForgotPasswordBuilder(255)
            }
            // This remind is set after the mode's own remind, so for mode 3 the builder receives
            // both, with this one last.
            if (isFingerChanged) {
                builder.setRemind(getString(R.string.pay_qrcode_fingerprint_modify_remind))
            }
            // Forgot password clears the typed input and opens the H5 page, with the fragment left
            // in place.
            builder.setForgotPasswordListener(object : OnForgotPasswordListener {
                override fun onForgotPassword(fragment: QrCodeVerifyFragment): Boolean {
                    activity?.let { activity ->
                        verifyFragment?.clearInput()
                        PayH5Navigator.openH5MakeUrlPage(activity)
                    }
                    return false
                }
            })
            // The listeners are captured when build runs, so setOnCancelListener and
            // setOnConfirmListener must be called before this method to take effect.
            builder.setOnCancelListener(cancelListener)
            builder.setOnConfirmListener(confirmListener)
            verifyFragment = QrCodeVerifyFragment()
            verifyFragment?.setViewData(builder.build())

            activity?.let {
                verifyFragment?.let {fragment ->
                    fragment.show(it.supportFragmentManager, QrCodeVerifyFragment.TAG)
                }
            }
        }
    }

    /**
     * 根据跳转条件弹出不同验指纹fragment 并显示
     */
    override fun payWithFingerprint() {
        // Uses the same visibility guard as payWithPassword, so a dialog already on screen is left
        // alone.
        if (verifyFragment == null || verifyFragment?.isVisible == false) {
            val builder: BaseBuilder = when (verifyMode) {
                1 -> BaseBuilder(1).also {
                    it.setPrice(price)
                    it.setMerchant(merchant)
                }
                2 -> BaseBuilder(4)
                3 -> BaseBuilder(7)
                else -> BaseBuilder(255)
            }
            builder.setOnCancelListener(cancelListener)
            // The caller's confirm listener is not attached here. Confirming this fragment only
            // starts the fingerprint check, and the caller hears of success through
            // onIdentifySuccess.
            builder.setOnConfirmListener(object : OnConfirmListener {
                override fun onConfirm(fragment: QrCodeVerifyFragment?, pwd: String?): Boolean {
                    retryAfterFingerprint()
                    return true
                }
            })
            verifyFragment = QrCodeVerifyFragment()
            verifyFragment?.setViewData(builder.build())

            activity?.let { activity ->
                verifyFragment?.let {fragment ->
                    fragment.show(activity.supportFragmentManager, QrCodeVerifyFragment.TAG)
                }
            }
        }
    }

    /**
     * 检查指纹是否变更，未变更则重新调起指纹验证
     */
    private fun retryAfterFingerprint() {
        // The result arrives asynchronously through CallResult, so the branch runs whenever the
        // facade reports.
        FingerprintFacade.fingerprintModified(object : FingerprintFacade.CallResult {
            override fun onResult(flag: Boolean) {
                // A changed fingerprint set means a fingerprint pass can't be trusted. The flow
                // marks an update as needed and forces the password fragment with the change
                // remind.
                if (flag) {
                    //指纹发生变化
                    fingerprintUpdateNeeded = true
                    fingerprintActive = false
                    payWithPassword(true)
                } else {
                    // When nothing changed, the current fingerprint ids are recorded if absent
                    // before the prompt starts.
                    FingerprintFacade.updateFingerprintIdsIfNotExist()
                    startFingerVerify()
                }
            }
        })
    }

    /**
     * 调系统验指纹fragment
     */
    private fun startFingerVerify() {
        // Nothing happens without an activity, including no error dialog.
        activity?.let {
            nativeSupportFinger = DeviceInfos.instance.isNativeSupportFinger
            // This is the only place fingerPass is assigned, so it stays null until a fingerprint
            // prompt has been attempted.
            fingerPass = FingerPass.getInstance(it)
            // Stays false unless the device supports native fingerprint and identifyFinger reports
            // that it started, and a false value leads to the error dialog.
            var start = false
            if (nativeSupportFinger) {
                start = fingerPass!!.identifyFinger(
                        it,
                        true,
                        null, object : FingerPass.FingerIdentifyListener {
                    override fun onIdentifySuccess(requestCode: Int) {
                        // Success reports to the caller with null fragment and password, which
                        // tells it apart from a password confirm.
                        confirmListener?.onConfirm(null, null)
                    }

                    override fun onIdentifyFail(requestCode: Int) {
                        showErrorInfo(getFingerprintError())
                    }

                    override fun onIdentifyCancel(requestCode: Int) {
                        fingerprintActive = false
                        // Request code 1004 goes straight to password. Other cancels reopen the
                        // fingerprint fragment unless the helper is set to cancel on stop.
                        if (requestCode == 1004) {
                            payWithPassword(false)
                        } else if (!fingerPass!!.isCallCancelOnStop()) {
                            payWithFingerprint()
                        }
                    }

                    // The prompt's own "use password" action drops fingerprint mode and opens the
                    // password fragment without a remind.
                    override fun onCallPasswordFromFingerDialog() {
                        fingerprintActive = false
                        payWithPassword(false)
                    }
                })
            }
            if (!start) {
                showErrorInfo(getFingerprintError())
            }
        }
    }

    /**
     * Takes effect on the next dialog built, since both builders read verifyMode each time.
     */
    fun setVerifyMode(mode: Int) {
        verifyMode = mode
    }

    /**
     * 确认 & 取消回调
     */
    fun setOnCancelListener(onCancelListener: OnCancelListener) {
        // Stored only; the cancel listener is passed to whichever fragment is built next.
        cancelListener = onCancelListener
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        confirmListener = onConfirmListener
    }

    fun setPrice(price: CharSequence) {
        this.price = price
    }

    fun setMerchant(merchant: CharSequence) {
        this.merchant = merchant
    }

    /**
     * 重设密码弹窗
     */
    fun showResetPasswordAlert(errorInfo: String) {
        // The old fragment is removed first so it is no longer visible, which lets payWithPassword
        // build a fresh one.
        activity?.let { activity ->
            CtripFragmentExchangeController.removeFragment(activity?.supportFragmentManager, QrCodeVerifyFragment.TAG)
            AlertUtils.showExcute(activity,
                    "",
                    errorInfo,
                    activity.getString(R.string.pay_str_reset_password),
                    activity.getString(R.string.pay_qrcode_pwd_reinput),
                    "TAG_QRCODE_PAGE_BACK",
                    false,
                    false,
                    object : CtripDialogHandleEvent {
                        // The first button reopens password entry and also opens the H5 page,
                        // while the second only reopens password entry.
                        override fun callBack() {
                            // fingerprintActive is passed as isFingerChanged, so the change remind
                            // appears only when that flag is true.
                            payWithPassword(fingerprintActive)
                            PayH5Navigator.openH5MakeUrlPage(activity)
                        }
                    },
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            payWithPassword(fingerprintActive)
                        }
                    }
            )
        }
    }

    /**
     * 密码以锁定弹窗
     */
    fun showPasswordLockedAlert(errorInfo: String) {
        activity?.let { activity ->
            CtripFragmentExchangeController.removeFragment(activity.supportFragmentManager, QrCodeVerifyFragment.TAG)
            // The lock dialog has one button, and dismissing it returns to password entry.
            AlertUtils.showErrorInfo(activity, errorInfo, getString(R.string.pay_determine), "PAY_PASSWORD_LOCKED",
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            payWithPassword(fingerprintActive)
                        }
                    })
        }
    }

    /**
     * 指纹验证错误显示
     */
    fun showFingerprintError() {
        // Public entry for callers to show the mode-specific fingerprint failure dialog.
        showErrorInfo(getFingerprintError())
    }

    /**
     * 错误显示
     */
    private fun showErrorInfo(errorInfo: String) {
        AlertUtils.showErrorInfo(activity, errorInfo, getString(R.string.pay_btn_confirm), "ERROR_TAG_FINGER_FAILED",
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        // Any fingerprint error ends fingerprint mode, and confirming the dialog
                        // falls back to the password fragment without a remind.
                        fingerprintActive = false
                        payWithPassword(false)
                    }
                })
    }

    /**
     * 根据类型返回不同的指纹错误文案
     */
    private fun getFingerprintError(): String  {
        return when (verifyMode) {
            // Modes 2 and 3 show the hint that points to password entry, while mode 1 and unknown
            // modes show the generic fingerprint error.
            2, 3 ->
                getString(R.string.pay_finger_identify_fail_and_call_password_hint)
            else -> getString(R.string.pay_verify_finger_error)
        }
    }

    /**
     * 给指纹设置监听
     */
    fun watchFingerprintChange() {
        // Unlike retryAfterFingerprint, this only records whether fingerprints changed and opens
        // no dialog.
        FingerprintFacade.fingerprintModified(object : FingerprintFacade.CallResult {
            override fun onResult(modified: Boolean) {
                fingerprintUpdateNeeded = modified
            }
        })
    }

    companion object

}
