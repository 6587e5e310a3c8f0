/*
 * Stand-in for the host app's ctrip.business.ubt.UBTLogExtraUtil: sets up the tracking
 * environment; the stand-in host's tracking is the log, which needs only the application context.
 */
package ctrip.business.ubt;

import android.app.Application;

import ctrip.foundation.FoundationContextHolder;

public class UBTLogExtraUtil {

    public static void initAppEnvironment(Application application) {
        if (FoundationContextHolder.getContext() == null && application != null) {
            FoundationContextHolder.setContext(application);
        }
    }
}
