/*
 * Supplies a MelrerelDeviceRequestFactoryProducer built by
 * DeviceManagerModule.networkRequestFactoryProducer from a Configuration and a Context, each
 * pulled from its provider when get() is called. create and the constructor just store the module
 * and the two providers. get() delegates to the static helper, so its null check applies to both
 * paths.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_NetworkRequestFactoryProducerFactory implements Provider<MelrerelDeviceRequestFactoryProducer> {

    private final DeviceManagerModule module;
    private final Provider<Configuration> configProvider;
    private final Provider<Context> contextProvider;

    public DeviceManagerModule_NetworkRequestFactoryProducerFactory(DeviceManagerModule module, Provider<Configuration> configProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Does the same as the constructor; the arguments are stored unchecked and unresolved.
     */
    public static DeviceManagerModule_NetworkRequestFactoryProducerFactory create(DeviceManagerModule module, Provider<Configuration> configProvider, Provider<Context> contextProvider) {
        return new DeviceManagerModule_NetworkRequestFactoryProducerFactory(module, configProvider, contextProvider);
    }

    /**
     * The module result is passed through Preconditions.checkNotNull with a message that treats a
     * null result as an error.
     */
    public static MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer(DeviceManagerModule instance, Configuration configuration, Context appContext) {
        return Preconditions.checkNotNull(
                instance.networkRequestFactoryProducer(configuration, appContext), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MelrerelDeviceRequestFactoryProducer get() {
        // Configuration is fetched before Context, and each call fetches both again and invokes
        // the module anew, since no result is kept here.
        return networkRequestFactoryProducer(module, configProvider.get(), contextProvider.get());
    }
}
