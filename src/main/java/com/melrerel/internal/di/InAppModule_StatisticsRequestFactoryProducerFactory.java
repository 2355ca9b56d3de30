/*
 * Provides a StatisticsRequestFactoryProducer by resolving a Configuration and a Context and
 * passing them to InAppModule.statisticsRequestFactoryProducer. get resolves both providers on
 * every call and delegates through the static method, which fails on a null result. The returned
 * producer has the type the StatisticsEventService factory takes.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppModule_StatisticsRequestFactoryProducerFactory implements Provider<StatisticsRequestFactoryProducer> {
   /**
    * Module that builds the statistics request producer from configuration and context.
    */
   private final InAppModule module;

   /**
    * Provider of the Configuration, resolved before the context on each get.
    */
   private final Provider<Configuration> configProvider;

   private final Provider<Context> contextProvider;

   public InAppModule_StatisticsRequestFactoryProducerFactory(InAppModule module,
      Provider<Configuration> configProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatisticsRequestFactoryProducer get() {
    // Resolves the configuration and then the context, then delegates. An exception from either
    // provider stops the call before the module runs.
    return statisticsRequestFactoryProducer(module, configProvider.get(), contextProvider.get());
  }

  public static InAppModule_StatisticsRequestFactoryProducerFactory create(InAppModule module,
      Provider<Configuration> configProvider, Provider<Context> contextProvider) {
    return new InAppModule_StatisticsRequestFactoryProducerFactory(module, configProvider, contextProvider);
  }

  public static StatisticsRequestFactoryProducer statisticsRequestFactoryProducer(
      InAppModule instance, Configuration config, Context context) {
    // A null from the module raises a NullPointerException with this message instead of returning
    // null.
    return Preconditions.checkNotNull(instance.statisticsRequestFactoryProducer(config, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
