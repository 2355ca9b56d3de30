package com.melrerel.internal.di;

import com.melrerel.internal.network.NetworkClient;

import e.b.b_2;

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
    // b_2.c receives the module result together with a null message, so a null from the module is
    // not meant to reach callers.
    return b_2.c(instance.providesNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
