/*
 * Stand-in for the host app's React Native plugin registry (ctrip.android.reactnative.manager.CRNPluginManager).
 * Keeps the registered plugins by name; callFunction runs the plugin method marked with the called
 * name, as the host does for a page's "PluginName.method" call. Also builds the status map that a
 * plugin hands back first: {"status": code, "function": name, "message": text}, code 0 on success.
 */
package ctrip.android.reactnative.manager;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;

public class CRNPluginManager {

    private static final CRNPluginManager instance = new CRNPluginManager();

    private final Map<String, CRNPlugin> plugins = new ConcurrentHashMap<>();

    public static CRNPluginManager get() {
        return instance;
    }

    public void registFunctions(List<CRNPlugin> functions) {
        if (functions == null) {
            return;
        }
        for (CRNPlugin plugin : functions) {
            if (plugin != null && plugin.getPluginName() != null) {
                plugins.put(plugin.getPluginName(), plugin);
            }
        }
    }

    public CRNPlugin getPlugin(String pluginName) {
        return pluginName == null ? null : plugins.get(pluginName);
    }

    /**
     * Calls the method marked @CRNPluginMethod(methodName) of the plugin registered as pluginName.
     * Returns false when there is no such plugin or method.
     */
    public boolean callFunction(Activity activity, String pluginName, String methodName, ReadableMap params,
                                Callback callback) {
        CRNPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            return false;
        }
        for (Method method : plugin.getClass().getMethods()) {
            CRNPluginMethod mark = method.getAnnotation(CRNPluginMethod.class);
            if (mark != null && mark.value().equals(methodName)) {
                try {
                    method.invoke(plugin, activity, methodName, params, callback);
                    return true;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
            }
        }
        return false;
    }

    public static WritableNativeMap buildSuccessMap(String functionName) {
        return buildFailedMap(0, functionName, "success");
    }

    public static WritableNativeMap buildFailedMap(int code, String functionName, String message) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("status", code);
        map.putString("function", functionName);
        map.putString("message", message);
        return map;
    }
}
