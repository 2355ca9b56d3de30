/*
 * Supplies a DeviceManager by gathering an application Context, an EventBus, a
 * RegistrationProcessor, a DevicePersistentSnapshot and a ServerProxyDeviceCommandStore from their
 * providers and passing them to DeviceManagerModule.providesDeviceManager. Two of those inputs
 * have the types produced by the RegistrationProcessor and ServerProxyDeviceCommandStore factories
 * in this package. If those factories are passed in as providers, one get() here also runs their
 * module methods and everything they in turn resolve. No DeviceManager is kept, so each get()
 * repeats the whole chain.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesDeviceManagerFactory implements Provider<DeviceManager> {

    private final DeviceManagerModule module;
    private final Provider<Context> contextProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<RegistrationProcessor> registrationProcessorProvider;
    /**
     * Feeds the deviceCapture argument; it has the same type as both snapshot factories in this
     * package, so which snapshot arrives depends only on the provider passed in.
     */
    private final Provider<DevicePersistentSnapshot> deviceCaptureProvider;
    private final Provider<ServerProxyDeviceCommandStore> serverProxyDeviceCommandStoreProvider;
    public DeviceManagerModule_ProvidesDeviceManagerFactory(DeviceManagerModule module, Provider<Context> contextProvider,
                                                            Provider<EventBus> eventBusProvider, Provider<RegistrationProcessor> registrationProcessorProvider,
                                                            Provider<DevicePersistentSnapshot> deviceCaptureProvider,
                                                            Provider<ServerProxyDeviceCommandStore> serverProxyDeviceCommandStoreProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.registrationProcessorProvider = registrationProcessorProvider;
        this.deviceCaptureProvider = deviceCaptureProvider;
        this.serverProxyDeviceCommandStoreProvider = serverProxyDeviceCommandStoreProvider;
    }

    public static DeviceManagerModule_ProvidesDeviceManagerFactory create(DeviceManagerModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<RegistrationProcessor> registrationProcessorProvider, Provider<DevicePersistentSnapshot> deviceCaptureProvider, Provider<ServerProxyDeviceCommandStore> serverProxyDeviceCommandStoreProvider) {
        return new DeviceManagerModule_ProvidesDeviceManagerFactory(module, contextProvider, eventBusProvider, registrationProcessorProvider, deviceCaptureProvider, serverProxyDeviceCommandStoreProvider);
    }

    /**
     * The parameter named stateCapture is the ServerProxyDeviceCommandStore filled from
     * serverProxyDeviceCommandStoreProvider, not a snapshot. The module result goes through
     * Preconditions.checkNotNull, which throws NullPointerException with the message below if the
     * module returns null.
     */
    public static DeviceManager providesDeviceManager(DeviceManagerModule instance, Context appContext,
                                                      EventBus eventBus, RegistrationProcessor registrationProcessor,
                                                      DevicePersistentSnapshot deviceCapture,
                                                      ServerProxyDeviceCommandStore stateCapture) {
        return Preconditions.checkNotNull(
                instance.providesDeviceManager(appContext, eventBus, registrationProcessor, deviceCapture, stateCapture), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeviceManager get() {
        // Arguments are evaluated left to right, so the providers are queried in constructor
        // order, and an exception in one skips the rest and the module call.
        return providesDeviceManager(module, contextProvider.get(), eventBusProvider.get(),
                registrationProcessorProvider.get(), deviceCaptureProvider.get(),
                serverProxyDeviceCommandStoreProvider.get());
    }
}
