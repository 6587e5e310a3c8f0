package ctrip.android.pay.sender.model;

/**
 * The UnionPay result to verify and the verify answer; status starts at -1.
 */
public class PaymentInfo {
    /**
     * 用户选择支付的token
     */
    public String token;
    public String referenceNo;

    /**
     * 业务类型
     */
    public int busType;

    /**
     * 验证结果信息
     */
    public String resultMessage = "";

    public int status = -1;
    public int couponAmount = 0;
    //支付令牌
    public String payToken = "";
    public String number;

    /**
     * 订单号
     */
    public long orderId;
}
