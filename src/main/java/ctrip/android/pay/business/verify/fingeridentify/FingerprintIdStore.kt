/*
 * Persists the enrolled fingerprint IDs to a hidden file and reads them back. saveIds takes the
 * IDs from FingerprintFacade and serializes them to JSON. It then encrypts them with EncryptUtil,
 * Base64-encodes the UTF-8 bytes of the ciphertext and writes the string through
 * FingerSecurityUtil. loadIds reverses these steps. Both sides use the same ".ids" file under
 * idsFolder. Failures are printed and traced with the device brand, not thrown.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.JSONs
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.foundation.util.EncryptUtil
import ctrip.foundation.util.FileUtil
import java.io.File
import java.io.IOException

object FingerprintIdStore {

    private val idsFolder = FileUtil.PERSISTENT_FOLDER + ".p/"

    private fun encodeIds(): String? {
        val ids = FingerprintFacade.getEnrolledIds()
        // A null or empty ID list yields null, so saveIds writes nothing and any earlier file is
        // left in place.
        return if (!CommonUtil.isListEmpty(ids)) {
            val idsJson = JSON.toJSONString(ids)
            var encode: String? = null
            try {
                encode = EncryptUtil.encrypt(idsJson)
                val bytes = encode!!.toByteArray(Charsets.UTF_8)
                encode = Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            encode
        } else {
            null
        }
    }

    fun saveIds() {
        val encodedIds = encodeIds()
        if (!TextUtils.isEmpty(encodedIds)) {
            var folder = File(idsFolder)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // The name must match the path that loadIds reads.
            val idsFile = File(idsFolder, ".ids")
            try {
                FingerSecurityUtil.writeObjectToSdcard(idsFile, encodedIds)
                PayLogUtil.payLogDevTrace("o_pay_save_ids_success", "brand${Build.BRAND}")
            } catch (e: IOException) {
                e.printStackTrace()
                PayLogUtil.payLogDevTrace("o_pay_save_ids_failure", "brand${Build.BRAND}")
            }
        }
    }


    /**
     * Returns null when the read fails or the file is empty.
     */
    fun loadIds(): List<*>? {
        var ids : List<*>? = null
        var file: String? = null
        try {
            file = FingerSecurityUtil.readObjectFromSdcardOld("${idsFolder}.ids") as String?
        } catch (e: Exception) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_read_ids_failure", "brand${Build.BRAND}")
        }
        if (!TextUtils.isEmpty(file)) {
            val bytes = Base64.decode(file, Base64.NO_WRAP)
            val encrypted = String(bytes, Charsets.UTF_8)
            var decode: String? = null
            try {
                decode = EncryptUtil.decrypt(encrypted)
            } catch (e: Exception) {
                e.printStackTrace()
                PayLogUtil.payLogDevTrace("o_pay_decrypt_ids_failure", "brand${Build.BRAND}")
            }
            // decode is still null here when decryption failed, and it is passed on as is.
            ids =  JSONs.parseArray(decode, String::class.java)
        }
        return ids
    }

}
