/*
 * Maps the active network to a short label: NONE, WIFI, or the mobile subtype name or type name.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Describes the device's current network for the statistics that requests carry.
 */
object PayNetUtil {

    /**
     * "WIFI" on a Wi-Fi network, the mobile network's subtype name (e.g. "LTE") on a mobile one,
     * and "NONE" with no connected network.
     */
    @JvmStatic
    fun getNetWorkDes(context: Context?): String {
        // A null context, or a service that is not a ConnectivityManager, leaves manager null and
        // yields NONE.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return "NONE"
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI"
        }
        // An empty subtype name falls back to the type name.
        return if (info.subtypeName.isNullOrEmpty()) info.typeName else info.subtypeName
    }
}
