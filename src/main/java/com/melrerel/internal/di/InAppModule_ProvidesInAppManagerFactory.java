/*
 * Assembles an InAppManager from an EventBus, a Context and five services by delegating to
 * InAppModule.providesInAppManager. Four of the service inputs have the types that the other
 * InAppModule factories in this package return: InAppEventService, InAppInboxEventService,
 * StatisticsEventService and NativeInAppEventService. DeviceInfoDMCService comes from a provider
 * supplied by the caller. get resolves every provider on each call, so asking for the manager also
 * asks each service provider for a value. The static providesInAppManager rejects a null manager.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.StatisticsEventService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppModule_ProvidesInAppManagerFactory implements Provider<InAppManager> {
   /**
    * Module whose providesInAppManager builds the manager from the resolved services.
    */
   private final InAppModule module;

   /**
    * Listed first here, while the other InAppModule factories take the Context first; the module
    * method's parameter order must be kept.
    */
   private final Provider<EventBus> eventBusProvider;

   private final Provider<Context> contextProvider;

   /**
    * Provider of the DeviceInfoDMCService, the one service input with no matching factory among
    * these files.
    */
   private final Provider<DeviceInfoDMCService> deviceInfoDMCServiceProvider;

   private final Provider<InAppEventService> inAppEventServiceProvider;

   private final Provider<InAppInboxEventService> inAppInboxEventServiceProvider;

   private final Provider<StatisticsEventService> statisticsEventServiceProvider;

   private final Provider<NativeInAppEventService> nativeInAppEventServiceProvider;

   /**
    * Stores the seven providers without resolving them, so no service is built until get runs.
    */
   public InAppModule_ProvidesInAppManagerFactory(InAppModule module,
      Provider<EventBus> eventBusProvider, Provider<Context> contextProvider,
      Provider<DeviceInfoDMCService> deviceInfoDMCServiceProvider,
      Provider<InAppEventService> inAppEventServiceProvider,
      Provider<InAppInboxEventService> inAppInboxEventServiceProvider,
      Provider<StatisticsEventService> statisticsEventServiceProvider,
      Provider<NativeInAppEventService> nativeInAppEventServiceProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
    this.deviceInfoDMCServiceProvider = deviceInfoDMCServiceProvider;
    this.inAppEventServiceProvider = inAppEventServiceProvider;
    this.inAppInboxEventServiceProvider = inAppInboxEventServiceProvider;
    this.statisticsEventServiceProvider = statisticsEventServiceProvider;
    this.nativeInAppEventServiceProvider = nativeInAppEventServiceProvider;
  }

  @Override
  public InAppManager get() {
    // Resolves the bus, then the context, then the five services in order. Each service provider
    // may in turn resolve its own dependencies, so one get here can build a deep chain. A failure
    // anywhere in that chain aborts the call before the module method runs.
    return providesInAppManager(module, eventBusProvider.get(), contextProvider.get(), deviceInfoDMCServiceProvider.get(), inAppEventServiceProvider.get(), inAppInboxEventServiceProvider.get(), statisticsEventServiceProvider.get(), nativeInAppEventServiceProvider.get());
  }

  public static InAppModule_ProvidesInAppManagerFactory create(InAppModule module,
      Provider<EventBus> eventBusProvider, Provider<Context> contextProvider,
      Provider<DeviceInfoDMCService> deviceInfoDMCServiceProvider,
      Provider<InAppEventService> inAppEventServiceProvider,
      Provider<InAppInboxEventService> inAppInboxEventServiceProvider,
      Provider<StatisticsEventService> statisticsEventServiceProvider,
      Provider<NativeInAppEventService> nativeInAppEventServiceProvider) {
    // Equivalent to the public constructor and takes the same arguments in the same order.
    return new InAppModule_ProvidesInAppManagerFactory(module, eventBusProvider, contextProvider, deviceInfoDMCServiceProvider, inAppEventServiceProvider, inAppInboxEventServiceProvider, statisticsEventServiceProvider, nativeInAppEventServiceProvider);
  }

  public static InAppManager providesInAppManager(InAppModule instance, EventBus eventBus,
      Context context, DeviceInfoDMCService deviceInfoDMCService,
      InAppEventService inAppEventService, InAppInboxEventService inAppInboxEventService,
      StatisticsEventService statisticsEventService,
      NativeInAppEventService nativeInAppEventService) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null, so a null manager never reaches its consumers.
    return Preconditions.checkNotNull(instance.providesInAppManager(eventBus, context, deviceInfoDMCService, inAppEventService, inAppInboxEventService, statisticsEventService, nativeInAppEventService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
