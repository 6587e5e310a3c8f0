/*
 * Stand-in for the host app's ctrip.foundation.FoundationContextHolder: holds the application
 * Context and follows the activity in front. The host calls setContext(application) at start; until
 * it does, the process's application is used.
 */
package ctrip.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class FoundationContextHolder {

    public static Context context;

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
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
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    static {
        Application app = processApplication();
        if (app != null) {
            setContext(app);
        }
    }

    private static Application processApplication() {
        try {
            return android.app.ActivityThread.currentApplication();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Called by the host when it starts: keeps the application and follows its activities. */
    public static void setContext(Context ctx) {
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = appContext;
        if (appContext instanceof Application && appContext != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(tracker);
            }
            application = (Application) appContext;
            application.registerActivityLifecycleCallbacks(tracker);
        }
        currentActivity = new WeakReference<>(ctx instanceof Activity ? (Activity) ctx : null);
    }

    /** Follows the process's application when it has changed (a new one under a test runner). */
    private static void refresh() {
        Application app = processApplication();
        if (app != null && app != application) {
            setContext(app);
        }
    }

    public static Context getContext() {
        refresh();
        return context;
    }

    public static Application getApplication() {
        refresh();
        return application;
    }

    public static Activity getCurrentActivity() {
        refresh();
        return currentActivity.get();
    }
}
