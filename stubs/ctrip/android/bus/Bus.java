/*
 * Stand-in for the host app's bus (ctrip.android.bus.Bus): routes "host/task" to the BusObject
 * registered for "host". An unknown host answers null (sync) or is dropped (async).
 */
package ctrip.android.bus;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bus {

    private static final Map<String, BusObject> objects = new ConcurrentHashMap<>();

    private Bus() {
    }

    public static void register(BusObject busObject) {
        objects.put(busObject.getHost(), busObject);
    }

    public static void unregisterAll() {
        objects.clear();
    }

    static BusObject find(String task) {
        if (task == null) {
            return null;
        }
        int slash = task.indexOf('/');
        return objects.get(slash < 0 ? task : task.substring(0, slash));
    }

    public static Object callData(Context context, String task, Object... params) {
        BusObject busObject = find(task);
        return busObject == null ? null : busObject.doDataJob(context, task, params);
    }

    public static void asyncCallData(Context context, String task, BusObject.AsyncCallResultListener listener, Object... params) {
        BusObject busObject = find(task);
        if (busObject != null) {
            busObject.doAsyncDataJob(context, task, listener, params);
        }
    }
}
