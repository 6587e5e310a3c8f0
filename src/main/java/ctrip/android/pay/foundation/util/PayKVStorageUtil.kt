/*
 * Thin wrappers over the CTKVStorage singleton that read and write typed values by domain and key,
 * skipping writes that carry no value so existing entries stay as they are.
 */
package ctrip.android.pay.foundation.util

import ctrip.foundation.storage.CTKVStorage

object PayKVStorageUtil {

    fun setString(domain: String, key: String, value: String?) {
        // Null, empty or whitespace-only strings are dropped, because isBlank() yields null or
        // true for them, so nothing is written.
        if (value?.isBlank() != false) {
            return
        }
        CTKVStorage.getInstance().setString(domain, key, value)
    }

    fun getString(domain: String, key: String, defValue: String? = ""): String {
        return CTKVStorage.getInstance().getString(domain, key, defValue)
    }

    fun setInt(domain: String, key: String, value: Int?) {
        // A null value returns early instead of storing anything, so a later getInt still sees the
        // previous value or its default.
        value ?: return
        CTKVStorage.getInstance().setInt(domain, key, value)
    }

    fun getInt(domain: String, key: String, defValue: Int = 0): Int {
        return CTKVStorage.getInstance().getInt(domain, key, defValue)
    }

    fun setLong(domain: String, key: String, value: Long?) {
        value ?: return
        CTKVStorage.getInstance().setLong(domain, key, value)
    }

    fun getLong(domain: String, key: String, defValue: Long = 0): Long {
        return CTKVStorage.getInstance().getLong(domain, key, defValue)
    }

    fun setBoolean(domain: String, key: String, value: Boolean?) {
        value ?: return
        CTKVStorage.getInstance().setBoolean(domain, key, value)
    }

    fun getBoolean(domain: String, key: String, defValue: Boolean = false): Boolean {
        return CTKVStorage.getInstance().getBoolean(domain, key, defValue)
    }

    /**
     * Drops every key under this domain in one call, leaving other domains untouched.
     */
    fun clear(domain:String){
        CTKVStorage.getInstance().removeAllKeysByDomain(domain)
    }

}
