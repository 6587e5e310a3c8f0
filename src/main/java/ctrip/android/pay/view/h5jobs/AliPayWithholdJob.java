/*
 * Starts an Alipay withholding (auto-debit) sign-up from the url in an H5 request, marked as
 * coming from the wallet. The listener is kept in a static field so that a later result callback
 * can reach it. A request without a url is answered at once with resultCode 1.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.pay.business.business.sign.PayWithholding;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉起支付宝代扣
 */
public class AliPayWithholdJob extends BaseH5Job {

    //监听,供支付宝代扣后结果回调
    public static H5BusinessJob.BusinessResultListener resultListener;

    public AliPayWithholdJob(H5Fragment fragment) {
        super(fragment);
    }

    public AliPayWithholdJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject inJsonObj, H5BusinessJob.BusinessResultListener listener) {
        // A null request is ignored and the listener is never called.
        if (inJsonObj != null) {
            LogUtil.d("aliPay_inJsonObj = " + inJsonObj.toString());
            String url = PayResourcesUtilKt.getStringFromJson(inJsonObj,"url");
            if (!TextUtils.isEmpty(url)) {
                // Overwrites any listener from an earlier call, so only the most recent H5 request
                // receives the withholding result.
                resultListener = listener;
                PayWithholding.openAlipayWithholding(activity,url,
                        PayWithholding.INSTANCE.getSOURCE_FROM_WALLET(),resultListener);
            } else {
                // An empty or absent url sends {"resultCode":1} back to the page instead of
                // starting the flow.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("resultCode", 1);
                    H5Helper.callBackToH5(obj, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
