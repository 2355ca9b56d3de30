/*
 * Builds a NetworkManager from five collaborators: a network client, an event bus, a context, a
 * connectivity listener and a request factory producer, each drawn from its own provider when get
 * runs. The module instance and the providers sit in final fields set once in the constructor.
 * Nothing is resolved or cached until get, which hands the resolved values to the static method;
 * that method calls the module and null-checks the result. create and the constructor are
 * interchangeable ways to build the factory.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesNetworkManagerFactory implements Provider<NetworkManager> {
  private final NetworkModule module;

  private final Provider<NetworkClient> networkClientProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Resolved only inside get, so whatever this provider returns at that moment, shared or fresh,
   * is what the manager receives.
   */
  private final Provider<NetworkConnectivityListener> networkConnectivityListenerProvider;

  private final Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider;

  public NetworkModule_ProvidesNetworkManagerFactory(NetworkModule module,
      Provider<NetworkClient> networkClientProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityListener> networkConnectivityListenerProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
    this.networkConnectivityListenerProvider = networkConnectivityListenerProvider;
    this.networkRequestFactoryProducerProvider = networkRequestFactoryProducerProvider;
  }

  @Override
  public NetworkManager get() {
    // Arguments are resolved left to right: client, event bus, context, listener, then producer.
    // An exception from any provider aborts the call before the later providers run and before the
    // module is called.
    return providesNetworkManager(module, networkClientProvider.get(), eventBusProvider.get(), contextProvider.get(), networkConnectivityListenerProvider.get(), networkRequestFactoryProducerProvider.get());
  }

  public static NetworkModule_ProvidesNetworkManagerFactory create(NetworkModule module,
      Provider<NetworkClient> networkClientProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<NetworkConnectivityListener> networkConnectivityListenerProvider,
      Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider) {
    return new NetworkModule_ProvidesNetworkManagerFactory(module, networkClientProvider, eventBusProvider, contextProvider, networkConnectivityListenerProvider, networkRequestFactoryProducerProvider);
  }

  /**
   * Callable directly with already-built arguments; Preconditions.checkNotNull throws
   * NullPointerException carrying the message when the module returns null.
   */
  public static NetworkManager providesNetworkManager(NetworkModule instance,
      NetworkClient networkClient, EventBus eventBus, Context context,
      NetworkConnectivityListener networkConnectivityListener,
      NetworkRequestFactoryProducer networkRequestFactoryProducer) {
    // A null from the module is passed to Preconditions.checkNotNull with the non-null message
    // rather than returned silently.
    return Preconditions.checkNotNull(instance.providesNetworkManager(networkClient, eventBus, context, networkConnectivityListener, networkRequestFactoryProducer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
