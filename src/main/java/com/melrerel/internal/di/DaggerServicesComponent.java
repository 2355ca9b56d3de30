/*
 * Assembles the SDK's service graph from ten modules and hands it out through getters and through
 * inject on MelrerelService. The Builder requires the services and configuration modules and fills
 * in defaults for the other eight. The constructor then runs initialize, which creates each
 * provider once, in dependency order, from the context and event bus up through networking,
 * persistence, device management, lifecycle, analytics, push, geo and the in-app services. Every
 * provider except the network manager's is memoized, so getters and inject calls share objects
 * across the component; the network manager is requested from NetworkModule anew wherever it is
 * needed.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.analytics.EventQueue;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.geo.GeoManager;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.StatisticsEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Obfuscator;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;
import com.melrerel.internal.persistence.Serializer;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.service.AppConfigManager;
import com.melrerel.internal.service.MelrerelService;
import com.melrerel.internal.service.MelrerelService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Component for the SDK services. It exposes managers through getters and injects MelrerelService.
 * Most bindings are wrapped providers built once in initialize.
 */
public final class DaggerServicesComponent implements ServicesComponent {
	private Provider<DeviceManager> providesDeviceManagerProvider;
	private Provider<EventBus> providesEventBusProvider;
	private Provider<Context> providesContextProvider;
	private Provider<NetworkClient> providesNetworkClientProvider;
	private Provider<NetworkConnectivityListener> providesNetworkConnectivityListenerProvider;
	/**
	 * Unlike the other providers, this one is not wrapped in DoubleCheck, so each dependent
	 * binding that calls get on it asks NetworkModule again rather than reusing a cached result.
	 */
	private Provider<NetworkManager> providesNetworkManagerProvider;
	/**
	 * This field and the next are separate bindings of the same type, both built from the
	 * persistence manager; the device manager takes only this one, while the server state capture
	 * takes both.
	 */
	private Provider<DevicePersistentSnapshot> providesDevicePersistentSnapshotProvider;
	private Provider<DevicePersistentSnapshot> providesServerPersistentDeviceSnapshotProvider;
	/**
	 * Returned by getServerProxyDeviceCommandStore and also passed to the device manager, so both
	 * see the same memoized instance.
	 */
	private Provider<ServerProxyDeviceCommandStore> providesServerStateCaptureProvider;
	private Provider<InAppManager> providesInAppManagerProvider;
	private Provider<PersistenceScheduler> providesPersistenceSchedulerProvider;
	private Provider<RegistrationProcessor> getRegistrationProcessorProvider;
	/**
	 * Used only as the input from which networkRequestFactoryProducerProvider2 is created; no
	 * service below receives it directly.
	 */
	private Provider<MelrerelDeviceRequestFactoryProducer> networkRequestFactoryProducerProvider;
	private Provider<SSLSocketFactory> provideSocketFactoryProvider;
	private Provider<Obfuscator<String>> providesObfuscatorProvider;
	private Provider<CommandFactory> providesCommandFactoryProvider;
	private Provider<Serializer<String>> providesSerializerProvider;
	private Provider<Persistence> providesPersistenceManagerProvider;
	private Provider<Configuration> providesConfigurationProvider;
	/**
	 * Kept for getNetworkManager, which calls the module method directly instead of going through
	 * a provider.
	 */
	private final NetworkModule _networkModule;
	/**
	 * Passed to the network manager, registration processor, server state capture, analytics and
	 * app config manager; the in-app services get their own producers from InAppModule instead.
	 */
	private Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider2;
	private Provider<NotificationCreatorFactory> providesNotificationCreatorFactoryProvider;
	private Provider<UpdatesDecisionEngine> providesUpdatesDecisionEngineProvider;
	private Provider<SdkLifecycleManager> providesSdkLifecycleManagerProvider;
	private Provider<EventQueue> provideEventQueueProvider;
	private Provider<Analytics> provideAnalyticsProvider;
	private Provider<MelrerelDeviceRequestFactoryProducer> apxNetworkRequestFactoryProducerProvider;
	private Provider<DeviceInfoDMCService> provideDeviceInfoDMCServiceProvider;
	private Provider<InAppEventService> provideInEventAppServiceProvider;
	private Provider<InAppInboxEventService> provideInAppInboxServiceProvider;
	private Provider<StatisticsEventService> provideStatisticsServiceProvider;
	/**
	 * Shared by the in-app event service and the native in-app event service, so both use one
	 * producer instance.
	 */
	private Provider<DMCDeviceRequestFactoryProducer> dmcNetworkRequestFactoryProducerProvider;
	private Provider<InAppInboxRequestFactoryProducer> inAppInboxRequestFactoryProducerProvider;
	private Provider<StatisticsRequestFactoryProducer> statisticsRequestFactoryProducerProvider;
	private Provider<AppConfigManager> providesAppConfigManagerProvider;
	private Provider<PushManager> providesPushManagerProvider;
	private Provider<GeoManager> provideGeoManagerProvider;
	private Provider<NativeInAppEventService> provideNativeInEventAppServiceProvider;



