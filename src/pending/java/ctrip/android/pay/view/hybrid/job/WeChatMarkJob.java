/*
 * Reports whether the pay-type WeChat mark is present by adding resultCode 1 or 0 to the request
 * object and returning it as the success payload.
 */
package ctrip.android.pay.view.hybrid.job;

import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.util.WeChatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测是否拥有微信角标
 */

public class WeChatMarkJob extends BaseJob {
    public WeChatMarkJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener) {
        //返回1代表拥有微信角标
        if (param == null) {
           // A null param is replaced so a reply is always sent.
           param = new JSONObject();
        }

        try {
            // Other request keys are echoed back alongside resultCode. A JSONException means the
            // page gets no reply.
            param.put("resultCode", WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay) ? 1 : 0);
            PayBusinessJob.respondSuccess(param, businessResultListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
