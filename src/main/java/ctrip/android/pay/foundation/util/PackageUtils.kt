/*
 * Answers device-state questions for the payment code: whether given apps are installed and
 * whether the host's main process is in the foreground. Every install check goes through
 * isPackageInstalled. That method asks the package manager of the application held by CtripPayInit
 * for a launch intent. CtripPayInit must therefore be set up before any of these calls.
 */
package ctrip.android.pay.foundation.util

import android.app.ActivityManager
import android.content.Context
import ctrip.android.pay.foundation.init.CtripPayInit

object PackageUtils {
    /**
     * 验证支付宝插件【含高版本】是否安装
     * @return true已安装；false未安装
     */
    @JvmStatic
    fun isAlipayPluginInstalled(): Boolean {
        return isPackageInstalled("com.alipay.android.app")
    }

    /**
     * 验证支付宝本地是否安装
     * @return true已安装；false未安装
     */
    @JvmStatic
    fun isAlipayLocalInstalled(): Boolean {
        // True when either package has a launch intent; the plugin package is checked first.
        return isAlipayPluginInstalled() || isPackageInstalled("com.eg.android.AlipayGphone")
    }

    /**
     * 验证百度钱包是否安装
     * @return true已安装；false未安装
     */
    @JvmStatic
    fun getBaiduWalletInstalled(): Boolean {
        return isPackageInstalled("com.baidu.wallet")
    }

    /**
     * 判断主进程是否处于前台
     */
    @JvmStatic
    fun isAppOnForeground(): Boolean {
        val activityManager = CtripPayInit.getApplication()
            .applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is read as not being in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            if (appProcess.processName == "ctrip.android.view") {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    fun isPackageInstalled(packName: String) : Boolean {
        synchronized(CtripPayInit.getApplication().getApplicationContext()) {
            return CtripPayInit.getApplication().getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(packName) != null
        }
    }
}
