/*
 * Listener with a single no-argument method, passed with an order id to the refund bus route.
 */
package ctrip.business.pay;

public interface IOnReundCallback {
    /**
     * 退款后的回调
     */
    void onRefundCallback();
}
