/*
 * Supplies an AppConfigManager by pulling an EventBus, request-factory producer, NetworkManager,
 * SSLSocketFactory and Android Context from their providers and passing them to
 * AppConfigModule.providesAppConfigManager. get() is the provider path. The static
 * providesAppConfigManager serves callers that already hold the values, and create only stores the
 * module and providers. No result is cached, so repeated get() calls invoke the module each time.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.service.AppConfigManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class AppConfigModule_ProvidesAppConfigManagerFactory implements Provider<AppConfigManager> {
  private final AppConfigModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<Context> contextProvider;

  public AppConfigModule_ProvidesAppConfigManagerFactory(AppConfigModule module,
      Provider<EventBus> eventBusProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.networkRequestProducerProvider = networkRequestProducerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.contextProvider = contextProvider;
  }

  public static AppConfigModule_ProvidesAppConfigManagerFactory create(AppConfigModule module,
      Provider<EventBus> eventBusProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider, Provider<Context> contextProvider) {
    // Only stores references; no provider is queried until get() runs.
    return new AppConfigModule_ProvidesAppConfigManagerFactory(module, eventBusProvider, networkRequestProducerProvider, networkManagerProvider, sslSocketFactoryProvider, contextProvider);
  }

  public static AppConfigManager providesAppConfigManager(AppConfigModule instance,
      EventBus eventBus, NetworkRequestFactoryProducer networkRequestProducer,
      NetworkManager networkManager, SSLSocketFactory sslSocketFactory, Context context) {
    // A null result from the module raises NullPointerException here, so no caller of get() ever
    // receives null.
    return Preconditions.checkNotNull(instance.providesAppConfigManager(eventBus, networkRequestProducer, networkManager, sslSocketFactory, context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppConfigManager get() {
    // The argument order must match the module method's parameters: event bus, request producer,
    // network manager, socket factory, context. The providers are queried in that same order.
    return providesAppConfigManager(module, eventBusProvider.get(), networkRequestProducerProvider.get(), networkManagerProvider.get(), sslSocketFactoryProvider.get(), contextProvider.get());
  }
}
