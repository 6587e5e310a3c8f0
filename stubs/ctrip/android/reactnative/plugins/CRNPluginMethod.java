/*
 * Stand-in for the host app's React Native plugin method mark (ctrip.android.reactnative.plugins.CRNPluginMethod):
 * names the method that a page calls as "PluginName.value". The method takes
 * (Activity, String functionName, ReadableMap params, Callback callback).
 */
package ctrip.android.reactnative.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CRNPluginMethod {
    String value();
}
