/*
 * Stand-in for the host app's Flutter plugin base (ctrip.android.flutter.callnative.CTBaseFlutterPlugin).
 * callMethod runs the @CTFlutterPluginMethod method of that name, as the host does for a page's call;
 * a name with no such method answers notImplemented.
 */
package ctrip.android.flutter.callnative;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public abstract class CTBaseFlutterPlugin {

    public abstract String getPluginName();

    public void callMethod(String methodName, Activity activity, FlutterEngine engine, JSONObject requestData,
                           MethodChannel.Result result) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(CTFlutterPluginMethod.class)) {
                try {
                    method.invoke(this, activity, engine, requestData, result);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
                return;
            }
        }
        result.notImplemented();
    }
}
