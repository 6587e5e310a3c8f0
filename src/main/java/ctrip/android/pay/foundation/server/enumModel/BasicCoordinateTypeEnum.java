/*
 * getValue gives the server code, 1 to 3, for each constant; NULL gives -1, outside that range.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicCoordinateType: 1=MP=Mapbar;2=GG=Google;3=GD=高德
 */
public enum BasicCoordinateTypeEnum {
    NULL(-1),
    MP(1),
    GG(2),
    GD(3);

    private int value;

    BasicCoordinateTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
