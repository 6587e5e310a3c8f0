package ctrip.android.pay.sender.enumclass;

import ctrip.android.pay.foundation.server.enumModel.BasicTravelTicketTypeEnum;
import ctrip.business.enumclass.IEnum;
import ctrip.foundation.util.LogUtil;

public enum TravelTicketTypeEnum  implements IEnum  {
    NULL(-1),
    X(1),
    Y(2),
    Z(3),
    W(10),
    I(11);

    private int value;
    TravelTicketTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Only X, Y and Z have counterparts; any other constant, or null, gives NULL.
     */
    public static TravelTicketTypeEnum getInstance(BasicTravelTicketTypeEnum basicEnum) {

        TravelTicketTypeEnum result=NULL;

        if (basicEnum == BasicTravelTicketTypeEnum.X) {
            result=X;
        } else if (basicEnum == BasicTravelTicketTypeEnum.Y) {
            result=Y;
        } else if (basicEnum == BasicTravelTicketTypeEnum.Z) {
            result=Z;
        }

        return result;
    }

    /**
     * Compares the raw code with each constant's current value; for example 10 gives W, while 5
     * gives NULL.
     */
    public static TravelTicketTypeEnum getInstance(int basicEnum) {

        TravelTicketTypeEnum result=NULL;

        if (basicEnum == X.getValue()) {
            result=X;
        } else if (basicEnum == Y.getValue()) {
            result=Y;
        } else if (basicEnum == Z.getValue()) {
            result=Z;
        } else if (basicEnum == W.getValue()) {
            result=W;
        } else if (basicEnum == I.getValue()) {
            result=I;
        }

        return result;
    }


    /**
     * Compares by value rather than by constant, so W (10) and I (11) log an error and return
     * BasicTravelTicketTypeEnum.NULL.
     */
    public BasicTravelTicketTypeEnum changeToBasicEnum(){

        BasicTravelTicketTypeEnum result= BasicTravelTicketTypeEnum.NULL;

        if(value==X.getValue()){
            result= BasicTravelTicketTypeEnum.X;
        }else if(value==Y.getValue()){
            result= BasicTravelTicketTypeEnum.Y;
        }else if(value==Z.getValue()){
            result= BasicTravelTicketTypeEnum.Z;
        }else{
            LogUtil.e("ticket type is not X/Y/Z. is:"+value);
        }

        return result;
    }


    @Override
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
