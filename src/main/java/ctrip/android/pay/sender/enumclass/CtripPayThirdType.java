/*
 * Lists the third-party wallet and web payment channels this pay module can route a payment
 * through.
 */
package ctrip.android.pay.sender.enumclass;

public enum CtripPayThirdType {
    /**
     * 阿里支付宝手机网站
     */
    AliWapPay,
    /**
     * 阿里支付宝手机web跳转快钱
     */
    AliQuickPay,
    /**
     * 阿里支付宝手机Counter
     */
    AliCounterPay,
    /**
     * 微信手机网页支付
     */
    WxPay,
    /**
     * 百度手机钱包
     */
    BaiDuWallet
}
