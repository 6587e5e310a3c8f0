/*
 * Pairs a parsed tag with its value. TlvParser passes in fresh array copies, and the getters hand
 * back those same arrays.
 */
package ctrip.android.pay.view.nfc.tlv;

/**
 * One BER-TLV entry: its tag and its value bytes.
 */
public class TlvEntry {

    private final TlvTag tag;
    private final byte[] value;

    public TlvEntry(TlvTag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public TlvTag getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
