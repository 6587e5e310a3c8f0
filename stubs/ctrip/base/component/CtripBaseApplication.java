/*
 * Stand-in for the host app's application class (ctrip.base.component.CtripBaseApplication).
 * getInstance() wraps the running Application and keeps track of the activity in front.
 */
package ctrip.base.component;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class CtripBaseApplication extends Application {

    private static CtripBaseApplication instance;

    private Activity currentActivity;

    public static synchronized CtripBaseApplication getInstance() {
        Application app = ActivityThread.currentApplication();
        if (app instanceof CtripBaseApplication) {
            return (CtripBaseApplication) app;
        }
        if (instance == null || instance.getBaseContext() != app) {
            instance = new CtripBaseApplication();
            instance.attachBaseContext(app);
            app.registerActivityLifecycleCallbacks(instance.tracker);
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    public Context getApplicationContext() {
        return getBaseContext() instanceof Application ? getBaseContext() : super.getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private final ActivityLifecycleCallbacks tracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    };
}
