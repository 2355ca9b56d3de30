/*
 * Supplies a DMCDeviceRequestFactoryProducer through InAppModule.dmcNetworkRequestFactoryProducer,
 * using a Configuration and a Context pulled from their providers only when get() is called.
 * Building through create or the constructor stores references without resolving or checking them.
 * get() routes through the static helper, so a null from the module ends as a NullPointerException
 * on either path.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppModule_DmcNetworkRequestFactoryProducerFactory implements Provider<DMCDeviceRequestFactoryProducer> {
    private final InAppModule module;

    private final Provider<Configuration> configProvider;

    private final Provider<Context> contextProvider;

    public InAppModule_DmcNetworkRequestFactoryProducerFactory(InAppModule module, Provider<Configuration> configProvider,
                                                               Provider<Context> contextProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static InAppModule_DmcNetworkRequestFactoryProducerFactory create(InAppModule module, Provider<Configuration> configProvider, Provider<Context> contextProvider) {
        // Stores the arguments exactly as given; a null provider fails only when get() calls it.
        return new InAppModule_DmcNetworkRequestFactoryProducerFactory(module, configProvider, contextProvider);
    }

    /**
     * The module result goes through Preconditions.checkNotNull with the null-result message.
     */
    public static DMCDeviceRequestFactoryProducer dmcNetworkRequestFactoryProducer(InAppModule instance, Configuration configuration, Context appContext) {
        return Preconditions.checkNotNull(instance.dmcNetworkRequestFactoryProducer(configuration, appContext), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DMCDeviceRequestFactoryProducer get() {
        // Nothing is cached, so each call resolves Configuration, then Context, and asks the
        // module for a new result.
        return dmcNetworkRequestFactoryProducer(module, configProvider.get(), contextProvider.get());
    }
}
