/*
 * Lets a listener receive the created, started, resumed and stopped events of the application's
 * activities; there are no paused or destroyed events here.
 */
package com.melrerel.internal.lifecycle;

import android.app.Activity;

/**
 * Source of the application's activity lifecycle events.
 */
public interface ActivityStartStopTracker {

    void setListener(Listener listener);

    interface Listener {
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
