/*
 * getValue gives the card category code, 1 to 3, sent to the server; NULL gives -1, outside that
 * range.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type PaymentCardTypeCategory: 1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡
 */
public enum PaymentCardTypeCategoryEnum {
    NULL(-1),
    CCD(1),
    CCY(2),
    DC(3);

    private int value;

    PaymentCardTypeCategoryEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
