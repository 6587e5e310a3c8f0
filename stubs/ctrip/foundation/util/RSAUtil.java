/*
 * Stand-in for the host app's ctrip.foundation.util.RSAUtil: RSA public-key checks and encryption
 * (keys as Base64 X.509 text) with the platform's crypto.
 */
package ctrip.foundation.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    private static PublicKey publicKey(String key) throws Exception {
        byte[] encoded = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** Whether key is a readable RSA public key. */
    public static boolean isPublicKeyValid(String key) {
        if (StringUtil.emptyOrNull(key)) {
            return false;
        }
        try {
            publicKey(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(key));
        return cipher.doFinal(data);
    }
}
