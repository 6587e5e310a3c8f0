/*
 * Stand-in for the host app's ctrip.business.schema.IntentUriHandlerActivity: the activity that a
 * desktop shortcut's app URI starts. The stand-in host has no page behind its URIs: it logs the URI
 * and closes.
 */
package ctrip.business.schema;

import android.app.Activity;
import android.os.Bundle;

import ctrip.foundation.util.LogUtil;

public class IntentUriHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("IntentUriHandler", String.valueOf(getIntent().getData()));
        finish();
    }
}
