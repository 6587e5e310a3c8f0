/*
 * Hosts a pay flow whose setup is done by a PayActivityHandler. onCreate reads CLASS_NAME from the
 * intent, looks the handler up in PayActivityHandlerCache and passes itself to onActivityCreated.
 * A missing intent, empty name or absent handler finishes the activity at once. onDestroy removes
 * the cache entry under the same name, and finishPending lets outside code defer a finish until
 * the next resume.
 */
package ctrip.android.pay.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ctrip.ubt.mobile.util.StringUtil;

import ctrip.android.pay.handler.PayActivityHandler;
import ctrip.android.pay.view.PayActivityHandlerCache;

/**
 * Host activity for pay. Its setup is delegated to the handler registered
 * under the class name passed in the intent.
 */
public class CtripPayActivity2 extends CtripPayBaseActivity2 {

    /**
     * The cache key, read in onCreate and reused in onDestroy to drop the entry.
     */
    String className = null;

    public boolean finishPending = false;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        Intent intent = getIntent();
        if (intent == null) {
            finishCurrentActivity();
        } else {
            className = intent.getStringExtra("CLASS_NAME");
            if (StringUtil.emptyOrNull(className)) {
                finishCurrentActivity();
            } else {
                PayActivityHandler activityHandler = (PayActivityHandler) PayActivityHandlerCache.getInstance().get(className);
                if (null == activityHandler) {
                    finishCurrentActivity();
                } else {
                    activityHandler.onActivityCreated(this);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing so the request is served only once.
        if (finishPending) {
            finishPending = false;
            finishCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayActivityHandlerCache.getInstance().remove(className);
    }
}
