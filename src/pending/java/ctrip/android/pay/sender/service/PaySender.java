package ctrip.android.pay.sender.service;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.util.SenderCallBack;
import ctrip.sender.Sender;
import ctrip.sender.SenderResultModel;

/**
 * 支付发送
 */

public class PaySender extends Sender {

    /**
     * Passes straight to Sender.senderService; the entities varargs may be empty.
     */
    public static void sendRequest(SenderResultModel senderResultModel, SenderCallBack callback,
                                   BusinessRequestEntity... entities) {
        senderService(senderResultModel, callback, entities);
    }

}
