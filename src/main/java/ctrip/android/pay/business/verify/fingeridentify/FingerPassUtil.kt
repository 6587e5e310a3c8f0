/*
 * Decides from Build.BRAND and Build.MODEL whether the device belongs to a brand family the
 * fingerprint flow treats specially, and asks FingerPass whether fingerprint hardware is enabled
 * and a fingerprint is enrolled. initDeviceSupportFinger runs that check once on an IO thread and
 * records a positive result in DeviceInfos.isNativeSupportFinger. It then posts the optional
 * callback to the UI thread. The shared flag isInitDeviceSupportFinger is set when the background
 * task starts, so later calls skip the check and call the callback directly on the caller's
 * thread.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.os.Build
import android.text.TextUtils
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils

    /**
     * Becomes true inside the first background check and is never reset in this code, so the
     * device check runs at most once per process.
     */
    var isInitDeviceSupportFinger = false

    fun isAllowUseFinger(): Boolean {//是否允许使用指纹的品牌
        val brand = Build.BRAND
        val brandLower = brand.lowercase()
        // Compares the lowercased brand, so "Samsung" and "SAMSUNG" both match. The Huawei family,
        // including honor and the engineering model, is delegated to isHuaWeiDevice.
        return brandLower == "samsung" || isHuaWeiDevice() || brandLower == "htc" || brandLower == "xiaomi" || brandLower == "oppo" || brandLower == "vivo" || brandLower == "oneplus"
    }

    fun isXiaoMiDevice(): Boolean {//是否调用自己的指纹服务小米
        val brand = Build.BRAND
        val brandLower = brand.lowercase()
        return brandLower == "xiaomi"
    }

    fun isHuaWeiDevice(): Boolean {//是否调用自己的指纹服务华为手机
        val brand = Build.BRAND
        val brandLower = brand.lowercase()
        return brandLower == "huawei" || brandLower == "honor" || isHuaWeiEngineeringDevice()
    }

    fun isHuaWeiEngineeringDevice(): Boolean {//是否调用自己的指纹服务华为手机
        var isEngineering = false
        if (TextUtils.isEmpty(Build.MODEL)) {
            return false
        }
        // The engineering model is recognised only in test or Baolei environments; elsewhere this
        // method always returns false.
        if (Env.isTestEnv() || Env.isBaolei()) {
            isEngineering = Build.MODEL.contains("M200-CL00")
        }
        return isEngineering
    }

    fun isOVDevice(): Boolean {//OPPO、Vivo手机
        val brandLower = Build.BRAND.lowercase()
        return brandLower == "oppo" || brandLower == "vivo"
    }

    fun isSamSungDevice(): Boolean {//是否调用自己的指纹服务三星手机
        val brand = Build.BRAND
        val brandLower = brand.lowercase()
        return brandLower == "samsung"
    }

    /**
     * Both conditions must hold. A null context, missing hardware or no enrolled fingerprint all
     * return false.
     */
    fun isDeviceSupportFinger(context: Context?): Boolean {
        var fingerPass: FingerPass
        if (context != null) {
            fingerPass = FingerPass.getInstance(context)
            if (fingerPass.isFingerPassEnabled(context)//设备是否支持
                    && fingerPass.isFingerRegistered(context)) {//用户是否注册了指纹
                return true
            }
        }
        return false
    }

    fun initDeviceSupportFinger(context: Context?, callback: CtripDialogHandleEvent? = null) {
        if (context == null) {
            return
        }
        if (isInitDeviceSupportFinger) {
            PayLogUtil.payLogDevTrace("pay_device_support_finger", "isInitDeviceSupportFinger is ture,isNativeSupportFinger:" + DeviceInfos.getInstance().isNativeSupportFinger)
            callback?.callBack()
            return
        }
        ThreadUtils.runOnIOThread(Runnable {
            isInitDeviceSupportFinger = true
            var isNativeSupportFinger: Boolean
            // Only a positive result is written to DeviceInfos. An unsupported device leaves
            // whatever value isNativeSupportFinger already had.
            if (isDeviceSupportFinger(context)) {//表示设备支持指纹功能
                PayLogUtil.payLogDevTrace("pay_device_support_finger", "deviceSupportFinger")
                //设置一个变量记忆设备支持指纹支付功能
                isNativeSupportFinger = true
                DeviceInfos.getInstance().isNativeSupportFinger = isNativeSupportFinger
            }
            // On this path the callback runs on the UI thread, whereas the early return above
            // invokes it on the calling thread.
            callback?.let {
                ThreadUtils.runOnUiThread(Runnable {
                    callback.callBack()
                })
            }
        })

    }
