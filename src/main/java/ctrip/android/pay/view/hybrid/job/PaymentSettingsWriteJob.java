/*
 * Writes integer settings sent by the hybrid page into the private preferences file
 * "ctrip_payment_setting" on a background thread. Keys starting with payment_route are renamed to
 * the key_route form, the same prefix mapping that PaymentSettingsReadJob uses when it reads them
 * back.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;
import android.content.SharedPreferences;

import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.controller.BusinessController;
import ctrip.foundation.util.StringUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * hybrid页面写Native支付设置缓存
 */

public class PaymentSettingsWriteJob extends BaseJob {
    public PaymentSettingsWriteJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener businessResultListener) {
        // Runs off the calling thread, and the listener is never invoked, so the page gets no
        // reply from this job.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Hybrid 页面向Native写入缓存
                if (param != null) {
                    SharedPreferences preferences = BusinessController.getApplication().getSharedPreferences("ctrip_payment_setting", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    Iterator<String> keys = param.keys();

                    if (keys != null && keys.hasNext()) {
                        String key;
                        int value;
                        while (keys.hasNext()) {
                            key = keys.next();
                            // optInt falls back to 0 for values it cannot turn into a number. For
                            // example, {"x":"abc"} stores 0 under x, while {"x":"5"} stores 5.
                            value = param.optInt(key);

                            //hybrid页面支持的支付通道替换为sp对应的key
                            if (key.startsWith("payment_route"))
                                key = key.replace("payment_route", "key_route");

                            // After the rename, a key such as "payment_route_3" is stored as
                            // "key_route_3". Empty keys are skipped.
                            if (StringUtil.emptyOrNull(key)) continue;

                            editor.putInt(key, value);
                        }
                    }

                    // apply writes asynchronously. It also runs when there were no keys, which
                    // leaves the file unchanged.
                    editor.apply();
                }


            }
        }).start();

    }
}
