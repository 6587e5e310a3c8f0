/*
 * Passes an H5 request to the Alipay authorization flow. The request is logged to the payment file
 * log, then the activity, request and listener go to AlipayAuthHelper, which is created only for
 * its side effects.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.business.auth.dialog.AlipayAuthHelper;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

/**
 * 拉起支付宝授权
 */
public class AliAuthJob extends BaseH5Job {
    public AliAuthJob(H5Fragment fragment) {
        super(fragment);
    }

    public AliAuthJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject params, H5BusinessJob.BusinessResultListener listener) {
        // A null request becomes an empty object, so neither the log nor the helper receives null.
        JSONObject paramJson = null == params ? new JSONObject() : params;
        PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | getPayAliAuthJob：" + "paramString-" + paramJson);
        new AlipayAuthHelper(activity,paramJson,listener);
    }
}
