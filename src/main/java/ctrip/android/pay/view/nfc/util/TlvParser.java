/*
 * Flattens BER-TLV data into a list of entries and looks values up in that list. findValue takes
 * the first match, and fillValues writes it into a string map.
 */
package ctrip.android.pay.view.nfc.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ctrip.android.pay.view.nfc.enums.TagTypeEnum;
import ctrip.android.pay.view.nfc.enums.TagValueTypeEnum;
import ctrip.android.pay.view.nfc.tlv.TlvEntry;
import ctrip.android.pay.view.nfc.tlv.TlvTag;

/**
 * BER-TLV parsing. parse returns every entry, a constructed one followed by the entries inside it.
 */
public class TlvParser {

    public static List<TlvEntry> parse(byte[] data) {
        List<TlvEntry> entries = new ArrayList<>();
        parse(data, entries);
        return entries;
    }

    /**
     * Walks the data once, adding each entry and then recursing into constructed values, so a
     * parent always comes before its children.
     */
    private static void parse(byte[] data, List<TlvEntry> entries) {
        int i = 0;
        while (data != null && i < data.length) {
            // 00 and FF are padding between entries
            if (data[i] == 0x00 || data[i] == (byte) 0xff) {
                i++;
                continue;
            }
            int tagStart = i;
            // When the low five bits are all set, more tag bytes follow. Each byte with its top
            // bit set continues the tag, and the first byte without it ends the tag, so 9F 38 is
            // one two-byte tag.
            if ((data[i++] & 0x1f) == 0x1f) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            // When no length byte is left, the incomplete entry is dropped and parsing stops.
            if (i >= data.length) {
                return;
            }
            TlvTag tag = new TlvTag(Arrays.copyOfRange(data, tagStart, i));
            int length = data[i++] & 0xff;
            // Above 0x80, the low seven bits count the big-endian length bytes that follow, so 81
            // A0 means 160 and 82 01 00 means 256.
            if (length > 0x80) {
                int count = length & 0x7f;
                length = 0;
                for (int k = 0; k < count && i < data.length; k++) {
                    length = (length << 8) | (data[i++] & 0xff);
                }
            }
            // A length that runs past the data is cut at the end of the data instead of throwing.
            int end = Math.min(data.length, i + length);
            byte[] value = Arrays.copyOfRange(data, i, end);
            entries.add(new TlvEntry(tag, value));
            if (tag.isConstructed()) {
                parse(value, entries);
            }
            i = end;
        }
    }

    /**
     * Returns null when no entry matches. Because parents come first, an outer entry wins over a
     * nested one with the same tag.
     */
    public static byte[] findValue(List<TlvEntry> entries, TagTypeEnum type) {
        for (TlvEntry entry : entries) {
            if (entry.getTag().matches(type.getTagBytes())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Stores the first entry with the given tag under the tag's hex, as text or as hex.
     *
     * @return whether the tag was found
     */
    public static boolean fillValues(Map<String, String> values, List<TlvEntry> entries, TagTypeEnum type, TagValueTypeEnum valueType) {
        byte[] value = findValue(entries, type);
        if (value == null) {
            return false;
        }
        // new String uses the platform default charset for TEXT values.
        values.put(NfcBytes.toHex(type.getTagBytes()), valueType == TagValueTypeEnum.TEXT ? new String(value) : NfcBytes.toHex(value));
        return true;
    }
}
