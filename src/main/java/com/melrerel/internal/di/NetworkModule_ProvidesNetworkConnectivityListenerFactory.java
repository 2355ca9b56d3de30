/*
 * Supplies a NetworkConnectivityListener on request by pulling a Context and an EventBus from
 * their providers and passing both to the network module's matching method. The providers are
 * stored at construction and resolved only inside get, so building the factory does no work and
 * each get call asks the module again. The static method lets callers that already hold both
 * values skip the providers.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkConnectivityListener;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesNetworkConnectivityListenerFactory implements Provider<NetworkConnectivityListener> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  public NetworkModule_ProvidesNetworkConnectivityListenerFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Context is fetched before EventBus, following Java's left-to-right argument evaluation; a
   * provider that throws stops the call before the module is reached.
   */
  @Override
  public NetworkConnectivityListener get() {
    return providesNetworkConnectivityListener(module, contextProvider.get(), eventBusProvider.get());
  }

  public static NetworkModule_ProvidesNetworkConnectivityListenerFactory create(
      NetworkModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
    return new NetworkModule_ProvidesNetworkConnectivityListenerFactory(module, contextProvider, eventBusProvider);
  }

  public static NetworkConnectivityListener providesNetworkConnectivityListener(NetworkModule instance,
      Context context, EventBus eventBus) {
    // The module result is handed to Preconditions.checkNotNull with the non-null message before it
    // is returned.
    return Preconditions.checkNotNull(instance.providesNetworkConnectivityListener(context, eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
