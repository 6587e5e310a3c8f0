package ctrip.android.pay.fastpay.sdk;

/**
 * Default pay types (preSelectInfo.defaultPayType) that the quick pay step acts on itself; the
 * types 1-5 go through PayTypeDispatcher.dispatchDefaultPay.
 */
public class QuickPayType {
    /** Alipay pay-later. */
    public static final int ALILATERPAY = 6;
    /** Alipay withholding (ARP). */
    public static final int ARP = 7;
}
