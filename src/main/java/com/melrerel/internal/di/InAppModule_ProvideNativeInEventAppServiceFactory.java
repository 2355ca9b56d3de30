/*
 * Creates a NativeInAppEventService from a Context, DeviceManager, EventBus, NetworkManager,
 * DMCDeviceRequestFactoryProducer and SSLSocketFactory. It resolves these from providers and
 * passes them to InAppModule.provideNativeInEventAppService. Its inputs have the same types as
 * those of the InAppEventService factory; only the module method and the product type differ.
 * create builds the instance, and get resolves the providers and forwards them through the static
 * provideNativeInEventAppService, which turns a null result into an exception.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class InAppModule_ProvideNativeInEventAppServiceFactory implements Provider<NativeInAppEventService> {
   /**
    * Module whose provideNativeInEventAppService builds each returned service.
    */
   private final InAppModule module;

   private final Provider<Context> contextProvider;

   private final Provider<DeviceManager> deviceManagerProvider;

   private final Provider<EventBus> eventBusProvider;

   private final Provider<NetworkManager> networkManagerProvider;

   /**
    * Although named for a native in-app producer, this provider is typed as
    * DMCDeviceRequestFactoryProducer, the same type the other event-service factories use.
    */
   private final Provider<DMCDeviceRequestFactoryProducer> nativeInAppRequestFactoryProducerProvider;

   private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

   public InAppModule_ProvideNativeInEventAppServiceFactory(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> nativeInAppRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Stores references only; nothing is constructed until get.
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.nativeInAppRequestFactoryProducerProvider = nativeInAppRequestFactoryProducerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public NativeInAppEventService get() {
    // Resolves all six providers left to right on every call, then delegates. The value from
    // nativeInAppRequestFactoryProducerProvider arrives in the static method as
    // dmcDeviceRequestFactoryProducer.
    return provideNativeInEventAppService(module, contextProvider.get(), deviceManagerProvider.get(), eventBusProvider.get(), networkManagerProvider.get(), nativeInAppRequestFactoryProducerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static InAppModule_ProvideNativeInEventAppServiceFactory create(InAppModule module,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<DMCDeviceRequestFactoryProducer> nativeInAppRequestFactoryProducerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // Equivalent to calling the constructor with the same arguments.
    return new InAppModule_ProvideNativeInEventAppServiceFactory(module, contextProvider, deviceManagerProvider, eventBusProvider, networkManagerProvider, nativeInAppRequestFactoryProducerProvider, sslSocketFactoryProvider);
  }

  public static NativeInAppEventService provideNativeInEventAppService(InAppModule instance,
      Context context, DeviceManager deviceManager, EventBus eventBus,
      NetworkManager networkManager,
      DMCDeviceRequestFactoryProducer dmcDeviceRequestFactoryProducer,
      SSLSocketFactory sslSocketFactory) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null, so get never yields null.
    return Preconditions.checkNotNull(instance.provideNativeInEventAppService(context, deviceManager, eventBus, networkManager, dmcDeviceRequestFactoryProducer, sslSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
