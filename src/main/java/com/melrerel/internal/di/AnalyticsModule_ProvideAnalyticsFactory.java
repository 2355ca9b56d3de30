/*
 * Supplies an Analytics instance to a dependency graph. get() pulls an EventQueue, NetworkManager,
 * EventBus, request-factory producer and SSLSocketFactory from their providers, in that order, and
 * hands them to AnalyticsModule.provideAnalytics through the static helper. create wraps a module
 * and its providers. The static provideAnalytics serves callers that already hold the values.
 * Nothing is cached here, so each get() asks every provider again and calls the module again; any
 * single-instance behaviour has to come from wrapping this factory.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.analytics.EventQueue;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Provider<Analytics> {
  private final AnalyticsModule module;

  private final Provider<EventQueue> eventsQueueProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(AnalyticsModule module,
      Provider<EventQueue> eventsQueueProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    this.module = module;
    this.eventsQueueProvider = eventsQueueProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkRequestFactoryProducerProvider = networkRequestFactoryProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  public static AnalyticsModule_ProvideAnalyticsFactory create(AnalyticsModule module,
      Provider<EventQueue> eventsQueueProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(module, eventsQueueProvider, networkManagerProvider, eventBusProvider, networkRequestFactoryProducerProvider, sslSocketFactoryProvider);
  }

  public static Analytics provideAnalytics(AnalyticsModule instance, EventQueue eventsQueue,
      NetworkManager networkManager, EventBus eventBus,
      NetworkRequestFactoryProducer networkRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // Throws NullPointerException with this message when the module returns null, so a missing
    // Analytics fails where it is supplied rather than later where it is used.
    return Preconditions.checkNotNull(instance.provideAnalytics(eventsQueue, networkManager, eventBus, networkRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Analytics get() {
    // Arguments are evaluated left to right, so if an earlier provider throws, the later providers
    // are never asked and the module is not called.
    return provideAnalytics(module, eventsQueueProvider.get(), networkManagerProvider.get(), eventBusProvider.get(), networkRequestFactoryProducerProvider.get(), sslSocketFactoryProvider.get());
  }
}