	/**
	 * The first call builds the manager and everything it depends on; later calls return that same
	 * instance.
	 */
	@Override
	public AppConfigManager getAppConfigManager() {
		return providesAppConfigManagerProvider.get();
	}

	@Override
	public Context getContext() {
		return providesContextProvider.get();
	}

	@Override
	public DeviceManager getDeviceManager() {
		return providesDeviceManagerProvider.get();
	}

	@Override
	public EventBus getEventBus() {
		return providesEventBusProvider.get();
	}

	@Override
	public InAppEventService getInAppEventService() {
		return provideInEventAppServiceProvider.get();
	}

	@Override
	public InAppManager getInAppManager() {
		return providesInAppManagerProvider.get();
	}

    /**
     * Unlike the other getters, this invokes the module method on every call instead of returning
     * a cached object, though its five inputs are memoized and therefore shared.
     */
    @Override
	public NetworkManager getNetworkManager() {
		return NetworkModule_ProvidesNetworkManagerFactory
				.providesNetworkManager(
						_networkModule,
						providesNetworkClientProvider.get(),
						providesEventBusProvider.get(),
						providesContextProvider.get(),
						providesNetworkConnectivityListenerProvider.get(),
						networkRequestFactoryProducerProvider2.get());
	}

	@Override
	public Persistence getPersistenceManager() {
		return providesPersistenceManagerProvider.get();
	}

	@Override
	public PushManager getPushManager() {
		return providesPushManagerProvider.get();
	}

	@Override
	public ServerProxyDeviceCommandStore getServerProxyDeviceCommandStore() {
		return providesServerStateCaptureProvider.get();
	}

	@Override
	public void inject(MelrerelService service) {
		// The returned instance is ignored because members are set on the caller's object in
		// place.
		injectMelrerelService(service);
	}

