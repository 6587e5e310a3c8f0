/*
 * Tells the page whether the WeChat pay mark is set, by adding resultCode to the request object
 * and echoing it back.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.util.WeChatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatStatusJob extends BaseH5Job {

    public WeChatStatusJob(H5Fragment fragment) {
        super(fragment);
    }

    public WeChatStatusJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject param, H5BusinessJob.BusinessResultListener listener) {
        JSONObject o = null == param ? new JSONObject() : param;
        try {
            boolean flag = WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay);
            // resultCode is 1 when hasWeChatMark is true and 0 otherwise. This is the reverse of
            // the fast-pay jobs, where 0 means success. Other request fields come back unchanged.
            o.put("resultCode", flag ? 1 : 0);
            H5Helper.callBackToH5(o, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
