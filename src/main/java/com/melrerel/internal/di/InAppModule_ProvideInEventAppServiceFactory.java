/*
 * Produces an InAppEventService by resolving a Context, DeviceManager, EventBus, NetworkManager,
 * DMCDeviceRequestFactoryProducer and SSLSocketFactory and passing them to
 * InAppModule.provideInEventAppService. create and the constructor only capture the module and its
 * providers. get fetches a fresh value from each provider on every call and forwards them through
 * the static provideInEventAppService. That static method can also be called directly with ready
 * values, and it fails on a null result instead of returning it. The argument order passed to the
 * module must match the module method's parameter order exactly.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideInEventAppServiceFactory implements Provider<InAppEventService> {
   /**
    * Module that creates the event service; it is called once per get with newly resolved
    * arguments.
    */
   private final InAppModule module;

   private final Provider<Context> contextProvider;

   /**
    * Supplies the DeviceManager; this dependency separates this factory's inputs from those of the
    * InAppService factory.
    */
   private final Provider<DeviceManager> deviceManagerProvider;

   private final Provider<EventBus> eventBusProvider;

   private final Provider<NetworkManager> networkManagerProvider;

   /**
    * Supplies the request producer, typed as DMCDeviceRequestFactoryProducer, that the module uses
    * when it builds the event service.
    */
   private final Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider;

   private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

   public InAppModule_ProvideInEventAppServiceFactory(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Assignment only; the providers stay unresolved until get is called.
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.dmcNetworkRequestProducerProvider = dmcNetworkRequestProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public InAppEventService get() {
    // Asks each of the six providers in left-to-right order and then delegates. Any provider that
    // throws aborts the call before the module method runs.
    return provideInEventAppService(module, contextProvider.get(), deviceManagerProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), dmcNetworkRequestProducerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static InAppModule_ProvideInEventAppServiceFactory create(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    return new InAppModule_ProvideInEventAppServiceFactory(module, contextProvider, deviceManagerProvider, eventBusProvider, networkManagerProvider, dmcNetworkRequestProducerProvider, sslSocketFactoryProvider);
  }

  public static InAppEventService provideInEventAppService(InAppModule instance, Context context,
      DeviceManager deviceManager, EventBus eventBus, NetworkManager networkManager,
      DMCDeviceRequestFactoryProducer dmcDeviceRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // service handed to consumers.
    return Preconditions.checkNotNull(instance.provideInEventAppService(context, deviceManager, eventBus, networkManager, dmcDeviceRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
