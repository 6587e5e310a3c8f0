/*
 * Keeps one process-wide FingerPass that picks a brand-specific BrandFingerIdentify for the device
 * and routes capability checks and fingerprint prompts to it. getInstance returns the holder
 * singleton and refreshes the identifier for the given context. Every public check calls
 * checkBrandFingerIndentify again, which rebuilds the identifier when the weakly held one is gone
 * or belongs to another context. identifyFinger sets the FingerIdentifyListener before starting
 * identification, and cancel and pause queries go to the same identifier.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.Manifest
import android.content.Context
import android.os.Build
import android.text.TextUtils
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.verify.fingeridentify.ov.OVFingerSupport
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.hasPermission
import ctrip.android.pay.foundation.util.isEqualToAndroidLOLLIPOP_MR1
import ctrip.android.pay.foundation.util.isGreaterThanOrEqualToAndroidM
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.LogUtil
import java.lang.ref.WeakReference

class FingerPass private constructor() {
    /**
     * Held weakly, so the identifier can be collected; checkBrandFingerIndentify treats a cleared
     * referent as absent and builds a new one.
     */
    private var brandFingerIndentify: WeakReference<BrandFingerIdentify?>? = null
    private fun getIBrandFingerIdentify(context: Context?): BrandFingerIdentify? {
        // Checks run in order and the first match wins. A device on Android M or later where
        // isAllowUseFinger holds gets FingerprintVerifier even if it is Huawei or Samsung, and the
        // brand-specific classes are tried only otherwise. OV devices also need exactly Android
        // 5.1 and OVFingerSupport. A null context, an empty Build.BRAND or no match gives null.
        when {
            context == null -> {
                LogUtil.d("Context for finger identify is null")
            }
            !TextUtils.isEmpty(Build.BRAND) -> {
                when {
                    isGreaterThanOrEqualToAndroidM() && isAllowUseFinger() -> {
                        return FingerprintVerifier(context)
                    }
                    isHuaWeiDevice() -> {
                        return HuaWeiFingerIdentify(context)
                    }
                    isSamSungDevice() -> {
                        return SamsungFingerIdentify(context)
                    }
                    isOVDevice() && isEqualToAndroidLOLLIPOP_MR1() && OVFingerSupport.isSupported() -> {
                        return FingerIdentifyController(context)
                    }
                }
            }
        }
        return null
    }

    private fun checkBrandFingerIndentify(context: Context?): Boolean = when {
        context == null -> {
            LogUtil.d("Context for finger identify is null")
            false
        }
        else -> {
            val matches = brandFingerIndentify?.get()?.isSameContext(context)
            // Reuse needs all three: a reference, a live referent and isSameContext returning
            // true. On the first call the reference is null, so matches is null, keep is false and
            // a new identifier is built.
            val keep = (brandFingerIndentify != null && brandFingerIndentify?.get() != null
                    && matches == true)

            if (!keep) {
                brandFingerIndentify = WeakReference(getIBrandFingerIdentify(context))
            }

            // A null from getIBrandFingerIdentify is wrapped too, so this returns false until a
            // later call finds a supported identifier.
            brandFingerIndentify?.get() != null
        }
    }

    @Synchronized
    fun isFingerPassEnabled(context: Context): Boolean = when {
        // The first computed answer is cached in DeviceInfos and returned on every later call
        // without rechecking root, permission or hardware.
        DeviceInfos.getInstance().isFingerPassEnabled != null -> {
            DeviceInfos.getInstance().isFingerPassEnabled!!
        }
        DeviceInfoUtil.isRoot() -> {
            DeviceInfos.getInstance().isFingerPassEnabled = false
            false
        }
        // 判断权限
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !hasPermission(context, Manifest.permission.USE_FINGERPRINT) -> {
            DeviceInfos.getInstance().isFingerPassEnabled = false
            false
        }
        else -> {
            // checkBrandFingerIdentify 是否初始化成功，不完善的fingerPass会返回null
            if (!checkBrandFingerIndentify(context)) {
                DeviceInfos.getInstance().isFingerPassEnabled = false
                false
            } else {
                // hardware是否支持指纹
                val result = brandFingerIndentify?.get()?.isSupported()
                // A null here means the weak referent was cleared after the check; it is cached as
                // false.
                if (result == null) {
                    DeviceInfos.getInstance().isFingerPassEnabled = false
                    false
                } else {
                    DeviceInfos.getInstance().isFingerPassEnabled = result
                    result
                }
            }
        }
    }

    /**
     * Unlike isFingerPassEnabled, this result is not cached, and hasEnrolledFingers is asked on
     * each call.
     */
    @Synchronized
    fun isFingerRegistered(context: Context): Boolean = when {
        // checkBrandFingerIdentify 是否初始化成功，不完善的fingerPass会返回null
        !checkBrandFingerIndentify(context) -> false
        // hasEnrolledFingerprint 检查系统是否录入了指纹
        else -> brandFingerIndentify?.get()?.hasEnrolledFingers() == true
    }

    @Synchronized
    fun identifyFinger(
        context: Context,
        allowPassword: Boolean,
        fingerIdentifyListener: FingerIdentifyListener
    ): Boolean {
        return identifyFinger(context, allowPassword, null, fingerIdentifyListener)
    }

    /**
     * This overload always passes isBackable as true.
     */
    @Synchronized
    fun identifyFinger(
        context: Context?,
        allowPassword: Boolean,
        hint: String?,
        fingerIdentifyListener: FingerIdentifyListener
    ): Boolean {
        return startIdentifyFinger(
            context,
            allowPassword,
            hint,
            fingerIdentifyListener,
            true
        )
    }

    @Synchronized
    fun identifyFinger(context: Context, allowPassword: Boolean,hint: String,
        fingerIdentifyListener: FingerIdentifyListener 
    ,isBackable:Boolean): Boolean {
        return startIdentifyFinger(context,allowPassword,hint,fingerIdentifyListener,isBackable)
    }

    @Synchronized
    private fun startIdentifyFinger(
        context: Context?,
        allowPassword: Boolean,
        hint: String?,
        fingerIdentifyListener: FingerIdentifyListener?,isBackable
        :Boolean
    ): Boolean = when {
        // The listener is checked only after the identifier, so a null listener on an unsupported
        // device logs nothing.
        !checkBrandFingerIndentify(context) -> false
        fingerIdentifyListener == null -> {
            LogUtil.e("fingerIdentifyListener is null")
            false
        }
        else -> {
            // The listener is set before startIdentify so that callbacks from this attempt reach
            // it. The result is true only when startIdentify returns true.
            brandFingerIndentify?.get()?.setListener(fingerIdentifyListener)
            brandFingerIndentify?.get()?.startIdentify(allowPassword, hint,isBackable) == true
        }
    }

    /**
     * Not synchronized and does not refresh the identifier; with no live identifier it returns
     * false.
     */
    fun cancelIdentify(): Boolean {
        return brandFingerIndentify?.get()?.cancel() == true
    }

    fun setCallCancelOnStopDefalutValue() {
        brandFingerIndentify?.get()?.resume()
    }

    fun isCallCancelOnStop(): Boolean {
        return brandFingerIndentify?.get()?.isPaused() ?: false
    }

    interface FingerIdentifyListener {
        /**
         * 验证成功
         */
        fun onIdentifySuccess(resultCode: Int)

        /**
         * 验证失败
         */
        fun onIdentifyFail(resultCode: Int)

        /**
         * 用户取消验证
         */
        fun onIdentifyCancel(resultCode: Int)

        /**
         * 密码方式
         */
        fun onCallPasswordFromFingerDialog()
    }

    companion object {
        /**
         * A null context is logged but not rejected; checkBrandFingerIndentify then returns false
         * and leaves the current identifier untouched.
         */
        fun getInstance(context: Context?): FingerPass {
            if (context == null) {
                PayLogUtil.payLogDevTrace("o_pay_fingerpass_context", "context is null")
                LogUtil.d("Context for finger identify is null")
            }
            return Holder.instance.apply {
                checkBrandFingerIndentify(context)
            }
        }

        private object Holder {
            val instance = FingerPass()
        }
    }
}
