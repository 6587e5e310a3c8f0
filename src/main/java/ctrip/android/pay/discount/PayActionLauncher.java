/*
 * MiniPayVerifier variant that serves an H5 page: hints come from the request's reason and
 * pwdreason fields, each result is stamped with businessType 12000 and platform 2, and the final
 * JSON goes back to the H5 listener.
 */
package ctrip.android.pay.discount;

import android.content.Context;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5接口调用类。
 */
public class PayActionLauncher extends MiniPayVerifier {
    private H5BusinessJob.BusinessResultListener resultListener = null;

    public PayActionLauncher(Context context, JSONObject params, H5BusinessJob.BusinessResultListener listener) {
        super(context, params);
        this.resultListener = listener;
    }

    @Override
    public HashMap<String, Object> buildVerifyParams(JSONObject params) {
        // Null params give null, which leaves both hints to the resource defaults.
        if (params == null) {
            return null;
        }
        HashMap<String, Object> verifyParams = new HashMap<>();
        try {
            // A failed read of one key also drops the remaining key, since both share one try.
            if (!params.isNull("reason")) {
                verifyParams.put("fingerText", PayResourcesUtilKt.getStringFromJson(params, "reason"));
            }
            if (!params.isNull("pwdreason")) {
                verifyParams.put("passwordText", PayResourcesUtilKt.getStringFromJson(params, "pwdreason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verifyParams;
    }

    @Override
    public void putRequestFields(JSONObject params) {
        if (params != null) {
            try {
                params.put("businessType", "12000");
                params.put("platform", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleResult(JSONObject params) {
        // A missing or non-integer resultCode is treated as 0.
        int resultCode = 0;
        if (params != null) {
            try {
                resultCode = params.getInt("resultCode");
            } catch (JSONException e) {
            }
            // On cancel, code 2, an H5Fragment.FocusEvent(true) is posted before the H5 callback.
            if (2 == resultCode) {
                CtripEventBus.post(new H5Fragment.FocusEvent(true));
            }
        }
        // Called even when params is null.
        H5Helper.callBackToH5(params, resultListener);
    }

}
