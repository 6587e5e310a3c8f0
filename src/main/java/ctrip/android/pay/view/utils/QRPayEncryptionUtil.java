/*
 * Loads a native library when the class is initialised and wraps two native calls used for QR
 * payment codes. The static block sets libraryLoaded only if loading succeeds. On failure it logs,
 * posts the exception to crash reporting and writes an action trace instead of throwing.
 * getHalfVector returns the first half of the native vector string. encryptWithElapsed left-pads a
 * barcode and a computed start time, then passes both to the native encrypt call. Both wrappers
 * catch any Throwable from the native side, so a failed load shows up as an empty result.
 */
package ctrip.android.pay.view.utils;

import android.text.TextUtils;

import ctrip.base.init.CrashToolInit;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.util.LogUtil;

public class QRPayEncryptionUtil {
    public static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("QRPayEncryption");
            libraryLoaded = true;
        } catch (Throwable exception) {
            LogUtil.e("QRPayEncryptionUtil", exception.getMessage());
            CrashToolInit.postCatchedException(exception);
            CtripActionLogUtil.logTrace("o_pay_qrpay_loadFailed", exception.getMessage());
        }
    }

    private static native String getVector2(boolean andObfuscate);

    private static native String encrypt(String paramBarcode, String paramStartTime);

    private static String padLeftWithZeros(String value, int length) {
        // Pads only a non-empty value shorter than a positive length, and adds at most eight
        // zeros. For example, "123" with length 9 gains six zeros and becomes "000000123". Empty
        // values and values already long enough are returned unchanged.
        if ((!TextUtils.isEmpty(value)) && (length > 0) && (length - value.length() > 0))
            return "00000000".substring(0, length - value.length()) + value;
        return value;

    }

    // Returns the first half of the vector supplied by the native library
    public static String getHalfVector(boolean andObfuscate) {
        String vector = "";
        try {
            vector = getVector2(!andObfuscate);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // An empty native result and a native call that threw both end here as "".
        if (TextUtils.isEmpty(vector)) return "";
        // Integer division keeps the shorter half for odd lengths, so a 7-character vector yields
        // its first 3 characters.
        return vector.substring(0, vector.length() / 2);
    }

    // Encrypts the zero-padded barcode together with the start time derived from the elapsed seconds
    public static String encryptWithElapsed(String barcode, long serverElapsed) {
        String encryptedBarcode = null;
        // Returns null for an empty barcode or a non-positive elapsed value; "" is returned only
        // when the native call throws.
        if ((TextUtils.isEmpty(barcode)) || (serverElapsed <= 0)) return encryptedBarcode;
        // Current epoch seconds minus the elapsed seconds. For example, 1000000 seconds now and
        // 300 elapsed gives a start time of 999700.
        long startTime = System.currentTimeMillis() / 1000 - serverElapsed;
        String paddedBarcode = padLeftWithZeros(barcode, 9);
        String paddedStartTime = padLeftWithZeros(String.valueOf(startTime), 6);
        if ((!TextUtils.isEmpty(paddedBarcode) && (!TextUtils.isEmpty(paddedStartTime))))
            try {
                encryptedBarcode = encrypt(paddedBarcode, paddedStartTime);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                encryptedBarcode = "";
            }
        return encryptedBarcode;
    }
}
