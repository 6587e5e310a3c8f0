/*
 * Each constant's getValue is a single bit, so several pay types combine by OR, for example Credit
 * 2 | Third 4 = 6. NULL is -1, which has every bit set.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicPayType, a flag set (EnumB): 1=Traval;2=Credit;4=Third;8=AliPay;16=Cash;32=Wallet;64=Guarantee; OtherFncExPayway (the other finance pay ways) takes the next bit.
 */
public enum BasicPayTypeEnum {
    NULL(-1),
    Traval(1),
    Credit(2),
    Third(4),
    AliPay(8),
    Cash(16),
    Wallet(32),
    Guarantee(64),
    OtherFncExPayway(128);

    private int value;

    BasicPayTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
