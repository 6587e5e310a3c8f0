/*
 * Stores the currently enrolled fingerprint IDs in a file under the persistent directory and reads
 * them back. saveIds gets the IDs from FingerprintFacade, serialises them to JSON, encrypts the
 * JSON with EncryptUtil and Base64-encodes the result, then writes it through FingerSecurityUtil.
 * readIds reverses each step and parses the text as a list of strings. Most failures are caught
 * and logged, leaving null or skipping the write.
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

object FingerprintStorage {

    private val FOLDER_ROOT = FileUtil.getPersistentDirPath()
    /**
     * FOLDER_SECOND_LEVEL is declared below but is a const val, which is inlined at compile time,
     * so this initializer sees its value.
     */
    private val FOLDER_ID_PATH = FOLDER_ROOT + FOLDER_SECOND_LEVEL
    const val FOLDER_SECOND_LEVEL = ".p/"
    const val FILE_ID_NAME = ".ids"

    /**
     * 加密id
     *
     * @return String
     */
    private fun encryptID(): String? {
        val ids = FingerprintFacade.getEnrolledIds()
        // A null or empty ID list yields null, so saveIds writes nothing and leaves any existing
        // file untouched.
        if (CommonUtil.isListEmpty(ids)) {
            return null
        }
        val idsJson = JSON.toJSONString(ids)
        var encryptId: String? = null
        try {
            encryptId = EncryptUtil.encrypt(idsJson)
            // NO_WRAP keeps the Base64 text on one line without newlines; readIds decodes it with
            // the same flag.
            encryptId = Base64.encodeToString(encryptId!!.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return encryptId
    }

    /**
     * 存ids到文件
     */
    fun saveIds() {
        val secId = encryptID()

        if (TextUtils.isEmpty(secId)) {
            return
        }

        val file = File(FOLDER_ID_PATH)
        if (!file.exists()) {
            file.mkdirs()
        }
        val path = File(FOLDER_ID_PATH, FILE_ID_NAME)
        try {
            FingerSecurityUtil.writeObjectToSdcard(path, secId)
            PayLogUtil.payLogDevTrace("o_pay_save_ids_success", "brand" + Build.BRAND)
        } catch (e: IOException) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_save_ids_failure", "brand" + Build.BRAND)
        }

    }

    /**
     * 读取ids
     *
     * @return List<String>
     */
    fun readIds(): List<*>? {
        var secId: String?
        var decrypt: String? = null

        try {
            // The stored object is cast to String? inside the try, so a non-string object raises
            // ClassCastException, which is caught and treated as no data.
            secId = FingerSecurityUtil.readObjectFromSdcardOld(FOLDER_ID_PATH + FILE_ID_NAME) as String?
        } catch (e: Exception) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_read_ids_failure", "brand" + Build.BRAND)
            secId = null
        }

        if (TextUtils.isEmpty(secId)) {
            return null
        }

        val de = String(Base64.decode(secId, Base64.NO_WRAP))
        try {
            // If decryption fails, decrypt stays null and that null is what gets passed to
            // JSONs.parseArray.
            decrypt = EncryptUtil.decrypt(de)
        } catch (e: Exception) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_decrypt_ids_failure", "brand" + Build.BRAND)
        }

        return JSONs.parseArray(decrypt, String::class.java)
    }
}
