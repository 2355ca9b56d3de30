/*
 * Supplies an InAppInboxRequestFactoryProducer from InAppModule.inAppInboxRequestFactoryProducer,
 * taking its Configuration and Context from providers at get() time. It has the same shape as the
 * apx and DMC producer factories for InAppModule in this package. All three take the same two
 * inputs and differ only in the module method called and the type returned.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppModule_InAppInboxRequestFactoryProducerFactory implements Provider<InAppInboxRequestFactoryProducer> {
    private final InAppModule module;

    private final Provider<Configuration> configProvider;

    private final Provider<Context> contextProvider;

    public InAppModule_InAppInboxRequestFactoryProducerFactory(InAppModule module, Provider<Configuration> configProvider,
                                                               Provider<Context> contextProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static InAppModule_InAppInboxRequestFactoryProducerFactory create(InAppModule module, Provider<Configuration> configProvider, Provider<Context> contextProvider) {
        return new InAppModule_InAppInboxRequestFactoryProducerFactory(module, configProvider, contextProvider);
    }

    /**
     * The module result goes through Preconditions.checkNotNull with the null-result message.
     */
    public static InAppInboxRequestFactoryProducer inAppInboxRequestFactoryProducer(InAppModule instance, Configuration configuration, Context appContext) {
        return Preconditions.checkNotNull(instance.inAppInboxRequestFactoryProducer(configuration, appContext), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InAppInboxRequestFactoryProducer get() {
        // Each call resolves Configuration first, then Context, and reruns the module method; if
        // either provider throws, the module is not called.
        return inAppInboxRequestFactoryProducer(module, configProvider.get(), contextProvider.get());
    }
}
