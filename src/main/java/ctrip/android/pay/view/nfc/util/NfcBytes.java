/*
 * Static helpers used around card responses: hex conversion in both directions, the success status
 * check, and removal of the status word.
 */
package ctrip.android.pay.view.nfc.util;

import java.util.Arrays;

/**
 * Byte helpers for APDU responses: hex conversion, status word check and payload.
 */
public class NfcBytes {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes the sign extension of a negative byte, so 0xA4 gives "A4" and not
            // an out-of-range index.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // An odd-length string loses its last character, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** A response ends with the status word 90 00 when the command succeeded. */
    public static boolean isSuccess(byte[] response) {
        return response != null && response.length >= 2
                && response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0x00;
    }

    /** The response without its two status bytes. */
    public static byte[] getPayload(byte[] response) {
        // Needs at least two bytes, as isSuccess checks. A shorter array makes copyOf throw
        // NegativeArraySizeException.
        return Arrays.copyOf(response, response.length - 2);
    }
}
