/*
 * Creates an AES/CBC/PKCS7 key in the Android keystore that can only be used after user
 * authentication, wraps a cipher for it in a CryptoObject, and starts or cancels platform
 * fingerprint authentication. All setup runs once from the constructor, and its success is kept in
 * isCouldFingerAuth. Each startFingerListening call replaces the shared CancellationSignal, and
 * stopFingerListening cancels it and clears it.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.annotation.TargetApi
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.LogUtil
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class AndroidFingerAuthentication(private val context: Context) {
    private var fingerprintManager: FingerprintManager? = null
    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    private var cipher: Cipher? = null
    /**
     * Set only by the init block: true when every setup step, from getting the keystore to
     * initialising the cipher, completed without an exception.
     */
    val isCouldFingerAuth: Boolean
    private var cancellationSignal: CancellationSignal? = null

    /**
     * False when no FingerprintManager was obtained.
     */
    fun isFingerPrintEnabled() = fingerprintManager?.isHardwareDetected ?: false

    fun isFingerPrintRegister(): Boolean = fingerprintManager?.hasEnrolledFingerprints() ?: false

    @TargetApi(Build.VERSION_CODES.M)
    private fun initFingerprintVariable(context: Context): Boolean {
        // The platform can return null here if the fingerprint service is missing, and the later
        // checks then report false.
        fingerprintManager = context.getSystemService(FingerprintManager::class.java)
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: KeyStoreException) {
            LogUtil.e("KeyStore getInstance failed.")
            return false
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: Exception) {
            LogUtil.e("KeyGenerator getInstance failed.")
            return false
        }
        try {
            cipher = Cipher.getInstance("AES/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: Exception) {
            LogUtil.e("Cipher getInstance failed.")
            return false
        }
        try {
            // The keystore must be loaded before getKey can read FINGER_KEY.
            keyStore?.load(null)
            // Generating under the fixed alias replaces any key already stored as FINGER_KEY, so
            // each new instance works with a fresh key.
            keyGenerator?.init(KeyGenParameterSpec.Builder(FINGER_KEY, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
            keyGenerator?.generateKey()
        } catch (e: Exception) {
            LogUtil.e("keyGenerator init failed.")
            return false
        }
        try {
            // No password is used for keystore keys, and as? turns an entry that is not a
            // SecretKey into null.
            val key = keyStore?.getKey(FINGER_KEY, null) as? SecretKey
            // 用初始的Cipher配置cryptoObject
            cipher?.init(Cipher.ENCRYPT_MODE, key)
        } catch (e: Exception) {
            LogUtil.e("cipher init failed.")
            return false
        } catch (e: AssertionError) {
            PayLogUtil.payLogDevTrace("o_pay_finger_cipher_init_failure", e.message)
            return false
        }
        cipher?.let {
            cryptoObject = FingerprintManager.CryptoObject(it)
        }
        return true
    }

    fun startFingerListening(callback: FingerprintManager.AuthenticationCallback) {
        if (!isFingerPrintEnabled()) {
            return
        }
        cancellationSignal = CancellationSignal()
        try {
            // Flags are 0, and a null handler leaves callback delivery to the platform default.
            fingerprintManager?.authenticate(cryptoObject, cancellationSignal, 0, callback, null)
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_startFingerListen_Error")
            // Clears the signal so a later stop does not cancel a signal from a failed start.
            stopFingerListening()
        }
    }

    fun stopFingerListening() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    /**
     * Properties and init blocks run in source order, so the null initialisers above run first and
     * do not overwrite what setup stores.
     */
    init {
        isCouldFingerAuth = initFingerprintVariable(context)
    }

    companion object {
        private const val FINGER_KEY = "finger_key"
    }
}
