/*
 * getValue gives the server codes: 1 for Pay, 2 for Guarantee and -1 for NULL.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicUseType: 1=Pay=支付;2=Guarantee=担保
 */
public enum BasicUseTypeEnum {
    NULL(-1),
    Pay(1),
    Guarantee(2);

    private int value;

    BasicUseTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
