package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.lifecycle.ApplicationLifecycleTrackerImpl;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;
import com.melrerel.internal.persistence.Persistence;

/**
 * Provides the context, the event bus and the lifecycle parts of the services and receivers graphs.
 * One module instance hands out one event bus. The tracker may be null; the lifecycle manager
 * then never asks for updates.
 */
public class ServicesModule {
    private final Context context;
    private final ApplicationLifecycleTrackerImpl applicationLifecycleTracker;
    /**
     * One bus per module instance, shared by every part built from this module.
     */
    private final EventBus eventBus = new EventBus();

    public ServicesModule(Context context, ApplicationLifecycleTrackerImpl applicationLifecycleTracker) {
        // The application context is kept instead of the one given, since the module lives as long
        // as its graph.
        this.context = context.getApplicationContext();
        this.applicationLifecycleTracker = applicationLifecycleTracker;
    }

    public Context providesContext() {
        return context;
    }

    public EventBus providesEventBus() {
        return eventBus;
    }

    /**
     * Each call builds a new engine.
     */
    public UpdatesDecisionEngine providesUpdatesDecisionEngine() {
        return new UpdatesDecisionEngine();
    }

    public SdkLifecycleManager providesSdkLifecycleManager(EventBus eventBus, UpdatesDecisionEngine updatesDecisionEngine,
                                                           Persistence persistence) {
        // A null tracker is passed on as it is.
        return new SdkLifecycleManager(eventBus, updatesDecisionEngine, persistence, applicationLifecycleTracker);
    }
}
