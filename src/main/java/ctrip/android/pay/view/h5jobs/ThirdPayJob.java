/*
 * Starts a third-party payment from an H5 request by passing the request JSON as a string to
 * PaymentBusProxy.buildThirdPay. The outcome arrives through IOnErrorCallback.onError, whose
 * string is parsed into a JSON object and handed to the H5 listener.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.view.bus.PaymentBusProxy;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.pay.IOnErrorCallback;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayJob extends BaseH5Job {
    public ThirdPayJob(H5Fragment fragment) {
        super(fragment);
    }

    public ThirdPayJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject json, H5BusinessJob.BusinessResultListener listener) {
        // Without a payload or a listener there is nothing to start or answer, so the call returns
        // with no callback.
        if (json == null || listener == null) return;
        PayLogUtil.payLogDevTrace("o_pay_call_third_pay_via_hybrid");
        PaymentBusProxy.buildThirdPay(activity, json.toString(), new ThirdPayCallback(listener));
    }

    /**
     * Keeps the H5 listener so the payment outcome can be passed back to the page when onError is
     * invoked.
     */
    private class ThirdPayCallback implements IOnErrorCallback {
        private H5BusinessJob.BusinessResultListener listener;

        private ThirdPayCallback(H5BusinessJob.BusinessResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int i, String s) {
            LogUtil.e("status:" + i + ", result:" + s);
            PayLogUtil.payLogDevTrace("o_pay_callback_third_pay_via_hybrid", "result:" + s);
            try {
                // A null result string is passed on as a null JSON result. A string that is not
                // valid JSON is logged, and no callback is sent.
                JSONObject jsonObject = s == null ? null : new JSONObject(s);
                H5Helper.callBackToH5(jsonObject, listener);
            } catch (JSONException e) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_callback_third_pay_via_hybrid_json_error");
                e.printStackTrace();
            }
        }
    }

}
