/*
 * Two calls for the implementer: verifyTicket takes the password with its model, and isVerifying
 * reports the in-progress state.
 */
package ctrip.android.pay.view.qrcode;

import ctrip.android.pay.business.travelticket.TicketVerifyModel;

/**
 * 旅游券密码验证：由持有验证流程的页面实现，MiniPayVerifier 有它时把密码交给它验证
 */
public interface TicketVerifier {

    void verifyTicket(String password, TicketVerifyModel model);

    boolean isVerifying();
}
