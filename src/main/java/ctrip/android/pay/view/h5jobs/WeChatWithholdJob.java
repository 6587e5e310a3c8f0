/*
 * Starts a WeChat withholding sign-up from the url in an H5 request, marked as coming from the
 * wallet. The listener is kept in a static field for the later result callback.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.pay.business.business.sign.PayWithholding;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.LogUtil;

import org.json.JSONObject;

/**
 * 拉起微信代扣
 */
public class WeChatWithholdJob extends BaseH5Job {

    //监听,供微信代扣后结果回调
    public static H5BusinessJob.BusinessResultListener resultListener;

    public WeChatWithholdJob(H5Fragment fragment) {
        super(fragment);
    }

    public WeChatWithholdJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject inJsonObj, H5BusinessJob.BusinessResultListener listener) {
        // A null request or an empty url is ignored without any answer. Unlike the Alipay job, no
        // resultCode 1 is sent back, and no activity is passed to the WeChat call.
        if (inJsonObj != null) {
            LogUtil.d("weChat_inJsonObj = " + inJsonObj.toString());
            String url = PayResourcesUtilKt.getStringFromJson(inJsonObj,"url");
            if (!TextUtils.isEmpty(url)) {
                // Replaces any earlier listener, so only the latest request can receive the
                // withholding result.
                resultListener = listener;
                PayWithholding.openWechatWithholding(url,
                        PayWithholding.INSTANCE.getSOURCE_FROM_WALLET(),resultListener);
            }
        }
    }
}
