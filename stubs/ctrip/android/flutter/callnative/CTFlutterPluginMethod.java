/*
 * Stand-in for the host app's Flutter plugin method mark (ctrip.android.flutter.callnative.CTFlutterPluginMethod):
 * a page calls the marked method by its name. The method takes
 * (Activity, FlutterEngine, JSONObject requestData, MethodChannel.Result).
 */
package ctrip.android.flutter.callnative;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CTFlutterPluginMethod {
}
