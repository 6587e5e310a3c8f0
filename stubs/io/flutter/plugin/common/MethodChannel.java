/*
 * Stand-in for Flutter's method channel (io.flutter.plugin.common.MethodChannel): only its Result,
 * through which a plugin method answers a call.
 */
package io.flutter.plugin.common;

/**
 * Unlike Flutter's MethodChannel, this stub has no constructor, invokeMethod or call handler; only
 * Result is here.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
