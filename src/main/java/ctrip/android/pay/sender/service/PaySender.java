/*
 * Static entry point for payment requests. It passes the result model, the callback and any number
 * of request entities unchanged to the inherited senderService.
 */
package ctrip.android.pay.sender.service;

import ctrip.business.BusinessRequestEntity;
import ctrip.android.basebusiness.sotp.Sender;
import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

/**
 * 支付发送
 */

public class PaySender extends Sender {

    public static void sendRequest(SenderResultModel senderResultModel, SenderCallBack callback,
                                   BusinessRequestEntity... entities) {
        senderService(senderResultModel, callback, entities);
    }

}