	/**
	 * Each create call captures the providers it receives, so every field must be assigned before
	 * the line that passes it on; the order below follows the dependency graph, and moving a line
	 * above one it depends on would hand over a null field. Nothing is built here:
	 * DoubleCheck.provider defers creation to the first get and then keeps that result for the
	 * life of the component.
	 */
	private void initialize(final ServicesModule aServices,
			final NetworkModule aNetwork,
			final PersistenceModule aPersistence,
			final AppConfigModule appConfigModule,
			final DeviceManagerModule aDeviceManage,
			final ConfigurationModule aConfiguration,
			final PushModule aPushModule,
			final GeoModule aGeoModule,
			final AnalyticsModule aAnalytics,
			final InAppModule aInAppModule) {
		// Context and event bus come first because nearly every later binding depends on one or
		// both of them.
		this.providesEventBusProvider = DoubleCheck
				.provider(ServicesModule_ProvidesEventBusFactory
						.create(aServices));
		this.providesContextProvider = DoubleCheck
				.provider(ServicesModule_ProvidesContextFactory
						.create(aServices));
		this.providesNetworkClientProvider = DoubleCheck
				.provider(NetworkModule_ProvidesNetworkClientFactory
						.create(aNetwork));
		this.providesNetworkConnectivityListenerProvider = DoubleCheck
				.provider(NetworkModule_ProvidesNetworkConnectivityListenerFactory
						.create(aNetwork, providesContextProvider,
								providesEventBusProvider));
		this.providesConfigurationProvider = DoubleCheck
                .provider(ConfigurationModule_ProvidesConfigurationFactory.create(aConfiguration));
		// Needs configuration and context, so it must follow both; the next line in turn depends
		// on it.
		this.networkRequestFactoryProducerProvider = DoubleCheck
				.provider(DeviceManagerModule_NetworkRequestFactoryProducerFactory
						.create(aDeviceManage, providesConfigurationProvider,
								providesContextProvider));
		this.networkRequestFactoryProducerProvider2 = DoubleCheck
				.provider(
                        NetworkModule_NetworkRequestFactoryProducerFactory.create(aNetwork, networkRequestFactoryProducerProvider));
		// Assigned as the bare factory, so it is not memoized; the registration processor, server
		// state capture, analytics, app config manager and each in-app service trigger their own
		// call into NetworkModule when they are first built.
		this.providesNetworkManagerProvider = NetworkModule_ProvidesNetworkManagerFactory
				.create(aNetwork, providesNetworkClientProvider,
						providesEventBusProvider, providesContextProvider,
						providesNetworkConnectivityListenerProvider,
						networkRequestFactoryProducerProvider2);
		// Assigned here because the registration processor on the next statement is its first
		// consumer.
		this.provideSocketFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideSocketFactoryFactory.create(aNetwork));

		this.getRegistrationProcessorProvider = DoubleCheck
				.provider(DeviceManagerModule_GetRegistrationProcessorFactory
						.create(aDeviceManage,
								providesEventBusProvider,
								providesNetworkManagerProvider,
								networkRequestFactoryProducerProvider2,
								provideSocketFactoryProvider));
		// Persistence chain: the serializer combines the two providers above it, and the
		// persistence manager then combines context, serializer and scheduler, so these five
		// statements must keep this order.
		this.providesObfuscatorProvider = DoubleCheck
				.provider(PersistenceModule_ProvidesObfuscatorFactory
						.create(aPersistence));
		this.providesCommandFactoryProvider = DoubleCheck
				.provider(PersistenceModule_ProvidesCommandFactoryFactory
						.create(aPersistence));
		this.providesSerializerProvider = DoubleCheck
				.provider(PersistenceModule_ProvidesSerializerFactory
						.create(aPersistence, providesObfuscatorProvider,
								providesCommandFactoryProvider));
		this.providesPersistenceSchedulerProvider = DoubleCheck
				.provider(PersistenceModule_ProvidesPersistenceSchedulerFactory
						.create(aPersistence));
		this.providesPersistenceManagerProvider = DoubleCheck
				.provider(PersistenceModule_ProvidesPersistenceManagerFactory
						.create(aPersistence, providesContextProvider,
								providesSerializerProvider,
								providesPersistenceSchedulerProvider));
		// Both snapshots read through the persistence manager, which must therefore already be
		// assigned.
		this.providesDevicePersistentSnapshotProvider = DoubleCheck
				.provider(DeviceManagerModule_ProvidesDevicePersistentSnapshotFactory
						.create(aDeviceManage, providesPersistenceManagerProvider));
		this.providesServerPersistentDeviceSnapshotProvider = DoubleCheck
				.provider(DeviceManagerModule_ProvidesServerPersistentDeviceSnapshotFactory
						.create(aDeviceManage, providesPersistenceManagerProvider));
		// Needs networking, persistence and both snapshots, so it follows all of them; the device
		// manager on the next statement depends on it in turn.
		this.providesServerStateCaptureProvider = DoubleCheck
				.provider(DeviceManagerModule_ProvidesServerStateCaptureFactory
						.create(aDeviceManage, providesContextProvider,
								providesNetworkManagerProvider,
								providesEventBusProvider,
								networkRequestFactoryProducerProvider2,
								providesPersistenceManagerProvider,
								providesDevicePersistentSnapshotProvider,
								providesServerPersistentDeviceSnapshotProvider,
								provideSocketFactoryProvider));
		// Combines the registration processor, the device snapshot and the server state capture,
		// which makes the device manager the hub that push and the in-app services later build on.
		this.providesDeviceManagerProvider = DoubleCheck
				.provider(DeviceManagerModule_ProvidesDeviceManagerFactory
						.create(aDeviceManage, providesContextProvider,
								providesEventBusProvider,
								getRegistrationProcessorProvider,
								providesDevicePersistentSnapshotProvider,
								providesServerStateCaptureProvider));

