/*
 * Asks the fast-pay module, through the Bus call payFast/initFastPayWithEntry, to run operation
 * 11002 for caller 2, with the H5 request as its cache bean. When the module reports back, the
 * callback finishes the activity it was given and sends only resultcode to the page, as
 * resultCode. Any failure in the bus call or the commit is printed and swallowed.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPayCloseJob extends BaseH5Job {

    public FastPayCloseJob(H5Fragment fragment) {
        super(fragment);
    }

    public FastPayCloseJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject object, final H5BusinessJob.BusinessResultListener listener) {
        FastPayEntryModel fastPayEntryModel = new FastPayEntryModel();
        // The whole request is passed as its JSON string; a null request throws here before
        // anything is sent.
        fastPayEntryModel.setCacheBean(object.toString());
        fastPayEntryModel.setOperateCode(11002);
        fastPayEntryModel.setCaller(2);
        fastPayEntryModel.setCallBack(new IOnPayCallBack() {
            @Override
            public boolean onResult(Activity fromActivity, String returnData) {
                try {
                    Activity activity = fromActivity;
                    // The reporting activity is finished before returnData is parsed. It therefore
                    // closes even when the data is not valid JSON, in which case the page gets no
                    // callback.
                    activity.finish();
                    JSONObject result = new JSONObject(returnData);
                    int resultCode = result.getInt("resultcode");
                    JSONObject callBackJson = new JSONObject();
                    callBackJson.put("resultCode", resultCode);
                    H5Helper.callBackToH5(callBackJson, listener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns true on every path, including a parse failure.
                return true;
            }
        });
        try {
            Object obj = Bus.callData(null, "payFast/initFastPayWithEntry", new Object[]{fastPayEntryModel});
            // The bus may return null or an unrelated object. Only an ICtripPay is committed,
            // using this job's activity.
            if (null != obj && obj instanceof ICtripPay) {
                ((ICtripPay) obj).commit(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
