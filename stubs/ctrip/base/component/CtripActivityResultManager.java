/*
 * Stand-in for the host app's activity-result hub (ctrip.base.component.CtripActivityResultManager).
 * The host's base activity hands every activity result to it; it offers the result to the
 * registered callbacks in order until one handles it.
 */
package ctrip.base.component;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class CtripActivityResultManager {

    public interface CtripOnActivityResultCallback {
        boolean onResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    private static final CtripActivityResultManager INSTANCE = new CtripActivityResultManager();

    private final List<CtripOnActivityResultCallback> callbacks = new ArrayList<>();

    public static CtripActivityResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCtripOnActivityResultCallbacks(CtripOnActivityResultCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCtripOnActivityResultCallbacks(CtripOnActivityResultCallback callback) {
        callbacks.remove(callback);
    }

    /** Called by the base activity for each result; true when a callback handled it. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<CtripOnActivityResultCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (CtripOnActivityResultCallback callback : copy) {
            if (callback.onResult(activity, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
