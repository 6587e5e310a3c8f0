/*
 * Forwards a refund request for an order id to RefundDispatcher, passing the context and callback
 * through unchanged.
 */
package ctrip.android.pay.view.component;

import android.content.Context;

import ctrip.android.pay.refund.RefundDispatcher;
import ctrip.business.pay.IOnReundCallback;

public class PayRefundHelper {

    public static void startRefund(Context context, String orderId, IOnReundCallback callback) {
        RefundDispatcher.dispatch(context, orderId, callback);
    }

}
