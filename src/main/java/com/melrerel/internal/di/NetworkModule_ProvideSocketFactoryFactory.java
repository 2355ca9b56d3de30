/*
 * Supplies an SSLSocketFactory by calling NetworkModule.provideSocketFactory, which takes no
 * dependencies. get delegates on every call, and since the module creates a new TLSSocketFactory
 * each time, each get returns a new instance.
 */
package com.melrerel.internal.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class NetworkModule_ProvideSocketFactoryFactory implements Provider<SSLSocketFactory> {
   /**
    * Module that creates the socket factory; it is the only state this provider holds.
    */
   private final NetworkModule module;

   public NetworkModule_ProvideSocketFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SSLSocketFactory get() {
    // Delegates on every call, with no caching in this class.
    return provideSocketFactory(module);
  }

  public static NetworkModule_ProvideSocketFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideSocketFactoryFactory(module);
  }

  public static SSLSocketFactory provideSocketFactory(NetworkModule instance) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // socket factory.
    return Preconditions.checkNotNull(instance.provideSocketFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
