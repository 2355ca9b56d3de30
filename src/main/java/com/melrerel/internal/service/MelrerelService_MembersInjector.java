/*
 * Fills the dependency fields of an already constructed MelrerelService. The instance holds one
 * Provider per dependency. When injectMembers runs, it asks each provider for a value and passes
 * that value to a static helper that assigns the matching field. The providers are only stored at
 * construction and are resolved at injection time, so what gets injected depends on each provider:
 * a scoped provider hands back the same object on every call, an unscoped one a new object. The
 * static inject methods also let other code set a single field directly, so the service's fields
 * must be reachable from this package.
 */
package com.melrerel.internal.service;

import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.geo.GeoManager;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.push.PushManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the eight injected fields of the service from their providers. Each provider's get() is
 * called once per injectMembers call.
 */
public final class MelrerelService_MembersInjector implements MembersInjector<MelrerelService> {
    /**
     * Held unresolved; nothing is fetched from any provider until injectMembers runs.
     */
    private final Provider<EventBus> eventBusProvider;

    private final Provider<DeviceManager> deviceManagerProvider;

    private final Provider<SdkLifecycleManager> sdkLifecycleManagerProvider;

    private final Provider<Analytics> analyticsProvider;

    private final Provider<AppConfigManager> appConfigManagerProvider;

    private final Provider<PushManager> pushManagerProvider;

    private final Provider<GeoManager> geoManagerProvider;

    private final Provider<InAppManager> inAppManagerProvider;

    /**
     * Stores the eight providers as given, with no null checks; a null provider only fails later,
     * with a NullPointerException at its get() inside injectMembers.
     */
    public MelrerelService_MembersInjector(Provider<EventBus> eventBusProvider, Provider<DeviceManager> deviceManagerProvider,
                                           Provider<SdkLifecycleManager> sdkLifecycleManagerProvider, Provider<Analytics> analyticsProvider,
                                           Provider<AppConfigManager> appConfigManagerProvider, Provider<PushManager> pushManagerProvider,
                                           Provider<GeoManager> geoManagerProvider, Provider<InAppManager> inAppManagerProvider) {
        this.eventBusProvider = eventBusProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.sdkLifecycleManagerProvider = sdkLifecycleManagerProvider;
        this.analyticsProvider = analyticsProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.geoManagerProvider = geoManagerProvider;
        this.inAppManagerProvider = inAppManagerProvider;
    }

    /**
     * Static factory that builds the same object as the constructor but returns it typed as the
     * MembersInjector interface, so callers depend only on that interface.
     */
    public static MembersInjector<MelrerelService> create(Provider<EventBus> eventBusProvider, Provider<DeviceManager> deviceManagerProvider,
                                              Provider<SdkLifecycleManager> sdkLifecycleManagerProvider, Provider<Analytics> analyticsProvider,
                                              Provider<AppConfigManager> appConfigManagerProvider, Provider<PushManager> pushManagerProvider,
                                              Provider<GeoManager> geoManagerProvider, Provider<InAppManager> inAppManagerProvider) {
        return new MelrerelService_MembersInjector(eventBusProvider, deviceManagerProvider, sdkLifecycleManagerProvider,
                analyticsProvider, appConfigManagerProvider, pushManagerProvider, geoManagerProvider, inAppManagerProvider);
    }

    /**
     * Fields are assigned in the order of the providers.
     */
    @Override
    public void injectMembers(MelrerelService instance) {
        // Each provider is resolved inline just before its field is set, so a provider that throws
        // stops the sequence, leaving the earlier fields assigned and the later ones untouched.
        MelrerelService_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        MelrerelService_MembersInjector.injectDeviceManager(instance, deviceManagerProvider.get());
        MelrerelService_MembersInjector.injectSdkLifecycleManager(instance, sdkLifecycleManagerProvider.get());
        MelrerelService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
        MelrerelService_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
        MelrerelService_MembersInjector.injectPushManager(instance, pushManagerProvider.get());
        MelrerelService_MembersInjector.injectGeoManager(instance, geoManagerProvider.get());
        MelrerelService_MembersInjector.injectInAppManager(instance, inAppManagerProvider.get());
    }

    /**
     * Writes the field straight on the instance, overwriting any earlier value; a null argument is
     * stored as null.
     */
    public static void injectEventBus(MelrerelService instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectDeviceManager(MelrerelService instance, DeviceManager deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void injectSdkLifecycleManager(MelrerelService instance, SdkLifecycleManager sdkLifecycleManager) {
        instance.sdkLifecycleManager = sdkLifecycleManager;
    }

    public static void injectAnalytics(MelrerelService instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    /**
     * AppConfigManager is used without an import, so it belongs to this same package.
     */
    public static void injectAppConfigManager(MelrerelService instance, AppConfigManager appConfigManager) {
        instance.appConfigManager = appConfigManager;
    }

    public static void injectPushManager(MelrerelService instance, PushManager pushManager) {
        instance.pushManager = pushManager;
    }

    public static void injectGeoManager(MelrerelService instance, GeoManager geoManager) {
        instance.geoManager = geoManager;
    }

    public static void injectInAppManager(MelrerelService instance, InAppManager inAppManager) {
        instance.inAppManager = inAppManager;
    }

}
