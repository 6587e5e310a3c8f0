/*
 * Carries one service verification result, which stays -1 until a result is set.
 */
package ctrip.android.pay.business.travelticket;

import ctrip.business.ViewModel;

public class TicketVerifyModel extends ViewModel {

    /**
     * 服务调用结果
     */
    public int verifyResult = -1;
}
