package ctrip.android.pay.sender.model;

/**
 * The payment method the user chose and its result; status starts at -1.
 */
public class PaymentInfo {
    /**
     * 用户选择支付的token
     */
    public String token;
    public String name;

    /**
     * 用户选择支付方式
     */
    public int type;

    /**
     * 支付方式全称
     */
    public String title = "";

    public int status = -1;
    public int count = 0;
    //支付结果响应
    public String message = "";
    public String number;

    /**
     * 支付金额
     */
    public long amount;
}
