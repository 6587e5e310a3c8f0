/*
 * Lists ticket types with integer codes and converts between them, raw server codes and
 * BasicTravelTicketTypeEnum. Both getInstance overloads fall back to NULL when nothing matches. W
 * (code 10) can be reached from an int code but not from the basic enum. changeToBasicEnum maps W
 * and NULL to the basic NULL and logs an error.
 */
package ctrip.android.pay.business.travelticket;

import ctrip.android.pay.foundation.server.enumModel.BasicTravelTicketTypeEnum;
import ctrip.business.enumclass.IEnum;
import ctrip.foundation.util.LogUtil;

public enum TravelTicketTypeEnum implements IEnum{

    /**
     * 未知旅游券
     */
    NULL(-1),
    X(1),
    Y(2),
    Z(3),
    W(10),

    ;

    private int value;

    TravelTicketTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Only the basic X, Y and Z match; any other basic value, including null, gives NULL.
     */
    public static TravelTicketTypeEnum getInstance(BasicTravelTicketTypeEnum enumInstance) {
        TravelTicketTypeEnum travelTicketTypeEnum = NULL;
        if (enumInstance == BasicTravelTicketTypeEnum.X) {
            travelTicketTypeEnum = X;
        } else if (enumInstance == BasicTravelTicketTypeEnum.Y) {
            travelTicketTypeEnum = Y;
        } else if (enumInstance == BasicTravelTicketTypeEnum.Z) {
            travelTicketTypeEnum = Z;
        }
        return travelTicketTypeEnum;
    }

    /**
     * Matches against each constant's current value: 10 gives W, while 0 or -1 give NULL.
     */
    public static TravelTicketTypeEnum getInstance(int value) {
        TravelTicketTypeEnum travelTicketTypeEnum = NULL;
        if (value == X.getValue()) {
            travelTicketTypeEnum = X;
        } else if (value == Y.getValue()) {
            travelTicketTypeEnum = Y;
        } else if (value == Z.getValue()) {
            travelTicketTypeEnum = Z;
       }else if (value == W.getValue()) {
            travelTicketTypeEnum = W;
        }
        return travelTicketTypeEnum;
    }

    /**
     * Checks this constant's value against X, Y and Z, so W (10) produces the basic NULL plus a
     * log entry.
     */
    public BasicTravelTicketTypeEnum changeToBasicEnum() {
        BasicTravelTicketTypeEnum enumInstance = BasicTravelTicketTypeEnum.NULL;
        if (value == X.getValue()) {
            enumInstance = BasicTravelTicketTypeEnum.X;
        } else if (value == Y.getValue()) {
            enumInstance = BasicTravelTicketTypeEnum.Y;
        } else if (value == Z.getValue()) {
            enumInstance = BasicTravelTicketTypeEnum.Z;
        } else {
            LogUtil.e("ticket type is not X/Y/Z. is:" + value);
        }
        return enumInstance;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changes the code stored in a shared enum constant, which changes every later
     * getInstance(int) and changeToBasicEnum result for all code that uses that constant.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
