/*
 * Runs fingerprint verification through the platform BiometricPrompt and turns its outcomes into
 * FingerIdentifyListener calls with numeric codes. identifyFinger builds and shows the prompt. A
 * user cancel opens a dialog through tipCancel that offers password payment or giving up. The
 * listener must be set through setOnFinishListener before the prompt resolves, or outcomes are
 * dropped by the null-safe calls. The cancellation and cancel-on-stop members do nothing here.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.verify.fingeridentify.FingerPass.FingerIdentifyListener
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil

/**
 * 配合FingerPass, android 9.0 实现
 */
@TargetApi(Build.VERSION_CODES.P)
class AndroidBiometricIdentify(private val mContext: Context?) : IBrandFingerIdentify {

    private var mFingerIdentifyListener: FingerIdentifyListener? = null
    /**
     * Used only by isFingerRegistered to check enrollment, and null when there is no context.
     */
    private val isCouldFingerManager: FingerprintManager? = mContext?.getSystemService(FingerprintManager::class.java)

    override val isFingerPassEnabled: Boolean get() {
        // Checks only the hardware feature, not enrollment, and is false without a context.
        return mContext?.packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ?: false
    }

    override val isFingerRegistered: Boolean get() {
        return isCouldFingerManager?.hasEnrolledFingerprints() ?: false
    }

    override fun identifyFinger(allowPassword: Boolean, hint: String?, isBackable: Boolean): Boolean {
        PayLogUtil.payLogDevTrace("o_pay_finger_bio_start")
        // A null hint becomes an empty description. The negative button runs on the main executor
        // and opens the same confirm dialog as a cancel error.
        val builder = BiometricPrompt.Builder(mContext)
                .setTitle(PayResourcesUtil.getString(R.string.ctrip_finger_verify))
                .setDescription(hint ?: "")
                .setNegativeButton(PayResourcesUtil.getString(R.string.cancel), ContextCompat.getMainExecutor(mContext)) { _, _ ->
                    PayLogUtil.payLogDevTrace("o_pay_finger_bio_negative_cancel")
                    tipCancel()
                }

        val mCancellationSignal = CancellationSignal()
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            /**
             * 当出现错误的时候调用此方法<br></br>
             * 错误code在[BiometricPrompt] 中已定义
             *
             * @param errorCode BiometricPrompt.BIOMETRIC_ERROR_*
             */
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                PayLogUtil.payLogDevTrace("o_pay_finger_auth_bio_error", "errorCode:$errorCode")
                super.onAuthenticationError(errorCode, errString)
                // Hardware unavailable, no space and any unlisted code report fail 1002. Unable to
                // process reports 1005, timeout reports cancel 1004, and both lockouts report
                // 1007. A system or user cancel shows the dialog instead of reporting.
                when (errorCode) {
                    BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, BiometricPrompt.BIOMETRIC_ERROR_NO_SPACE ->
                        mFingerIdentifyListener?.onIdentifyFail(1002)
                    BiometricPrompt.BIOMETRIC_ERROR_UNABLE_TO_PROCESS ->
                        mFingerIdentifyListener?.onIdentifyFail(1005)
                    BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT ->
                        mFingerIdentifyListener?.onIdentifyCancel(1004)
                    BiometricPrompt.BIOMETRIC_ERROR_CANCELED, BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED ->
                        tipCancel()
                    BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT ->
                        mFingerIdentifyListener?.onIdentifyFail(1007)
                    else ->
                        mFingerIdentifyListener?.onIdentifyFail(1002)
                }

            }

            /**
             * 当验证的指纹成功时会回调此函数，然后不再监听指纹sensor
             */
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                PayLogUtil.payLogDevTrace("o_pay_finger_bio_succeed")
                super.onAuthenticationSucceeded(result)
                // The only path that reports 1000; the prompt stops listening after success.
                mFingerIdentifyListener?.onIdentifySuccess(1000)
            }

            /**
             * 当指纹验证失败的时候会回调此函数，失败之后允许多次尝试，失败次数过多会停止响应一段时间然后再停止sensor的工作
             */
            override fun onAuthenticationFailed() {
                PayLogUtil.payLogDevTrace("o_pay_finger_bio_failed")
                // A single failed match only logs; the prompt stays open for retries.
                super.onAuthenticationFailed()
            }
        }
        builder.build().authenticate(mCancellationSignal, ContextCompat.getMainExecutor(mContext), callback)
        // Returns true once the prompt is requested, since results arrive later through the
        // callback.
        return true
    }

    private fun tipCancel() {
        PayLogUtil.payLogDevTrace("o_pay_finger_bio_cancel_tip")
        // The context goes through only when it is a CtripBaseActivity, otherwise null. The first
        // action asks the listener for password entry, and the second reports cancel 1003.
        AlertUtils.showExcute(mContext as? CtripBaseActivity,
                PayResourcesUtil.getString(R.string.pay_confirmation_of_waiver_of_payment),
                PayResourcesUtil.getString(R.string.pay_with_a_password),
                PayResourcesUtil.getString(R.string.pay_give_up_to_pay), {
                    PayLogUtil.payLogDevTrace("o_pay_finger_bio_cancel_call_pwd")
                    mFingerIdentifyListener?.onCallPasswordFromFingerDialog()
                }, {
            PayLogUtil.payLogDevTrace("o_pay_finger_bio_cancel")
            mFingerIdentifyListener?.onIdentifyCancel(1003)
        }, false, "")
    }

    override fun setOnFinishListener(fingerIdentifyListener: FingerIdentifyListener) {
        mFingerIdentifyListener = fingerIdentifyListener
    }

    override fun isDuplicatedContext(context: Context?): Boolean {
        // True only for an equal, non-null context.
        return mContext != null && mContext == context
    }

    override fun cancelIdentify(): Boolean {
        // Returns true without touching the running prompt.
        return true
    }

    /**
     * Always reads false and ignores assignments.
     */
    override var isCallCancelOnStop: Boolean
        get() = false
        set(value) {}

    override fun setCallCancelOnStopDefalutValue() {}
}
