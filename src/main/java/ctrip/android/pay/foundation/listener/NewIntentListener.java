/*
 * Callback that receives an Intent and returns a boolean handling result.
 */
package ctrip.android.pay.foundation.listener;

import android.content.Intent;

public interface NewIntentListener {
    boolean onNewIntentHandle(Intent intent);
}
