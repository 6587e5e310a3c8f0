/*
 * Holds one command, and toBytes writes it out as CLA, INS, P1 and P2, then Lc and the data when
 * there is data, then Le.
 */
package ctrip.android.pay.view.nfc.command;

import java.io.ByteArrayOutputStream;

/**
 * A command APDU: header, optional data and the expected response length.
 */
public class ApduRequest {

    private final APDUCommand command;
    private final int p1;
    private final int p2;
    private final byte[] data;
    private final int le;

    /** A command with data, e.g. SELECT by name; the command's own P1 and P2. */
    public ApduRequest(APDUCommand command, byte[] data) {
        this(command, command.p1, command.p2, data, 0);
    }

    /** A command without data, e.g. READ RECORD. */
    public ApduRequest(APDUCommand command, int p1, int p2, int le) {
        this(command, p1, p2, null, le);
    }

    private ApduRequest(APDUCommand command, int p1, int p2, byte[] data, int le) {
        this.command = command;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
        this.le = le;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command.cla);
        out.write(command.ins);
        out.write(p1);
        out.write(p2);
        // Null data and empty data both leave out Lc and the data. SELECT with a 7-byte name gives
        // 00 A4 04 00 07, then the name, then 00.
        if (data != null && data.length > 0) {
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        // Le is always written, so a request built with le 0 still ends with a 00 byte.
        out.write(le);
        return out.toByteArray();
    }
}
