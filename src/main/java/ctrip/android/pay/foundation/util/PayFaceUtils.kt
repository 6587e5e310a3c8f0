/*
 * Tries to load one liveness activity class by name, returning true only if found; any Throwable
 * gives false.
 */
package ctrip.android.pay.foundation.util

object PayFaceUtils {

    fun isOldSdk(): Boolean {
        var ret = false
        try {
            // 旧SDK入口
            Class.forName("com.mqunar.atom.meglive.facekit.activity.LivenessActivity");
            ret = true
        } catch (ignore: Throwable) {
        }
        return ret
    }
}
