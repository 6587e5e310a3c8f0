/*
 * Answers a page's request for stored payment settings. For each name in the "names" array, it
 * copies the value from the "ctrip_payment_setting" preferences into the request object itself,
 * then returns that same object as the success payload.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;
import android.content.SharedPreferences;

import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.controller.BusinessController;
import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native读取缓存的支付设置
 */

public class PaymentSettingsReadJob extends BaseJob {
    public PaymentSettingsReadJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener) {
        // A null param is replaced so a reply is always sent. Without a names array, the request
        // is echoed back unchanged.
        if (param == null) {
            param = new JSONObject();
        }
        FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | getPayDataFromNative：paramString-" + param);


        //解析参数
        JSONArray namesJsonArray = param.optJSONArray("names");
        if ( namesJsonArray!= null) {
            SharedPreferences preferences = BusinessController.getApplication().getSharedPreferences("ctrip_payment_setting", Activity.MODE_PRIVATE);
            int namesArrayLength = namesJsonArray.length();
            try {
                // All stored values are read once into a map and then looked up per name.
                Map<String, ?> allSettingValuesMap = preferences.getAll();
                String key;
                for (int i = 0; i < namesArrayLength; i++) {
                    key = namesJsonArray.optString(i);

                    // A name starting with payment_route is looked up under its key_route form,
                    // but its value is always written to the single key payment_route_gate, with 1
                    // passed to toInt as the fallback. With several such names, only the last
                    // one's value remains.
                    if (key.startsWith("payment_route")) {
                        //拼写出真正要进行联帐户网关选择的sp key
                        String realKey = key.replace("payment_route", "key_route");

                        param.put("payment_route_gate", StringUtil.toInt(String.valueOf(allSettingValuesMap.get(realKey)),1));
                    } else {
                        // In org.json, putting a null value removes the key, so a setting that is
                        // not stored is absent from the reply rather than null.
                        param.put(key, allSettingValuesMap.get(key));
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, but the reply is still sent with whatever was
                // copied so far.
                e.printStackTrace();
            }
        }

        PayBusinessJob.respondSuccess(param, businessResultListener);

    }
}
