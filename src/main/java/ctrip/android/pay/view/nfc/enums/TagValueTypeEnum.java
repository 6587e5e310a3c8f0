/*
 * Read by TlvParser.fillValues: TEXT decodes the raw bytes, and BINARY writes upper-case hex.
 */
package ctrip.android.pay.view.nfc.enums;

/**
 * How a tag's value is stored: as text, or as hex of its bytes.
 */
public enum TagValueTypeEnum {
    TEXT,
    BINARY
}