		// The SDK lifecycle manager on the next statement depends on this engine, the event bus
		// and persistence.
		this.providesUpdatesDecisionEngineProvider = DoubleCheck
				.provider(ServicesModule_ProvidesUpdatesDecisionEngineFactory
						.create(aServices));
		this.providesSdkLifecycleManagerProvider = DoubleCheck
				.provider(ServicesModule_ProvidesSdkLifecycleManagerFactory
						.create(aServices, providesEventBusProvider,
								providesUpdatesDecisionEngineProvider,
								providesPersistenceManagerProvider));
		// The event queue rests on persistence, and analytics then combines the queue with
		// networking, the event bus, the shared request producer and the socket factory.
		this.provideEventQueueProvider = DoubleCheck
				.provider(AnalyticsModule_ProvideEventQueueFactory.create(aAnalytics, providesPersistenceManagerProvider));
		this.provideAnalyticsProvider = DoubleCheck
				.provider(AnalyticsModule_ProvideAnalyticsFactory.create(aAnalytics, provideEventQueueProvider,
                        providesNetworkManagerProvider, providesEventBusProvider,
                        networkRequestFactoryProducerProvider2, provideSocketFactoryProvider));
		this.providesAppConfigManagerProvider = DoubleCheck.provider(AppConfigModule_ProvidesAppConfigManagerFactory.create(appConfigModule,
				providesEventBusProvider, networkRequestFactoryProducerProvider2, providesNetworkManagerProvider,
				provideSocketFactoryProvider, providesContextProvider));
		// The notification creator factory must exist before the push manager, which also needs
		// the device manager assigned above.
		this.providesNotificationCreatorFactoryProvider = DoubleCheck.provider(
                PushModule_ProvidesNotificationCreatorFactoryFactory.create(aPushModule, providesContextProvider, providesConfigurationProvider));
		this.providesPushManagerProvider = DoubleCheck.provider(PushModule_ProvidesPushManagerFactory.create(aPushModule, providesContextProvider,
				providesDeviceManagerProvider, providesNotificationCreatorFactoryProvider, providesConfigurationProvider));
		this.provideGeoManagerProvider = DoubleCheck.provider(GeoModule_ProvideGeoManagerFactory.create(aGeoModule, providesContextProvider));
		// Each in-app service gets a request producer from InAppModule built from configuration
		// and context; this one feeds only DeviceInfoDMCService.
		this.apxNetworkRequestFactoryProducerProvider = DoubleCheck.provider(InAppModule_ApxNetworkRequestFactoryProducerFactory.create(aInAppModule,
                providesConfigurationProvider, providesContextProvider));
		this.provideDeviceInfoDMCServiceProvider = DoubleCheck.provider(InAppModule_ProvideDeviceInfoDMCServiceFactory.create(aInAppModule,
                providesContextProvider, providesEventBusProvider, providesNetworkManagerProvider, apxNetworkRequestFactoryProducerProvider,
				provideSocketFactoryProvider));

