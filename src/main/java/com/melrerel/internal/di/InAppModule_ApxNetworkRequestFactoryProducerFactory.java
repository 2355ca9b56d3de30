/*
 * Supplies a MelrerelDeviceRequestFactoryProducer via
 * InAppModule.apxNetworkRequestFactoryProducer, built from a Configuration and a Context fetched
 * from their providers when get() runs. Its output type matches the request producer input of the
 * DeviceInfoDMCService factory in this package. DeviceManagerModule has its own factory for the
 * same type, so two independent sources of this type exist and must not be confused when wiring.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppModule_ApxNetworkRequestFactoryProducerFactory implements Provider<MelrerelDeviceRequestFactoryProducer> {
    private final InAppModule module;

    private final Provider<Configuration> configProvider;

    private final Provider<Context> contextProvider;

    public InAppModule_ApxNetworkRequestFactoryProducerFactory(InAppModule module, Provider<Configuration> configProvider,
                                                               Provider<Context> contextProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * The module result goes through Preconditions.checkNotNull with a message that treats null as
     * an error.
     */
    public static MelrerelDeviceRequestFactoryProducer apxNetworkRequestFactoryProducer(InAppModule instance, Configuration configuration, Context appContext) {
        return Preconditions.checkNotNull(instance.apxNetworkRequestFactoryProducer(configuration, appContext), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Does the same as the constructor; the providers are stored unresolved and unchecked.
     */
    public static InAppModule_ApxNetworkRequestFactoryProducerFactory create(InAppModule module, Provider<Configuration> configProvider, Provider<Context> contextProvider) {
        return new InAppModule_ApxNetworkRequestFactoryProducerFactory(module, configProvider, contextProvider);
    }

    @Override
    public MelrerelDeviceRequestFactoryProducer get() {
        // Configuration is fetched before Context, and both are fetched anew on each call, with a
        // fresh call to the module.
        return apxNetworkRequestFactoryProducer(module, configProvider.get(), contextProvider.get());
    }
}
