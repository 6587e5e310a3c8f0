/*
 * Delivers one CMB response to the listener and closes whichever activity is bound, whether the
 * response arrives before or after bindActivity. answered records an early response, so that
 * bindActivity can finish the activity as soon as it gets one.
 */
package ctrip.android.pay.view.controller;

import android.app.Activity;

import cmbapi.CMBResponse;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.foundation.controller.IPayController;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.view.CmbPayStatus;

/**
 * Takes the CMB app's answer from CmbPayActivity (which finds this controller in
 * GlobalDataController under its class name), hands the code and message to the listener and
 * closes the activity.
 */
public class CmbPayController implements IPayController {

    private final ResultCallback3 payListener;
    private Activity activity;
    private boolean answered;

    public CmbPayController(ResultCallback3 payListener) {
        this.payListener = payListener;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        // The answer may come in the launching intent, before the activity is bound.
        if (answered) {
            activity.finish();
        }
    }

    public void handleResponse(CMBResponse response) {
        CmbPayStatus.hasCallback = true;
        answered = true;
        // Removed before the listener runs, so a later lookup in the global store no longer finds
        // this controller once it has answered.
        GlobalDataController.removePayController(getClass().getName());
        if (payListener != null) {
            // response must be non-null; its code and message pass to the listener unchanged.
            payListener.onResult(response.respCode, response.respMsg);
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
