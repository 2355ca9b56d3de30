package com.melrerel.internal.lifecycle;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventProducer;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.persistence.Persistence;

/**
 * Watches the application come to the foreground and, when the decision engine agrees, posts
 * {@link #COMPONENTS_SHOULD_UPDATE_EVENT_KEY} so the components refresh their state. It starts
 * watching when it is built; without a tracker it never posts.
 */
@EventProducer(eventClass = SdkLifecycleContext.class, keys = SdkLifecycleManager.COMPONENTS_SHOULD_UPDATE_EVENT_KEY)
public class SdkLifecycleManager implements ApplicationLifecycleTrackerImpl.ForegroundListener {
    public static final String COMPONENTS_SHOULD_UPDATE_EVENT_KEY = "SdkLifecycleManager.ComponentsShouldUpdate";

    private final Logger devLog = LoggerFactory.getDevLogger();

    private final EventBus eventBus;
    private final UpdatesDecisionEngine updatesDecisionEngine;
    /**
     * The flag is written and read on the callback thread and read at construction.
     */
    private volatile boolean seenInForeground;

    /**
     * The persistence is part of the provided graph; nothing of this manager's state needs to
     * outlive the process, so it is not kept.
     */
    public SdkLifecycleManager(EventBus eventBus, UpdatesDecisionEngine updatesDecisionEngine, Persistence persistence,
                               ApplicationLifecycleTrackerImpl applicationLifecycleTracker) {
        this.eventBus = eventBus;
        this.updatesDecisionEngine = updatesDecisionEngine;
        if (applicationLifecycleTracker != null) {
            // An app already in the foreground when the manager is built has its next foreground
            // counted as a return.
            seenInForeground = applicationLifecycleTracker.isForeground();
            applicationLifecycleTracker.addForegroundListener(this);
        }
    }

    @Override
    public void onForeground() {
        // The context takes the old value before it is set, so the first call reports false and
        // every later one true.
        SdkLifecycleContext context = new SdkLifecycleContext(seenInForeground);
        seenInForeground = true;
        // With the shown engine, the first foreground posts nothing.
        if (updatesDecisionEngine.shouldUpdate(context)) {
            devLog.d("Application back in foreground, components should update");
            eventBus.postEvent(COMPONENTS_SHOULD_UPDATE_EVENT_KEY, context);
        }
    }
}
