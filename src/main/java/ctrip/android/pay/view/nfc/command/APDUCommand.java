/*
 * Header bytes for the commands that ApduRequest serialises. The p1 and p2 values are defaults
 * that its data-carrying constructor copies; the other constructor supplies its own.
 */
package ctrip.android.pay.view.nfc.command;

/**
 * The command APDUs the card reader sends: class and instruction bytes.
 */
public enum APDUCommand {
    SELECT(0x00, 0xa4, 0x04, 0x00),
    READ_RECORD(0x00, 0xb2, 0x00, 0x00);

    final int cla;
    final int ins;
    final int p1;
    final int p2;

    APDUCommand(int cla, int ins, int p1, int p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
    }
}
