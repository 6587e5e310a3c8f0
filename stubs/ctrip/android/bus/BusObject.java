/*
 * Stand-in for the host app's bus object base class (ctrip.android.bus.BusObject).
 * A module registers one subclass per host name with Bus; Bus hands it every "host/task" call.
 */
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {

    /** Receives the result of an asynchronous bus call. */
    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object... data);
    }

    private final String host;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Called by the host once, when the bundle that holds this object is loaded. */
    public void onBundleCreate() {
    }

    public abstract Object doDataJob(Context context, String task, Object... params);

    public abstract void doAsyncDataJob(Context context, String task, AsyncCallResultListener resultListener, Object... params);

    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener resultListener);
}
