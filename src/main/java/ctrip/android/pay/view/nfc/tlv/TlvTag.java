/*
 * Wraps a tag's raw bytes. matches needs the whole byte sequence to be equal, so a one-byte tag
 * never matches a longer tag that starts with that byte.
 */
package ctrip.android.pay.view.nfc.tlv;

import java.util.Arrays;

/**
 * The tag of a BER-TLV entry.
 */
public class TlvTag {

    private final byte[] tagBytes;

    public TlvTag(byte[] tagBytes) {
        this.tagBytes = tagBytes;
    }

    public byte[] getTagBytes() {
        return tagBytes;
    }

    /** Bit 6 of the first tag byte marks a constructed entry, whose value holds more entries. */
    public boolean isConstructed() {
        // For example, 0x4f & 0x20 is 0, so that entry is primitive. The array must hold at least
        // one byte.
        return (tagBytes[0] & 0x20) != 0;
    }

    public boolean matches(byte[] other) {
        return Arrays.equals(tagBytes, other);
    }
}
