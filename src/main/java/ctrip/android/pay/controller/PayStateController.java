/*
 * Controller contract that adds setting a pay status and reading extra string parameters to
 * IPayController.
 */
package ctrip.android.pay.controller;

import ctrip.android.pay.foundation.controller.IPayController;

import java.util.HashMap;

public interface PayStateController extends IPayController{

    public void setPayStatus(int status);

    HashMap<String, String> getExtraParams();

}
