/*
 * Request header with version 1.0; scene is fixed when each instance is built, ONP if CtripPayInit
 * supports SMS verify with take-spend, otherwise INP.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.business.ViewModel;

public class RequestHeader extends ViewModel {


    public String version = "1.0";

    public String scene = CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend() ? "ONP" : "INP";

    public String requestId = "";

    public String uid = "";
}
