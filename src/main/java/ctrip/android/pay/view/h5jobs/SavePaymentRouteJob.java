/*
 * Saves integer routing settings sent by an H5 page into the ctrip_payment_setting
 * SharedPreferences on a new thread. Keys that begin with payment_route are renamed to key_route.
 * The listener is never called, so the page gets no reply.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.StringUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class SavePaymentRouteJob extends BaseH5Job {
    public SavePaymentRouteJob(H5Fragment fragment) {
        super(fragment);
    }

    public SavePaymentRouteJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final JSONObject json, H5BusinessJob.BusinessResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    SharedPreferences sharedPreferences = CtripPayInit.INSTANCE.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Iterator<String> keys = json.keys();
                    if (keys != null && keys.hasNext()) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // optInt yields 0 for a value that is missing or not numeric, so such
                            // entries are stored as 0.
                            int value = json.optInt(key);
                            if (key.startsWith("payment_route")) {
                                // String.replace swaps every occurrence, so "payment_route_alipay"
                                // becomes "key_route_alipay". Other keys are stored unchanged.
                                key = key.replace("payment_route", "key_route");
                            }
                            if (!StringUtil.emptyOrNull(key)) {
                                editor.putInt(key, value);
                            }
                        }
                    }
                    // apply commits all the batched puts in memory at once and writes them to disk
                    // asynchronously.
                    editor.apply();
                }
            }
        }).start();
    }
}
