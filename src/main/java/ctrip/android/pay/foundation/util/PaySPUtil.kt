/*
 * Reads and writes string and boolean payment settings in the "ctrip_payment_setting" store
 * through PayKVStorageUtil, ignoring blank keys.
 */
package ctrip.android.pay.foundation.util

/**
 * @Description: 用于存储一些sp通用信息。
 **/
object PaySPUtil {
    fun setInfoToPaySP(key: String?, value: String?) {
        if (key.isNullOrBlank()) return
        PayKVStorageUtil.setString("ctrip_payment_setting",key,value)
    }

    fun getInfoInPaySP(key: String?,defaultValue: String?): String? {
        if (key.isNullOrBlank()) return null
        // A null stored value falls back to defaultValue.
        return PayKVStorageUtil.getString("ctrip_payment_setting",key,defaultValue) ?: defaultValue
    }

    fun setInfoToPaySP(key: String?,value:Boolean?) {
        if (key.isNullOrBlank() || value == null) return
        PayKVStorageUtil.setBoolean("ctrip_payment_setting",key,value)
    }

    fun getInfoInPaySP(key: String?,defaultValue: Boolean?): Boolean? {
        // A blank key returns null rather than defaultValue, and a null default is read as false.
        if (key.isNullOrBlank()) return null
        return PayKVStorageUtil.getBoolean("ctrip_payment_setting",key,defaultValue ?: false)
    }
}
