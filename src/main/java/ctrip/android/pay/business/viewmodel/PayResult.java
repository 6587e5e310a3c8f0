/*
 * Holds a payment status bitmap that starts at 0x01, with only its lowest bit set.
 */
package ctrip.android.pay.business.viewmodel;

public class PayResult {

    //支付状态位图
    public int payStatusBitMap = 0x01;

}
