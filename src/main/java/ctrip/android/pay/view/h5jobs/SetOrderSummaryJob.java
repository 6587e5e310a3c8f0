/*
 * Stores the order summary JSON from H5 in the static H5CtripPay.pendingJson, where other code can
 * read it, and logs it to the payment file log. A null payload only shows a toast outside the
 * production environment.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.view.component.H5CtripPay;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class SetOrderSummaryJob extends BaseH5Job {

    public SetOrderSummaryJob(H5Fragment fragment) {
        super(fragment);
    }

    public SetOrderSummaryJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject json, H5BusinessJob.BusinessResultListener listener) {
        if(json!=null){
            H5CtripPay.pendingJson = json;
            PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG |  OrderSummayJsonValue :"+json.toString());
        }else{
            if (!Env.isProductEnv()){
                CommonUtil.showToast("订单概要传入的Json为null");
            }
        }
        // Runs on both paths, so the page always gets a reply with a null result, even when no
        // summary was stored.
        H5Helper.callBackToH5(null, listener);
    }
}
