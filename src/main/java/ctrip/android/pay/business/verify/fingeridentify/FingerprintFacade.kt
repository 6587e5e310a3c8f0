/*
 * Reports whether the fingerprints now enrolled on the device differ from the ids last saved in
 * FingerprintIdStore, and refreshes that saved copy. A resolver picked once from brand and API
 * level supplies the enrolled ids, except on Huawei devices, where getEnrolledIds always builds a
 * fresh HuaweiFingerprintResolver. The comparison and the saves run on a background thread, and
 * the comparison result is handed back on the UI thread. fingerprintModified can only report true
 * after ids have been saved with updateFingerprintIds or updateFingerprintIdsIfNotExist, since an
 * empty saved list yields false.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.os.Build
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.verify.fingeridentify.ov.OVFingerSupport
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.isEqualToAndroidLOLLIPOP_MR1
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 本文件用于获取当前设备中录入的指纹id，便于监听指纹变化
 *
 * 依据不同系统区分获取
 *
 * 华为设备始终使用HuaweiFingerprintResolver获取
 * 三星使用SamsungFingerprintResolver获取
 * 其他23及以上使用FingerprintIdReader获取
 * OPPO、Vivo在LOLLIPOP_MR1上使用OvFingerprintResolver获取
 * 其余不支持
 * */
object FingerprintFacade {

    /**
     * Branches are tried in order, so a Samsung device gets SamsungFingerprintResolver at every
     * API level, and the isOVDevice branch is only reachable below API 23; for example, a Huawei
     * phone on API 24 falls to FingerprintIdReader here, though getEnrolledIds bypasses this value
     * for Huawei.
     */
    private var IMPL: EnrolledIdSource =
            when {
                isHuaWeiDevice() && Build.VERSION.SDK_INT < 23 ->
                    HuaweiFingerprintResolver()
                Build.BRAND.lowercase() == "samsung" ->
                    SamsungFingerprintResolver(FoundationContextHolder.context)
                Build.VERSION.SDK_INT >= 23 ->
                    FingerprintIdReader(FoundationContextHolder.context)
                isOVDevice() && isEqualToAndroidLOLLIPOP_MR1() && OVFingerSupport.isSupported() -> {
                    OvFingerprintResolver(FoundationContextHolder.context)
                }
                else -> LessThanApi23Resolver()
            }

    interface CallResult{
        fun onResult(fingerprintIdModified: Boolean)// 回调函数，在主线程中调用
    }

    /**
     * Returns null instead of throwing when a resolver fails; unsupported devices also yield null
     * through LessThanApi23Resolver.
     */
    fun getEnrolledIds(): List<String>? {
        try{
            return if (isHuaWeiDevice()) {
                HuaweiFingerprintResolver().getEnrolledIds()
            } else{
                IMPL.getEnrolledIds()
            }
        }catch (e: Exception) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_get_enrollFingerids_exception")
            return null
        }
    }

    fun fingerprintModified(callResult: CallResult?) {
        if (callResult == null) {
            return
        }
        ThreadUtils.runOnBackgroundThread{
            var resultReset = false
            try {
                val sysIds = getEnrolledIds()
                val savedIds = FingerprintIdStore.loadIds()
                // A null or empty list on either side ends the check with false, so a device whose
                // ids can't be read, or one with nothing saved yet, never reports a change.
                if (CommonUtil.isListEmpty(sysIds) || CommonUtil.isListEmpty(savedIds)) {
                    return@runOnBackgroundThread
                }
                // List equality is element by element and order-sensitive, so [a, b] against [b,
                // a] counts as modified.
                resultReset = sysIds != savedIds
                payFileWritePaymentLog("fingerprintModified: {sysIds：${getEnrolledIds()}, savedIds: $savedIds}")
            } catch (e: Exception) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_get_fingerids_exception")
            } finally {
                // The finally block runs after the early return and after exceptions as well, so
                // the callback always fires, with false unless the comparison completed.
                val finalResult = resultReset
                ThreadUtils.runOnUiThread {
                    callResult.onResult(finalResult)
                }
            }
        }
    }

    fun updateFingerprintIds() {
        ThreadUtils.runOnBackgroundThread {
            FingerprintIdStore.saveIds()
            payFileWritePaymentLog("saveIds: ${FingerprintIdStore.loadIds()}")
        }
    }

    fun updateFingerprintIdsIfNotExist() {
        ThreadUtils.runOnBackgroundThread {
            // Writes only when nothing is stored, so existing saved ids, and with them a pending
            // modification result, are kept.
            if (CommonUtil.isListEmpty(FingerprintIdStore.loadIds())) {
                FingerprintIdStore.saveIds()
                payFileWritePaymentLog("updateFingerprintIdsIfNotExist-saveIds: ${FingerprintIdStore.loadIds()}")
            }
        }
    }

    /**
     * Fallback source that reports no ids, which makes fingerprintModified answer false.
     */
    class LessThanApi23Resolver: EnrolledIdSource {
        override fun getEnrolledIds(): List<String>? {
            // 不支持获取指纹id
            return null
        }
    }
}
