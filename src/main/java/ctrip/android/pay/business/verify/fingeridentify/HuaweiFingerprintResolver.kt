/*
 * Reads enrolled fingerprint IDs through HwFingerprintAuth and returns them as strings. It returns
 * null when the handle cannot be opened or no IDs exist.
 */
package ctrip.android.pay.business.verify.fingeridentify

import com.huawei.securitymgr.HwFingerprintAuth

class HuaweiFingerprintResolver : EnrolledIdSource {

    private var auth: HwFingerprintAuth? = null

    override fun getEnrolledIds(): List<String>? {
        auth = HwFingerprintAuth.open(1)
        if (null != auth) {
            val haveFp = auth?.getIds()
            // The handle is released and cleared right after reading, before conversion, so it is
            // not kept between calls.
            auth?.release()
            auth = null
            if (null == haveFp || haveFp.isEmpty()) {
                return null
            } else {
                val ids = ArrayList<String>()
                for (fpId in haveFp) {
                    ids.add(fpId.toString())
                }
                return ids
            }
        }
        return null
    }
}
