/*
 * A pay controller started against a host activity; CtripPayActivity2 calls execute from onCreate.
 */
package ctrip.android.pay.foundation.controller;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public interface IExecuteController extends IPayController {

    public void execute(CtripBaseActivity activity);

}
