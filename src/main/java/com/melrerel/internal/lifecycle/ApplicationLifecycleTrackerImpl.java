package com.melrerel.internal.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Knows whether the application is in the foreground (at least one started activity) and which
 * activity was seen last. The activity is held weakly, so it may be gone.
 */
public class ApplicationLifecycleTrackerImpl implements ActivityStartStopTracker.Listener {

    /**
     * Told each time the application comes to the foreground, on the thread of the activity
     * callbacks.
     */
    public interface ForegroundListener {
        void onForeground();
    }

    private final AtomicInteger startedActivities = new AtomicInteger();
    /**
     * A copy-on-write list lets listeners be added while a notification loop runs.
     */
    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    /**
     * The reference starts empty, so getCurrentActivity returns null, rather than failing, before
     * any callback.
     */
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ApplicationLifecycleTrackerImpl(ActivityStartStopTracker activityStartStopTracker) {
        // With ActivityLifecycleCallbacksTracker, this replaces any listener it already had.
        activityStartStopTracker.setListener(this);
    }

    public boolean isForeground() {
        return startedActivities.get() > 0;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void addForegroundListener(ForegroundListener listener) {
        foregroundListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // Only the step from 0 to 1 notifies. For example, A starts (1), B starts (2) and A stops
        // (1) with no call, so moving between activities is not a new foreground.
        if (startedActivities.incrementAndGet() == 1) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // the count does not go below zero, e.g. for an activity started before this tracker was made
        if (startedActivities.decrementAndGet() < 0) {
            startedActivities.set(0);
        }
    }
}
