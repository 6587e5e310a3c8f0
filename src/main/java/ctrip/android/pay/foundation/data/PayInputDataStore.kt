/*
 * Process-wide key-value store backed by a ConcurrentHashMap, through which callers pass input
 * values by string key until the key is removed or the store is cleared.
 */
package ctrip.android.pay.foundation.data

import java.util.concurrent.ConcurrentHashMap

object PayInputDataStore {

    private var mMap: MutableMap<String, Any>? = null

    init {
        mMap = ConcurrentHashMap<String, Any>()
    }

    fun getValue(key: String): Any? {
        return if (mMap?.containsKey(key) == true) {
            mMap!![key]
        } else null
    }

    /**
     * Null values are dropped because ConcurrentHashMap rejects nulls, so putting null leaves any
     * existing entry for that key in place.
     */
    fun putValue(key: String, value: Any?) {
        if (value != null) {
            if (mMap == null) {
                mMap = ConcurrentHashMap<String, Any>()
            }
            mMap!![key] = value
        }
    }

    fun removeValue(key: String): Any? {
        return if (mMap?.containsKey(key) == true) {
            mMap!!.remove(key)
        } else null
    }

    /**
     * Empties the map but keeps it, so the store stays usable afterwards.
     */
    fun cleanAll() {
        mMap?.clear()
    }
}
