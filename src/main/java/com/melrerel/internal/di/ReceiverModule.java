package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.lifecycle.ApplicationLifecycleTrackerImpl;

/**
 * The receivers' graph takes the same context, event bus and lifecycle parts as the services
 * graph.
 */
public class ReceiverModule extends ServicesModule {

    /**
     * Each instance has its own event bus, separate from any ServicesModule's.
     */
    public ReceiverModule(Context context, ApplicationLifecycleTrackerImpl applicationLifecycleTracker) {
        super(context, applicationLifecycleTracker);
    }
}
