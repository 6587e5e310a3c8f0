/*
 * Holds a shared map from single-bit status flags to status codes. It stays empty until
 * initFlagMap fills it, and calling that again rewrites the same entries.
 */
package ctrip.android.pay.view.utils

object StatusFlagMap {

    val flagMap: MutableMap<Int, Int> = mutableMapOf()

    // Maps each status flag bit to its status code
    fun initFlagMap() {
        flagMap[2] = 1
        flagMap[4] = 3
        flagMap[8] = 4
        flagMap[16] = 5
        flagMap[128] = 6
        flagMap[256] = 7
        flagMap[8192] = 10
        flagMap[512] = 12
        flagMap[1024] = 13
        flagMap[2048] = 14
        flagMap[131072] = 19
        flagMap[32768] = 21
        flagMap[65536] = 22
    }
}
