/*
 * Supplies an InAppInboxEventService on demand by pulling a Context, DeviceManager, EventBus,
 * NetworkManager, InAppInboxRequestFactoryProducer and SSLSocketFactory from their providers and
 * passing them to InAppModule.provideInAppInboxService. The static create method builds this
 * provider from the module and the six upstream providers. get resolves those providers and
 * delegates to the static provideInAppInboxService, which callers can also use directly when they
 * already hold the values. That static method rejects a null result from the module, so a caller
 * of get either receives a non-null service or gets an exception.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideInAppInboxServiceFactory implements Provider<InAppInboxEventService> {
   /**
    * Module instance that builds the service; kept so every get call can hand it the freshly
    * resolved dependencies.
    */
   private final InAppModule module;

   private final Provider<Context> contextProvider;

   private final Provider<DeviceManager> deviceManagerProvider;

   private final Provider<EventBus> eventBusProvider;

   private final Provider<NetworkManager> networkManagerProvider;

   private final Provider<InAppInboxRequestFactoryProducer> inAppInboxRequestFactoryProducerProvider;

   /**
    * Supplies the socket factory the module receives next to the network manager when it builds
    * the inbox service.
    */
   private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

   public InAppModule_ProvideInAppInboxServiceFactory(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<InAppInboxRequestFactoryProducer> inAppInboxRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Only references are stored here; no provider is asked for a value until get runs, so
    // building this object has no side effects.
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.inAppInboxRequestFactoryProducerProvider = inAppInboxRequestFactoryProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public InAppInboxEventService get() {
    // Every call asks all six providers again, evaluating them left to right in argument order.
    // Any exception from a provider stops the call before the module method runs. Whether repeated
    // calls return the same service depends on those providers and the module, not on this class.
    return provideInAppInboxService(module, contextProvider.get(), deviceManagerProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), inAppInboxRequestFactoryProducerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static InAppModule_ProvideInAppInboxServiceFactory create(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<InAppInboxRequestFactoryProducer> inAppInboxRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Same result as the public constructor; gives callers a factory-method entry point.
    return new InAppModule_ProvideInAppInboxServiceFactory(module, contextProvider, deviceManagerProvider, eventBusProvider, networkManagerProvider, inAppInboxRequestFactoryProducerProvider, sslSocketFactoryProvider);
  }

  public static InAppInboxEventService provideInAppInboxService(InAppModule instance,
      Context context, DeviceManager deviceManager, EventBus eventBus,
      NetworkManager networkManager,
      InAppInboxRequestFactoryProducer inAppInboxRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // Dagger's checkNotNull throws a NullPointerException carrying this message if the module
    // method returns null, so a null never flows further into the graph.
    return Preconditions.checkNotNull(instance.provideInAppInboxService(context, deviceManager, eventBus, networkManager, inAppInboxRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
