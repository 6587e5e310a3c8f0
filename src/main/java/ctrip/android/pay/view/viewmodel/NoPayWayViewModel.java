/*
 * A plain holder of an order's description, id, request id, notice, business type and guarantee
 * flag.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class NoPayWayViewModel extends ViewModel {
    public String orderDesc;
    /**
     * Both numeric ids start at 0, so 0 means unset.
     */
    public long orderId = 0;
    public String requestId;
    public String paymentNotice;
    public int buzTypeEnum = 0;
    public boolean isGurantee;
}
