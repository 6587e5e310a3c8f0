/*
 * getValue gives the server code 1, 2 or 3 for each ticket constant, and -1 for NULL.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicTravelTicketType: 1 = X = 任我行;2 = Y = 任我游;3 = Z = 任我住
 */
public enum BasicTravelTicketTypeEnum {
    NULL(-1),
    X(1),
    Y(2),
    Z(3);

    private int value;

    BasicTravelTicketTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
