/*
 * Tag bytes that TlvParser compares whole against each parsed tag. fillValues also uses their hex
 * as the map key, such as "50" for TEXT_TAG.
 */
package ctrip.android.pay.view.nfc.enums;

/**
 * The EMV tags that the card reader looks for.
 */
public enum TagTypeEnum {
    /** Application identifier (AID). */
    BINARY_TAG(new byte[]{0x4f}),
    /** Application label. */
    TEXT_TAG(new byte[]{0x50}),
    /** Track data: card number, separator "D", expiry YYMM. */
    TRACK1_TAG(new byte[]{0x57});

    private final byte[] tagBytes;

    TagTypeEnum(byte[] tagBytes) {
        this.tagBytes = tagBytes;
    }

    public byte[] getTagBytes() {
        return tagBytes;
    }
}
