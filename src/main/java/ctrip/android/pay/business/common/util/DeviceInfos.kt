/*
 * Reads the payment device information (device GUID, model, Wi-Fi MAC, IMEI and secret-key GUID)
 * on a background thread and caches it in one shared instance for reuse. handlerGetDeviceInfos
 * returns a cached model with a non-empty key GUID at once. Otherwise it stores the callback and
 * starts a worker thread. The worker posts a success flag to a main-looper Handler, which passes
 * the cache to the stored listener and then clears it. initDeviceInfos fills the cache without
 * notifying anyone.
 */
package ctrip.android.pay.business.common.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import java.lang.ref.WeakReference

/**
 * [GUID]多次复用
 * [deviceInfos]多次复用
 */
class DeviceInfos private constructor() {
    /**
     * UIThread
     */
    private var mGetDeviceInfosListener: GetDeviceInfosListener? = null
    var isFingerPassEnabled: Boolean? = null
    var isNativeSupportFinger: Boolean = false
    private var mDeviceInfoHandler: Handler? = null
    /**
     * Replaced as a whole by the worker thread. The update methods edit it in place and do nothing
     * while it is null.
     */
    var deviceInfos: CtripPaymentDeviceInfosModel? = null
        get() {
            return field
        }
        private set

    companion object {
        /**
         * Renames the property getter on the JVM so it does not clash with the explicit
         * getInstance() below.
         */
        @get:JvmName("currentInstance")
        val instance: DeviceInfos
            get() = DeviceInfosHolder.instance

        fun getInstance(): DeviceInfos = instance
    }

    /**
     * The instance is built on first access, when this holder object is initialized.
     */
    private object DeviceInfosHolder {
        val instance: DeviceInfos = DeviceInfos()
    }

    fun initDeviceInfos() {
        // Checks only for null, so a cached model with an empty key GUID is not read again here.
        // handlerGetDeviceInfos reads again in that case.
        if (deviceInfos == null) {
            createThread(false)
        }
    }

    private fun startThreadGetDeviceInfos(callback: GetDeviceInfosListener?) {
        if (callback != null) {
            if (deviceInfos != null && !TextUtils.isEmpty(deviceInfos?.mKeyGUID)) {
                callback.onGetDeviceInfos(deviceInfos, true)
                return
            }
            val previous = mGetDeviceInfosListener
            if (previous != null) {
                // A read is already running; its result is also delivered to this caller.
                mGetDeviceInfosListener = object : GetDeviceInfosListener {
                    override fun onGetDeviceInfos(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?, isReadSuccess: Boolean) {
                        previous.onGetDeviceInfos(ctripPaymentDeviceInfosModel, isReadSuccess)
                        callback.onGetDeviceInfos(ctripPaymentDeviceInfosModel, isReadSuccess)
                    }
                }
                // No new thread starts; the running read's single notification reaches the earlier
                // callbacks first, then this one.
                return
            }
            //保存回调，子线程取值完成后在主线程通知
            mGetDeviceInfosListener = callback
            createThread(true)
        }
    }

    private fun createThread(isNotify: Boolean) {
        object : Thread() {
            override fun run() {
                var success = true
                try {
                    FingerSecurityUtil.copyFromAllOldDir()
                    val mPayDeviceInformationModel = PayDeviceInformationModel()
                    val deviceGUID = FingerSecurityUtil.getDeviceGUID()
                    mPayDeviceInformationModel.deviceGUID = deviceGUID
                    val deviceInfo = FingerSecurityUtil.getDeviceInfo()
                    val wifiMac = FingerSecurityUtil.getWifiMac(CtripPayInit.getApplication().applicationContext)
                    val imei = FingerSecurityUtil.getImei(CtripPayInit.getApplication().applicationContext)
                    val keyGUID = FingerSecurityUtil.getSecretKeyGUID()
                    mPayDeviceInformationModel.deviceModel = deviceInfo
                    mPayDeviceInformationModel.wiFiMac = wifiMac
                    mPayDeviceInformationModel.iMEI = imei
                    mPayDeviceInformationModel.keyGUID = keyGUID
                    // If any read above throws, this is skipped and the previous cache, possibly
                    // null, stays in place.
                    deviceInfos = CtripPaymentDeviceInfosModel()
                    deviceInfos?.mPayDeviceInformationModel=mPayDeviceInformationModel
                    deviceInfos?.mKeyGUID = keyGUID
                } catch (e: Throwable) {
                    // 生成deviceInfo报错收集
                    e.printStackTrace()
                    success = false
                    PayLogUtil.logExceptionWithDevTrace(e, "o_pay_deviceInfos_error")
                } finally {
                    // Runs even after an exception, so a waiting listener is still answered;
                    // initDeviceInfos passes false and sends no message.
                    if (isNotify) {
                        // Created on the worker thread but bound to the main looper, so
                        // handleMessage runs on the UI thread.
                        if (mDeviceInfoHandler == null) {
                            mDeviceInfoHandler = DeviceInfoHandler(this@DeviceInfos)
                        }
                        val message = Message.obtain()
                        // True only if no exception occurred and the key GUID is non-empty; an
                        // empty keyGUID gives false even without an error.
                        message.obj = deviceInfos != null && !TextUtils.isEmpty(deviceInfos?.mKeyGUID) && success
                        mDeviceInfoHandler?.sendMessage(message)
                    }
                }
            }
        }.start()
    }

    fun handlerGetDeviceInfos(callback: GetDeviceInfosListener?) {
        if (callback != null) {
            if (deviceInfos != null && !TextUtils.isEmpty(deviceInfos?.mKeyGUID)) {
                callback.onGetDeviceInfos(deviceInfos, true)
                return
            }
            startThreadGetDeviceInfos(callback)
        }
    }

    private class DeviceInfoHandler(deviceInfos: DeviceInfos) : Handler(Looper.getMainLooper()) {
        private var mWeakReference: WeakReference<DeviceInfos>? = null

        init {
            mWeakReference = WeakReference(deviceInfos)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mWeakReference == null) {
                return
            }
            val deviceInfos = mWeakReference?.get()
            if (deviceInfos == null || deviceInfos.mGetDeviceInfosListener == null) {
                return
            }
            val success = msg.obj as Boolean
            if (deviceInfos.mGetDeviceInfosListener != null) {
                deviceInfos?.mGetDeviceInfosListener?.onGetDeviceInfos(deviceInfos.deviceInfos, success)
                // Clearing lets the next request start a new read instead of joining this finished
                // one.
                deviceInfos.mGetDeviceInfosListener = null
            }
        }
    }

    /**
     * Ignored while nothing is cached or the value is blank, so an update made before the first
     * read completes is dropped.
     */
    fun updateDeviceGUID(deviceGUID: String) {
        if (deviceInfos != null && !deviceGUID.isNullOrBlank()) {
            deviceInfos?.mPayDeviceInformationModel?.deviceGUID = deviceGUID
        }
    }

    fun updateKeyGUID(secretKeyGUID: String) {
        if (deviceInfos != null && !secretKeyGUID.isNullOrBlank()) {
            deviceInfos?.mKeyGUID = secretKeyGUID
            deviceInfos?.mPayDeviceInformationModel?.keyGUID = secretKeyGUID
        }
    }

    /**
     * isReadSuccess is true for cache hits and for reads that produced a non-empty key GUID. On
     * failure the model may be null or an earlier cache.
     */
    interface GetDeviceInfosListener {
        fun onGetDeviceInfos(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?, isReadSuccess: Boolean)
    }
}
