/*
 * Pairs a server result-info model with a message for display on a result page.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.ResultInfoModel;
import ctrip.business.ViewModel;

public class ResultPageViewModel extends ViewModel {

    public ResultInfoModel resultInfoModel = null;
    public String resultMessage = "";
}
