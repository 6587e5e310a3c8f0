/*
 * Stand-in for the CMB SDK's API (cmbapi.CMBApi).
 */
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
