package com.melrerel.internal.di;

import com.melrerel.internal.network.NetworkClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that builds a NetworkClient by calling the module's provides method on every get; this
 * class keeps no instance of its own.
 */
public final class NetworkModule_ProvidesNetworkClientFactory implements Provider<NetworkClient> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkClient get() {
    return providesNetworkClient(module);
  }

  public static NetworkModule_ProvidesNetworkClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesNetworkClientFactory(module);
  }

  public static NetworkClient providesNetworkClient(NetworkModule instance) {
    // Preconditions.checkNotNull receives the module result together with a null message, so a null
    // from the module is not meant to reach callers.
    return Preconditions.checkNotNull(instance.providesNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
