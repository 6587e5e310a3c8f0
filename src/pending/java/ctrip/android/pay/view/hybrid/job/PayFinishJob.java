/*
 * Like CashierPayJob, but with action code 11002. On the first result, it closes the activity the
 * callback receives and passes resultcode through unchanged as resultCode.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;

import ctrip.android.pay.bus.component.CtripPayException;
import ctrip.android.pay.bus.initpay.IOnPayCallBack;
import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.pay.view.sdk.PayFacade;
import ctrip.android.pay.view.sdk.fastpay.FastPayRequest;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid 调用收银台
 */

public class PayFinishJob extends BaseJob {

    public PayFinishJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener businessResultListener) {
        FastPayRequest fastPayRequest = new FastPayRequest(param.toString());
        fastPayRequest.actionCode = 11002;
        fastPayRequest.flowType = 2;
        fastPayRequest.callback = new IOnPayCallBack() {
            @Override
            public boolean onResult(Activity activity, String responseStr) {
                try {
                    //只在快支付的支付结果页check一次,收到结果立即退出
                    activity.finish();
                    JSONObject resultJson = new JSONObject(responseStr);
                    // Unlike CashierPayJob, the code is not collapsed: a resultcode of 3 is
                    // reported as 3.
                    int resultCode = resultJson.getInt("resultcode");//快支付的状态码

                    JSONObject finalResultJson = new JSONObject();
                    finalResultJson.put("resultCode",resultCode);
                    PayBusinessJob.respondSuccess(finalResultJson, businessResultListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            }
        };
        try {
            // A CtripPayException is only printed, and the page gets no reply.
            PayFacade.createPayTask(fastPayRequest).commit(activity);
        } catch (CtripPayException e) {
            e.printStackTrace();
        }
    }
}
