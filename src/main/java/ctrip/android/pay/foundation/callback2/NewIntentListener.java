/*
 * Callback that CtripPayBaseActivity2 calls with each intent it receives in onNewIntent.
 */
package ctrip.android.pay.foundation.callback2;

import android.content.Intent;

public interface NewIntentListener {
    public void onNewIntent(Intent newIntent);
}
