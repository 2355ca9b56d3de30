/*
 * Supplies a DeviceInfoDMCService by pulling a Context, an EventBus, a NetworkManager, a
 * MelrerelDeviceRequestFactoryProducer and an SSLSocketFactory from their providers and passing
 * them to InAppModule.provideDeviceInfoDMCService. Its request producer input has the type that
 * the apx factory in this package produces. The DeviceManagerModule registration processor factory
 * takes similar network inputs but a NetworkRequestFactoryProducer instead. get() resolves
 * everything and defers to the static helper, which holds the null check.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideDeviceInfoDMCServiceFactory implements Provider<DeviceInfoDMCService> {
    private final InAppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    /**
     * Fills the requestFactoryProducer argument of the module method despite its different name.
     */
    private final Provider<MelrerelDeviceRequestFactoryProducer> apxnetworkRequestProducerProvider;
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

    public InAppModule_ProvideDeviceInfoDMCServiceFactory(InAppModule module, Provider<Context> contextProvider,
                                                          Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
                                                          Provider<MelrerelDeviceRequestFactoryProducer> apxnetworkRequestProducerProvider,
                                                          Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.apxnetworkRequestProducerProvider = apxnetworkRequestProducerProvider;
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    }

    /**
     * Does the same as calling the constructor; the arguments are stored without checks, so a null
     * provider fails only when get() calls it.
     */
    public static InAppModule_ProvideDeviceInfoDMCServiceFactory create(InAppModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider, Provider<MelrerelDeviceRequestFactoryProducer> apxnetworkRequestProducerProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        return new InAppModule_ProvideDeviceInfoDMCServiceFactory(module, contextProvider, eventBusProvider, networkManagerProvider, apxnetworkRequestProducerProvider, sslSocketFactoryProvider);
    }

    /**
     * The static helper takes the module as a parameter named module, the same name as the field in
     * the instance path. The result goes through Preconditions.checkNotNull with a message that
     * treats null as an error.
     */
    public static DeviceInfoDMCService provideDeviceInfoDMCService(InAppModule module, Context context,
                                                                   EventBus eventBus, NetworkManager networkManager,
                                                                   MelrerelDeviceRequestFactoryProducer requestFactoryProducer,
                                                                   SSLSocketFactory sslSocketFactory) {
        return Preconditions.checkNotNull(module.provideDeviceInfoDMCService(context, eventBus, networkManager, requestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeviceInfoDMCService get() {
        // The providers are resolved left to right in constructor order. An exception from one
        // stops the remaining lookups and the module call, and since no service is cached, each
        // call repeats all five lookups.
        return provideDeviceInfoDMCService(module, contextProvider.get(), eventBusProvider.get(),
                networkManagerProvider.get(), apxnetworkRequestProducerProvider.get(), sslSocketFactoryProvider.get());
    }
}
