/*
 * Resolves a MelrerelDeviceRequestFactoryProducer and passes it through
 * NetworkModule.networkRequestFactoryProducer, which returns it unchanged under the
 * NetworkRequestFactoryProducer type. Because the module returns its argument as is, a null from
 * the upstream provider is what the null check catches.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that exposes an MelrerelDeviceRequestFactoryProducer as a NetworkRequestFactoryProducer
 * through NetworkModule.
 */
public final class NetworkModule_NetworkRequestFactoryProducerFactory implements Provider<NetworkRequestFactoryProducer> {
   /**
    * Module whose networkRequestFactoryProducer performs the type widening.
    */
   private final NetworkModule module;

   /**
    * Supplies the concrete request producer that get returns under the wider type.
    */
   private final Provider<MelrerelDeviceRequestFactoryProducer> implProvider;

   public NetworkModule_NetworkRequestFactoryProducerFactory(NetworkModule module,
      Provider<MelrerelDeviceRequestFactoryProducer> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public NetworkRequestFactoryProducer get() {
    // Resolves the upstream provider on every call, so any reuse of the instance depends on that
    // provider.
    return networkRequestFactoryProducer(module, implProvider.get());
  }

  public static NetworkModule_NetworkRequestFactoryProducerFactory create(NetworkModule module,
      Provider<MelrerelDeviceRequestFactoryProducer> implProvider) {
    return new NetworkModule_NetworkRequestFactoryProducerFactory(module, implProvider);
  }

  public static NetworkRequestFactoryProducer networkRequestFactoryProducer(NetworkModule instance,
      MelrerelDeviceRequestFactoryProducer requestProducer) {
    // Throws a NullPointerException with this message if the module returns null, which here
    // happens only when the resolved producer itself is null.
    return Preconditions.checkNotNull(instance.networkRequestFactoryProducer(requestProducer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
