/*
 * Supplies a RegistrationProcessor on demand. It pulls an EventBus, a NetworkManager, a request
 * factory producer and an SSLSocketFactory from their providers and hands them, with the stored
 * DeviceManagerModule, to that module's getRegistrationProcessor method. The static create method
 * and the constructor only store references, so no dependency is fetched until get() runs. get()
 * routes through the static getRegistrationProcessor helper, so the instance path and direct
 * static callers share the same null check. Nothing is cached, so every get() fetches the four
 * dependencies again and calls the module again.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DeviceManagerModule_GetRegistrationProcessorFactory implements Provider<RegistrationProcessor> {

    private final DeviceManagerModule module;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

    public DeviceManagerModule_GetRegistrationProcessorFactory(DeviceManagerModule module, Provider<EventBus> eventBusProvider,
                                                               Provider<NetworkManager> networkManagerProvider, Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider,
                                                               Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.networkRequestProducerProvider = networkRequestProducerProvider;
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    }

    /**
     * Does the same as the constructor, and neither checks its arguments for null, so a null
     * module or provider only fails later, when get() dereferences it.
     */
    public static DeviceManagerModule_GetRegistrationProcessorFactory create(DeviceManagerModule module, Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider, Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        return new DeviceManagerModule_GetRegistrationProcessorFactory(
                module, eventBusProvider, networkManagerProvider, networkRequestProducerProvider, sslSocketFactoryProvider);
    }

    /**
     * Static so a component can call the module method directly with resolved values. The module
     * result goes through Preconditions.checkNotNull with the message below, which marks a null
     * from the module as an error rather than a value.
     */
    public static RegistrationProcessor getRegistrationProcessor(
            DeviceManagerModule instance, EventBus eventBus, NetworkManager networkManager, NetworkRequestFactoryProducer requestFactory, SSLSocketFactory sslSocketFactory) {
        return Preconditions.checkNotNull(
                instance.getRegistrationProcessor(eventBus, networkManager, requestFactory, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RegistrationProcessor get() {
        // Java evaluates the arguments left to right, so the providers are asked in the order
        // event bus, network manager, request producer, socket factory; if one throws, the later
        // ones and the module are never called.
        return getRegistrationProcessor(module, eventBusProvider.get(), networkManagerProvider.get(), networkRequestProducerProvider.get(), sslSocketFactoryProvider.get());
    }
}
