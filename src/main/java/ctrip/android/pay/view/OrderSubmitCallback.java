/*
 * Reports how an order submit ended, as success, failure or cancellation, each with the order id
 * and payment model.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;

public interface OrderSubmitCallback {
    public void onSubmitSuccess(long orderId, OrderSubmitPaymentModel payModel);
    public void onSubmitFailed(long orderId, OrderSubmitPaymentModel payModel);
    public void onSubmitCancelled(long orderId, OrderSubmitPaymentModel payModel);
}
