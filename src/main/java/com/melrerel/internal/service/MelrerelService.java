/*
 * Holds the SDK's components in package-private fields that Dagger fills through
 * servicesComponent.inject. Callers reach the instance through the binder's melrerel() method.
 * init builds the graph and blocks its caller on a latch until the DeviceManager posts its init
 * event. It then publishes readiness on the event bus and in the volatile initialized flag.
 */
package com.melrerel.internal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerServicesComponent;
import com.melrerel.internal.di.ServicesComponent;
import com.melrerel.internal.di.ServicesModule;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.eventbus.EventProducer;
import com.melrerel.internal.geo.GeoManager;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.lifecycle.ApplicationLifecycleTrackerImpl;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.PushManager;

import java.util.concurrent.CountDownLatch;

/**
 * Bound, in-process service that holds the SDK's components. The adapter binds it, then calls
 * {@link #init} on its worker thread.
 */
@EventProducer(eventClass = Boolean.class, keys = MelrerelService.QUERY_READY_EVENT_KEY)
public class MelrerelService extends Service {
    /**
     * This is the key of the readiness event, and it is the same key named in the class's
     * EventProducer annotation.
     */
    public static final String QUERY_READY_EVENT_KEY = "MelrerelService.queryReady";

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final IBinder binder = new MelrerelBinder();
    /**
     * volatile makes the value written in init visible to threads that call isInitialized.
     */
    private volatile boolean initialized;

    /**
     * These fields are not private so that the generated Dagger component can inject them. Each
     * init call replaces them.
     */
    EventBus eventBus;
    DeviceManager deviceManager;
    SdkLifecycleManager sdkLifecycleManager;
    Analytics analytics;
    AppConfigManager appConfigManager;
    PushManager pushManager;
    GeoManager geoManager;
    InAppManager inAppManager;

    public class MelrerelBinder extends Binder {
        public MelrerelService melrerel() {
            return MelrerelService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Builds the components, injects them and blocks until the device manager has loaded its
     * state. Then posts {@link #QUERY_READY_EVENT_KEY}: true, or the exception when waiting
     * failed. Each call builds a fresh set of components.
     */
    public ServicesComponent init(Configuration configuration, ApplicationLifecycleTrackerImpl applicationLifecycleTracker) {
        // The flag is cleared first, so a repeated init reads as not ready until its own wait
        // succeeds.
        initialized = false;
        ServicesComponent servicesComponent = DaggerServicesComponent.builder()
                .servicesModule(new ServicesModule(this, applicationLifecycleTracker))
                .configurationModule(new ConfigurationModule(configuration))
                .build();
        servicesComponent.inject(this);

        // Waiting and posting both use the bus that was just injected by this call.
        EventBus bus = eventBus;
        try {
            waitForInitialization(bus, deviceManager);
            initialized = true;
            devLog.d("Melrerel service initialized");
            bus.postEvent(QUERY_READY_EVENT_KEY, true);
        } catch (Exception e) {
            log.e(e, "Melrerel service initialization failed");
            bus.postException(QUERY_READY_EVENT_KEY, e);
        }
        return servicesComponent;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private void waitForInitialization(EventBus bus, DeviceManager manager) throws Exception {
        // With a count of one, either the success callback or the exception callback releases the
        // waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-slot array lets the listener hand the exception to this thread. countDown before
        // await orders that write before the read below.
        final Exception[] failure = new Exception[1];
        EventListener<Boolean> initListener = new EventListener<Boolean>() {
            @Override
            public void onEvent(String key, Boolean initialized) {
                latch.countDown();
            }

            @Override
            public void onException(String key, Exception e) {
                failure[0] = e;
                latch.countDown();
            }
        };
        String key = manager.getInitEventKey();
        // The listener is subscribed before isInitialized is checked, so an event fired between
        // the two steps is not missed.
        bus.subscribe(initListener, key, Boolean.class);
        try {
            // the device manager may have finished before the subscription
            if (!manager.isInitialized()) {
                // There is no timeout, so if the event never arrives, the thread that called init
                // stays blocked here.
                latch.await();
            }
        } finally {
            // The finally block removes the listener even when await is interrupted, so it doesn't
            // stay on the bus.
            bus.unsubscribe(initListener, key);
        }
        if (failure[0] != null) {
            // Rethrows the device manager's own exception, which init then logs and posts under
            // the readiness key.
            throw failure[0];
        }
    }
}
