/*
 * Supplies a ServerProxyDeviceCommandStore by collecting eight dependencies from their providers:
 * an application Context, a NetworkManager, an EventBus, a request factory producer, a
 * Persistence, two DevicePersistentSnapshot instances and an SSLSocketFactory. These go to
 * DeviceManagerModule.providesServerStateCapture. create and the constructor only store the module
 * and the providers. get() resolves every provider and hands off to the static helper, which
 * applies the null check. The resulting store has the type of one input of the DeviceManager
 * factory in this package, so resolving a DeviceManager can also run this chain.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DeviceManagerModule_ProvidesServerStateCaptureFactory implements Provider<ServerProxyDeviceCommandStore> {

    private final DeviceManagerModule module;
    private final Provider<Context> contextProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<NetworkRequestFactoryProducer> requestFactoryProducerProvider;
    private final Provider<Persistence> persistenceProvider;
    /**
     * deviceCaptureProvider and stateCaptureProvider share the type
     * Provider<DevicePersistentSnapshot>, so only their position in the constructor and in create
     * tells them apart; swapping them still compiles and silently hands the module the two
     * snapshots in reversed roles.
     */
    private final Provider<DevicePersistentSnapshot> deviceCaptureProvider;
    private final Provider<DevicePersistentSnapshot> stateCaptureProvider;
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

    public DeviceManagerModule_ProvidesServerStateCaptureFactory(DeviceManagerModule module,
                                                                 Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider, Provider<EventBus> eventBusProvider,
                                                                 Provider<NetworkRequestFactoryProducer> requestFactoryProducerProvider, Provider<Persistence> persistenceProvider,
                                                                 Provider<DevicePersistentSnapshot> deviceCaptureProvider, Provider<DevicePersistentSnapshot> stateCaptureProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.requestFactoryProducerProvider = requestFactoryProducerProvider;
        this.persistenceProvider = persistenceProvider;
        this.deviceCaptureProvider = deviceCaptureProvider;
        this.stateCaptureProvider = stateCaptureProvider;
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    }

    /**
     * Passes every provider to the constructor in the order it receives them; nothing is resolved
     * or null-checked until get().
     */
    public static DeviceManagerModule_ProvidesServerStateCaptureFactory create(DeviceManagerModule module, Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider, Provider<EventBus> eventBusProvider,
                                                                               Provider<NetworkRequestFactoryProducer> requestFactoryProducerProvider, Provider<Persistence> persistenceProvider,
                                                                               Provider<DevicePersistentSnapshot> deviceCaptureProvider, Provider<DevicePersistentSnapshot> stateCaptureProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        return new DeviceManagerModule_ProvidesServerStateCaptureFactory(module, contextProvider, networkManagerProvider, eventBusProvider, requestFactoryProducerProvider, persistenceProvider, deviceCaptureProvider, stateCaptureProvider, sslSocketFactoryProvider);
    }

    /**
     * The sixth and seventh parameters, deviceCapture and stateCapture, reach the module in that
     * order, matching the field order that get() uses.
     */
    public static ServerProxyDeviceCommandStore providesServerStateCapture(DeviceManagerModule instance,
                                                                            Context appContext, NetworkManager networkManager, EventBus eventBus,
                                                                            NetworkRequestFactoryProducer requestFactoryProducer, Persistence persistence,
                                                                            DevicePersistentSnapshot deviceCapture,
                                                                            DevicePersistentSnapshot stateCapture,
                                                                            SSLSocketFactory sslSocketFactory) {
        // The result goes through Preconditions.checkNotNull, with a message that treats a null
        // return from the module as an error.
        return Preconditions.checkNotNull(
                instance.providesServerStateCapture(appContext, networkManager, eventBus, requestFactoryProducer,
                        persistence, deviceCapture, stateCapture, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ServerProxyDeviceCommandStore get() {
        // Nine values flow into the helper: the module and the results of the eight providers,
        // fetched left to right. An exception from any provider skips the remaining lookups and
        // the module call, and every call fetches them all again since nothing is cached.
        return providesServerStateCapture(module, contextProvider.get(), networkManagerProvider.get(),
                eventBusProvider.get(), requestFactoryProducerProvider.get(), persistenceProvider.get(),
                deviceCaptureProvider.get(), stateCaptureProvider.get(), sslSocketFactoryProvider.get());
    }
}