		this.dmcNetworkRequestFactoryProducerProvider = DoubleCheck.provider(InAppModule_DmcNetworkRequestFactoryProducerFactory.create(aInAppModule,
                providesConfigurationProvider, providesContextProvider));

		this.provideInEventAppServiceProvider = DoubleCheck.provider(InAppModule_ProvideInEventAppServiceFactory.create(aInAppModule, providesContextProvider,
                providesDeviceManagerProvider, providesEventBusProvider,
				providesNetworkManagerProvider, dmcNetworkRequestFactoryProducerProvider, provideSocketFactoryProvider));

		// The inbox and statistics services each pair with their own producer, assigned just
		// before them.
		this.inAppInboxRequestFactoryProducerProvider = DoubleCheck.provider(InAppModule_InAppInboxRequestFactoryProducerFactory.create(aInAppModule,
				providesConfigurationProvider, providesContextProvider));
		this.provideInAppInboxServiceProvider = DoubleCheck.provider(InAppModule_ProvideInAppInboxServiceFactory.create(aInAppModule, providesContextProvider,
				providesDeviceManagerProvider, providesEventBusProvider,
				providesNetworkManagerProvider, inAppInboxRequestFactoryProducerProvider, provideSocketFactoryProvider));

		this.statisticsRequestFactoryProducerProvider = DoubleCheck.provider(InAppModule_StatisticsRequestFactoryProducerFactory.create(aInAppModule,
				providesConfigurationProvider, providesContextProvider));
		this.provideStatisticsServiceProvider = DoubleCheck.provider(InAppModule_ProvideStatisticsServiceFactory.create(aInAppModule, providesContextProvider,
				providesDeviceManagerProvider, providesEventBusProvider,
				providesNetworkManagerProvider, statisticsRequestFactoryProducerProvider, provideSocketFactoryProvider));

		this.provideNativeInEventAppServiceProvider = DoubleCheck.provider(InAppModule_ProvideNativeInEventAppServiceFactory.create(aInAppModule, providesContextProvider,
                providesDeviceManagerProvider, providesEventBusProvider,
                providesNetworkManagerProvider, dmcNetworkRequestFactoryProducerProvider, provideSocketFactoryProvider));

