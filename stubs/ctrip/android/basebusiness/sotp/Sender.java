package ctrip.android.basebusiness.sotp;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.SOTPClient;

/**
 * Stand-in for the host app's sender base: sends each request of a task through the SOTP client
 * (and so to the payment-service stand-in) and tells the callback, on the main thread, of each
 * answer: senderSuccess for an answer, senderFail for a failed one.
 */
public class Sender {

    public static SenderResultModel createSenderResult(String name) {
        SenderResultModel model = new SenderResultModel();
        model.token = name;
        return model;
    }

    public static void senderService(SenderResultModel resultModel, final SenderCallBack callBack,
                                     BusinessRequestEntity... requestEntities) {
        final SenderTask task = new SenderTask(requestEntities.length);
        for (int i = 0; i < requestEntities.length; i++) {
            final int index = i;
            String token = SOTPClient.getInstance().sendSOTPRequest(requestEntities[i], new SOTPClient.SOTPCallback() {
                @Override
                public void onResponse(BusinessResponseEntity response, SOTPClient.SOTPError error) {
                    task.responseEntityArr[index] = response;
                    if (callBack == null) {
                        return;
                    }
                    if (error == null && response != null && response.getResponseBean() != null) {
                        callBack.senderSuccess(task, index);
                    } else {
                        callBack.senderFail(task, index);
                    }
                }
            });
            if (resultModel != null && i == 0) {
                resultModel.token = token;
            }
        }
    }
}
