/*
 * Holds a Provider for each of the four injected DeviceInfoDMCService fields. In injectMembers it
 * writes one value from each into the matching package-private field. Each static inject method
 * does one such write and can be called on its own, and create only forwards to the constructor.
 * The private context field is outside its reach and is left as it is.
 */
package com.melrerel.internal.inapp;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.MembersInjector;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sets the four injected fields of DeviceInfoDMCService from their providers: socket factory,
 * network manager, request producer and event bus.
 */
public final class DeviceInfoDMCService_MembersInjector implements MembersInjector<DeviceInfoDMCService> {
    /**
     * One get() per field per injection; whether instances are shared depends on each provider's
     * scope.
     */
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;

    private final Provider<EventBus> eventBusProvider;

    public DeviceInfoDMCService_MembersInjector(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                                Provider<NetworkManager> networkManagerProvider,
                                                Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider,
                                                Provider<EventBus> eventBusProvider) {
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.networkRequestProducerProvider = networkRequestProducerProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<DeviceInfoDMCService> create(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                                   Provider<NetworkManager> networkManagerProvider,
                                                   Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider,
                                                   Provider<EventBus> eventBusProvider) {
        return new DeviceInfoDMCService_MembersInjector(sslSocketFactoryProvider, networkManagerProvider, networkRequestProducerProvider, eventBusProvider);
    }

    /**
     * Writes the socket factory, network manager, request producer and event bus in that order;
     * none is read here, so the order carries no dependency.
     */
    @Override
    public void injectMembers(DeviceInfoDMCService instance) {
        injectSslSocketFactory(instance, sslSocketFactoryProvider.get());
        injectNetworkManager(instance, networkManagerProvider.get());
        injectNetworkRequestProducer(instance, networkRequestProducerProvider.get());
        injectEventBus(instance, eventBusProvider.get());
    }

    /**
     * Plain assignment with no null check.
     */
    public static void injectSslSocketFactory(DeviceInfoDMCService instance, SSLSocketFactory sslSocketFactory) {
        instance.sslSocketFactory = sslSocketFactory;
    }

    public static void injectNetworkManager(DeviceInfoDMCService instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    /**
     * The field is typed NetworkRequestFactoryProducer, so any producer can be injected, not only
     * the kind the constructor accepts.
     */
    public static void injectNetworkRequestProducer(DeviceInfoDMCService instance, NetworkRequestFactoryProducer networkRequestProducer) {
        instance.networkRequestProducer = networkRequestProducer;
    }

    public static void injectEventBus(DeviceInfoDMCService instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