    	// Built last because it takes all five in-app service providers; its first get builds
    	// every in-app service together with its network manager.
    	this.providesInAppManagerProvider = DoubleCheck.provider(InAppModule_ProvidesInAppManagerFactory.create(aInAppModule,
				providesEventBusProvider, providesContextProvider,
				provideDeviceInfoDMCServiceProvider,
				provideInEventAppServiceProvider,
				provideInAppInboxServiceProvider,
				provideStatisticsServiceProvider,
				provideNativeInEventAppServiceProvider));

	}

	/**
	 * Eight memoized gets, one per member. On the first inject, the device manager get builds the
	 * registration processor, snapshots and server state capture, so most of the graph is created
	 * here; a second inject on another service instance receives the same objects.
	 */
	private MelrerelService injectMelrerelService(MelrerelService instance) {
		MelrerelService_MembersInjector.injectEventBus(instance, providesEventBusProvider.get());
		MelrerelService_MembersInjector.injectDeviceManager(instance, providesDeviceManagerProvider.get());
		MelrerelService_MembersInjector.injectSdkLifecycleManager(instance, providesSdkLifecycleManagerProvider.get());
		MelrerelService_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
		MelrerelService_MembersInjector.injectAppConfigManager(instance, providesAppConfigManagerProvider.get());
		MelrerelService_MembersInjector.injectPushManager(instance, providesPushManagerProvider.get());
		MelrerelService_MembersInjector.injectGeoManager(instance, provideGeoManagerProvider.get());
		MelrerelService_MembersInjector.injectInAppManager(instance, providesInAppManagerProvider.get());
		return instance;
	}

	private DaggerServicesComponent(final ServicesModule aServices,
            final NetworkModule aNetwork,
                                    final PersistenceModule aPersistence,
                                    final AppConfigModule aAppConfigModule,
                                    final DeviceManagerModule aDeviceManage,
                                    final ConfigurationModule aConfiguration,
                                    final PushModule aPushModule,
                                    final GeoModule aGeoModule,
                                    final AnalyticsModule aAnalytics,
                                    final InAppModule aInAppModule) {

		// Stored for getNetworkManager; initialize itself works from the parameters, not from this
		// field.
		this._networkModule = aNetwork;


		initialize(aServices, aNetwork, aPersistence, aAppConfigModule, aDeviceManage, aConfiguration, aPushModule,
				aGeoModule, aAnalytics, aInAppModule);

	}

	public static Builder builder() {
		return new Builder();
	}


	public static final class Builder {
		private ServicesModule servicesModule;
		private NetworkModule networkModule;
		private PersistenceModule persistenceModule;
		private AppConfigModule appConfigModule;
		private DeviceManagerModule deviceManagerModule;
		private ConfigurationModule configurationModule;
		private PushModule pushModule;
		private GeoModule geoModule;
		private AnalyticsModule analyticsModule;
		private InAppModule inAppModule;

		private Builder(){
		}

		public ServicesComponent build() {
			// Throws IllegalStateException when servicesModule was never set, before any default
			// module is created.
			Preconditions.checkBuilderRequirement(servicesModule, ServicesModule.class);
			// Each default uses the module's no-argument constructor; a module set earlier through
			// its setter is kept as is.
			if(networkModule == null) {
				networkModule = new NetworkModule();
			}

			if(persistenceModule == null) {
				persistenceModule = new PersistenceModule();
			}
			if(appConfigModule == null) {
				appConfigModule = new AppConfigModule();
			}
			if(deviceManagerModule == null) {
				deviceManagerModule = new DeviceManagerModule();
			}

			// The configuration module has no default; building without it fails here even after
			// the earlier defaults were filled in.
			Preconditions.checkBuilderRequirement(configurationModule, ConfigurationModule.class);

			if(pushModule == null) {
				pushModule = new PushModule();
			}

			if(geoModule == null) {
				geoModule = new GeoModule();
			}

			if(analyticsModule == null) {
				analyticsModule = new AnalyticsModule();
			}
			if(inAppModule == null) {
				inAppModule = new InAppModule();
			}

			return new DaggerServicesComponent(servicesModule, networkModule, persistenceModule, appConfigModule,
					deviceManagerModule, configurationModule, pushModule, geoModule, analyticsModule, inAppModule);
		}

		/**
		 * Each setter rejects null through checkNotNull, so the only way a module reaches build
		 * unset is by never calling its setter.
		 */
		public Builder appConfigModule(AppConfigModule appConfigModule) {
			this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
			return this;
		}

		public Builder configurationModule(ConfigurationModule configurationModule) {
			this.configurationModule = Preconditions.checkNotNull(configurationModule);
			return this;
		}

		public Builder deviceManagerModule(DeviceManagerModule deviceManagerModule) {
			this.deviceManagerModule = Preconditions.checkNotNull(deviceManagerModule);
			return this;
		}

		public Builder geoModule(GeoModule geoModule) {
			this.geoModule = Preconditions.checkNotNull(geoModule);
			return this;
		}

		public Builder inAppModule(InAppModule inAppModule) {
			this.inAppModule = Preconditions.checkNotNull(inAppModule);
			return this;
		}

		public Builder networkModule(NetworkModule networkModule) {
			this.networkModule = Preconditions.checkNotNull(networkModule);
			return this;
		}

		public Builder persistenceModule(PersistenceModule persistenceModule) {
			this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
			return this;
		}

		public Builder pushModule(PushModule pushModule) {
			this.pushModule = Preconditions.checkNotNull(pushModule);
			return this;
		}

		public Builder servicesModule(ServicesModule servicesModule) {
			this.servicesModule = Preconditions.checkNotNull(servicesModule);
			return this;
		}

		public Builder analyticsModule(AnalyticsModule analyticsModule) {
			this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
			return this;
		}
	}
}
