/*
 * Supplies a StatisticsEventService by resolving a Context, DeviceManager, EventBus,
 * NetworkManager, StatisticsRequestFactoryProducer and SSLSocketFactory and handing them to
 * InAppModule.provideStatisticsService. The request producer type here is
 * StatisticsRequestFactoryProducer, which InAppModule_StatisticsRequestFactoryProducerFactory in
 * this package returns. create captures the module and providers, and get resolves them on every
 * call. The static provideStatisticsService converts a null result from the module into an
 * exception.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.StatisticsEventService;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideStatisticsServiceFactory implements Provider<StatisticsEventService> {
   /**
    * Module that performs the construction; it is invoked once per get.
    */
   private final InAppModule module;

   private final Provider<Context> contextProvider;

   private final Provider<DeviceManager> deviceManagerProvider;

   private final Provider<EventBus> eventBusProvider;

   private final Provider<NetworkManager> networkManagerProvider;

   /**
    * Supplies the statistics-specific request producer passed to the module after the network
    * manager.
    */
   private final Provider<StatisticsRequestFactoryProducer> statisticsRequestFactoryProducerProvider;

   private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

   public InAppModule_ProvideStatisticsServiceFactory(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<StatisticsRequestFactoryProducer> statisticsRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Only stores the providers, so creating this factory resolves no dependencies.
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.statisticsRequestFactoryProducerProvider = statisticsRequestFactoryProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public StatisticsEventService get() {
    // Each call fetches a new value from all six providers, in argument order, before delegating.
    // Any provider exception propagates without reaching the module.
    return provideStatisticsService(module, contextProvider.get(), deviceManagerProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), statisticsRequestFactoryProducerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static InAppModule_ProvideStatisticsServiceFactory create(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<StatisticsRequestFactoryProducer> statisticsRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Static counterpart to the constructor with identical parameters.
    return new InAppModule_ProvideStatisticsServiceFactory(module, contextProvider, deviceManagerProvider, eventBusProvider, networkManagerProvider, statisticsRequestFactoryProducerProvider, sslSocketFactoryProvider);
  }

  public static StatisticsEventService provideStatisticsService(InAppModule instance,
      Context context, DeviceManager deviceManager, EventBus eventBus,
      NetworkManager networkManager,
      StatisticsRequestFactoryProducer statisticsRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // Throws a NullPointerException with this message when the module returns null, so consumers
    // never receive a null statistics service.
    return Preconditions.checkNotNull(instance.provideStatisticsService(context, deviceManager, eventBus, networkManager, statisticsRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
