/*
 * Wraps the platform FingerprintManager together with an AndroidKeyStore AES key, so fingerprint
 * scans can run bound to a cipher. Construction does all setup through initialize: it loads the
 * key store, generates the authentication-bound key finger_key, opens an encrypt-mode cipher with
 * it and wraps that cipher in a CryptoObject, caching the outcome for isSupported. authenticate
 * then starts a scan with that CryptoObject under a fresh CancellationSignal, and cancelListening
 * stops it.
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

class FingerprintHelper(private val context: Context) {
    /**
     * Stays null when the system offers no fingerprint service, which makes both hardware checks
     * below report false.
     */
    private var fingerprintManager: FingerprintManager? = null
    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    private var cipher: Cipher? = null
    /**
     * Set only when every step of initialize succeeds; otherwise authenticate passes null.
     */
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    /**
     * Holds the signal of the scan in progress, or null when none is running.
     */
    private var cancellationSignal: CancellationSignal? = null
    // 需在上面的属性之后初始化，避免其初始值覆盖initialize中的赋值
    private val supported: Boolean = initialize(context)

    val isHardwareAvailable: Boolean
        get() = fingerprintManager != null && fingerprintManager!!.isHardwareDetected

    val hasEnrolled: Boolean
        get() = fingerprintManager != null && fingerprintManager!!.hasEnrolledFingerprints()

    fun isSupported(): Boolean {
        return supported
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun initialize(context: Context): Boolean {
        // Each failing step below returns false at once and leaves the later fields null, so
        // isSupported can be false while the hardware checks still pass.
        fingerprintManager = context.getSystemService<FingerprintManager>(FingerprintManager::class.java)
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: KeyStoreException) {
            LogUtil.e("KeyStore getInstance failed.")
            return false
        }
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        } catch (e: Exception) {
            LogUtil.e("KeyGenerator getInstance failed.")
            return false
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        } catch (e: Exception) {
            LogUtil.e("Cipher getInstance failed.")
            return false
        }
        try {
            keyStore?.load(null)
            // The key requires user authentication, which is why the cipher is handed to
            // FingerprintManager inside a CryptoObject instead of being used directly.
            keyGenerator?.init(
                KeyGenParameterSpec.Builder("finger_key",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            keyGenerator?.generateKey()
        } catch (e: Exception) {
            LogUtil.e("keyGenerator init failed.")
            return false
        }
        try {
            val key = keyStore?.getKey("finger_key", null)
            // A missing or non-secret entry becomes a null key, which the cipher init rejects,
            // ending in the failure branch.
            val keySpec = if (key is SecretKey) key else null
            cipher?.init(Cipher.ENCRYPT_MODE, keySpec)
        } catch (e: Exception) {
            LogUtil.e("cipher init failed.")
            return false
        } catch (e: AssertionError) {
            PayLogUtil.payLogDevTrace("o_pay_finger_cipher_init_failure", e.message)
            return false
        }
        if (cipher != null) {
            cryptoObject = FingerprintManager.CryptoObject(cipher!!)
        }
        return true
    }

    fun authenticate(callback: FingerprintManager.AuthenticationCallback) {
        // Without detected hardware the call does nothing and the callback never hears back.
        if (!isHardwareAvailable) {
            return
        }
        // Each call replaces the stored signal, so cancelListening reaches only the latest scan.
        cancellationSignal = CancellationSignal()
        // Any Throwable from the platform call is logged and the signal is cleared, so no scan is
        // left marked as running.
        try {
            fingerprintManager?.authenticate(cryptoObject, cancellationSignal, 0, callback, null)
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_startFingerListen_Error")
            cancelListening()
        }
    }

    fun cancelListening() {
        // Repeated calls do nothing after the first, since the signal is cleared to null.
        if (cancellationSignal != null) {
            cancellationSignal?.cancel()
        }
        cancellationSignal = null
    }
}
