/*
 * Registers itself with the Application in its constructor and passes the created, started,
 * resumed and stopped callbacks on to a single replaceable listener. Paused, saved-state and
 * destroyed callbacks are dropped. Callbacks that arrive before setListener is called are lost.
 */
package com.melrerel.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registers itself for the application's activity callbacks on construction and forwards the
 * ones the SDK needs to its listener.
 */
public class ActivityLifecycleCallbacksTracker implements Application.ActivityLifecycleCallbacks, ActivityStartStopTracker {
    /**
     * Volatile so a listener set from another thread is seen by the callbacks. Each callback
     * copies it to a local first, so the null check and the call use the same value.
     */
    private volatile Listener listener;

    public ActivityLifecycleCallbacksTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Unregisters the callbacks passed in, which need not be this tracker.
     */
    public void unregisterCallBackListener(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Listener l = listener;
        if (l != null)
            l.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Listener l = listener;
        if (l != null)
            l.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Listener l = listener;
        if (l != null)
            l.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Listener l = listener;
        if (l != null)
            l.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
