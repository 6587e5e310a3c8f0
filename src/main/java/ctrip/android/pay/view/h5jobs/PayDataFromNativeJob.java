/*
 * Answers an H5 request for native payment settings. Each key in the request's names array is
 * looked up in the ctrip_payment_setting shared preferences and written back into the same request
 * object, which is then returned to the page. The request is mutated and echoed, so its original
 * fields come back too. In a test environment with HYBRID_LOCAL_PARAM on, the first line of a file
 * on external storage is also injected as param.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.SharedPreferences;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.test.SettingCtripPayTestFragment;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the parameter exchange
 */
public class PayDataFromNativeJob extends BaseH5Job {

    public PayDataFromNativeJob(H5Fragment fragment) {
        super(fragment);
    }

    public PayDataFromNativeJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject params, H5BusinessJob.BusinessResultListener listener) {
        JSONObject paramJson = null == params ? new JSONObject() : params;
        PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | getPayDataFromNative：" + "paramString-" + paramJson);
        JSONArray keysJsonArray = paramJson.optJSONArray("names");
        // Without a names array, no preference is read and the request is echoed unchanged.
        if (keysJsonArray != null) {
            SharedPreferences sp = CtripPayInit.INSTANCE.getApplication().getSharedPreferences(
                    "ctrip_payment_setting", android.content.Context.MODE_PRIVATE);
            int KeysLength = keysJsonArray.length();
            try {
                Map settingMap = sp.getAll();
                for (int i = 0; i < KeysLength; i++) {
                    String key = keysJsonArray.optString(i);
                    // Any key starting with payment_route is answered from the matching key_route
                    // preference. The value is converted by StringUtil.toInt with fallback 1 and
                    // always stored under payment_route_gate, whatever name was requested.
                    // Example: names ["payment_route_x"] reads key_route_x, and a stored 3 gives
                    // payment_route_gate 3.
                    if (key.startsWith("payment_route")) {
                        int value = StringUtil.toInt(String.valueOf(settingMap.get(key.replace("payment_route", "key_route"))), 1);
                        paramJson.put("payment_route_gate", value);
                    } else {
                        // Other keys are copied as stored. In org.json, put with a null value
                        // removes the key, so an absent preference leaves no entry in the answer.
                        paramJson.put(key, settingMap.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //hybrid本地测试
        if (Env.isTestEnv() && SettingCtripPayTestFragment.HYBRID_LOCAL_PARAM) {
            String filePath = FileUtil.getExternalDirPath() + "/ctrip/Commlog/PAY_hybrid_local_param.txt";
            String localParam = PayUtil.readFirstLine(filePath);
            // An empty or unread file shows a toast and keeps the normal flow; the page still
            // receives its answer.
            if (!StringUtil.emptyOrNull(localParam)) {
                try {
                    paramJson.put("param", localParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtil.showToast("没有读取到本地的hybridURL，将会按照原路径继续");
            }
        }
        H5Helper.callBackToH5(paramJson, listener);
    }
}
