/*
 * Stand-in for the host app's crash reporter (ctrip.base.init.CrashToolInit): a caught exception
 * that the module reports goes to the log.
 */
package ctrip.base.init;

import android.util.Log;

public class CrashToolInit {

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashToolInit", "caught exception", throwable);
    }
}
