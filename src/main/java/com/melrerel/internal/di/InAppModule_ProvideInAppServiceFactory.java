/*
 * Builds an InAppService from a Context, EventBus, NetworkManager, DMCDeviceRequestFactoryProducer
 * and SSLSocketFactory by delegating to InAppModule.provideInAppService. create wires the module
 * and the five upstream providers into an instance. get resolves every provider on each call and
 * routes through the static provideInAppService, which treats a null result from the module as an
 * error. Unlike the event-service factories beside it, this one takes no DeviceManager.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideInAppServiceFactory implements Provider<InAppService> {
   /**
    * Module whose provideInAppService performs the construction for every get.
    */
   private final InAppModule module;

   private final Provider<Context> contextProvider;

   private final Provider<EventBus> eventBusProvider;

   private final Provider<NetworkManager> networkManagerProvider;

   /**
    * Request producer for the service, typed as DMCDeviceRequestFactoryProducer even though the
    * field name says network.
    */
   private final Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider;

   private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

   public InAppModule_ProvideInAppServiceFactory(InAppModule module,
      Provider<Context> contextProvider, Provider<EventBus> eventBusProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Stores the providers without resolving them, so creating this object triggers no dependency
    // construction.
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.dmcNetworkRequestProducerProvider = dmcNetworkRequestProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public InAppService get() {
    // Resolves context, bus, network manager, request producer and socket factory in that order,
    // then delegates. A failure in any provider propagates before the module is called.
    return provideInAppService(module, contextProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), dmcNetworkRequestProducerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static InAppModule_ProvideInAppServiceFactory create(InAppModule module,
      Provider<Context> contextProvider, Provider<EventBus> eventBusProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    return new InAppModule_ProvideInAppServiceFactory(module, contextProvider, eventBusProvider, networkManagerProvider, dmcNetworkRequestProducerProvider, sslSocketFactoryProvider);
  }

  public static InAppService provideInAppService(InAppModule instance, Context context,
      EventBus eventBus, NetworkManager networkManager,
      DMCDeviceRequestFactoryProducer dmcDeviceRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // Throws a NullPointerException with this message when the module returns null, so callers of
    // get never see a null InAppService.
    return Preconditions.checkNotNull(instance.provideInAppService(context, eventBus, networkManager, dmcDeviceRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
