/*
 * Stand-in for the host app's named event hub (ctrip.android.basebusiness.eventbus.CtripEventCenter):
 * owners register a callback under an event name; sendMessage hands an event's data to every
 * callback registered under that name (as the host does for events from its pages).
 */
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CtripEventCenter {

    public interface OnInvokeResponseCallback {
        void invokeResponseCallback(String eventName, JSONObject data);
    }

    private static final CtripEventCenter instance = new CtripEventCenter();

    /** event name -> (owner -> callback) */
    private final Map<String, Map<Object, OnInvokeResponseCallback>> callbacks = new LinkedHashMap<>();

    public static CtripEventCenter getInstance() {
        return instance;
    }

    public synchronized void register(Object owner, String eventName, OnInvokeResponseCallback callback) {
        if (owner == null || eventName == null || callback == null) {
            return;
        }
        Map<Object, OnInvokeResponseCallback> owners = callbacks.get(eventName);
        if (owners == null) {
            owners = new LinkedHashMap<>();
            callbacks.put(eventName, owners);
        }
        owners.put(owner, callback);
    }

    public synchronized void unregister(Object owner, String eventName) {
        Map<Object, OnInvokeResponseCallback> owners = callbacks.get(eventName);
        if (owners != null) {
            owners.remove(owner);
            if (owners.isEmpty()) {
                callbacks.remove(eventName);
            }
        }
    }

    public void sendMessage(String eventName, JSONObject data) {
        List<OnInvokeResponseCallback> targets;
        synchronized (this) {
            Map<Object, OnInvokeResponseCallback> owners = callbacks.get(eventName);
            if (owners == null) {
                return;
            }
            targets = new ArrayList<>(owners.values());
        }
        for (OnInvokeResponseCallback callback : targets) {
            callback.invokeResponseCallback(eventName, data);
        }
    }
}
