/*
 * Builds a DeviceInfoDMCService's dependencies from modules supplied through a nested Builder and
 * injects them into the service. The Builder fills in default network and device-manager modules.
 * The constructor then keeps the network module and wires the providers in dependency order, and
 * inject pulls one value from each provider into the service. Every provider set up in initialize
 * is memoized, so repeated injections through one component share those objects, while the network
 * manager is requested from NetworkModule again on each injection.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.DeviceInfoDMCService_MembersInjector;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Component that injects a DeviceInfoDMCService. Modules come from the Builder, and each provider
 * except the network manager is wrapped with DoubleCheck.provider.
 */
public final class DaggerInAppComponent implements InAppComponent {

	/**
	 * Built from configuration and context, and used only as the input from which
	 * networkRequestFactoryProducerProvider2 is created; the two fields are different bindings in
	 * one chain.
	 */
	private Provider<MelrerelDeviceRequestFactoryProducer> networkRequestFactoryProducerProvider;
	private Provider<NetworkConnectivityListener> providesNetworkConnectivityListenerProvider;
	private Provider<SSLSocketFactory> provideSocketFactoryProvider;
	private Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider2;
	private Provider<Context> providesContextProvider;
	private Provider<NetworkClient> providesNetworkClientProvider;
	private Provider<EventBus> providesEventBusProvider;
	/**
	 * Kept because getNetworkManager calls the module method directly on every injection instead
	 * of going through a stored provider.
	 */
	private final NetworkModule networkModule;
	private Provider<Configuration> providesConfigurationProvider;

	private DaggerInAppComponent(Builder builder) {
		// The Builder has already replaced a null network module with a default, so this field is
		// never null once build returns.
		this.networkModule = builder.networkModule;

		initialize(builder);

	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Not wrapped in DoubleCheck, so each call invokes the NetworkModule method again; its five
	 * inputs come from memoized providers and are the same objects on every call.
	 */
	private NetworkManager getNetworkManager() {
		return NetworkModule_ProvidesNetworkManagerFactory
				.providesNetworkManager(
						networkModule,
						providesNetworkClientProvider.get(),
						providesEventBusProvider.get(),
						providesContextProvider.get(),
						providesNetworkConnectivityListenerProvider.get(),
						networkRequestFactoryProducerProvider2.get());
	}

	/**
	 * Each create call captures the providers passed to it, so context and event bus must be
	 * assigned before the connectivity listener, and configuration before
	 * networkRequestFactoryProducerProvider, which must precede
	 * networkRequestFactoryProducerProvider2; moving a line above one it depends on would hand
	 * over a null field. Nothing is built yet: DoubleCheck.provider defers creation to the first
	 * get and then keeps that result.
	 */
	private void initialize(final Builder builder) {
		this.provideSocketFactoryProvider = DoubleCheck
				.provider(NetworkModule_ProvideSocketFactoryFactory
						.create(builder.networkModule));
		this.providesNetworkClientProvider = DoubleCheck
				.provider(NetworkModule_ProvidesNetworkClientFactory
						.create(builder.networkModule));
		this.providesEventBusProvider = DoubleCheck.provider(ServicesModule_ProvidesEventBusFactory
				.create(builder.servicesModule));
		this.providesContextProvider = DoubleCheck.provider(ServicesModule_ProvidesContextFactory
				.create(builder.servicesModule));
		this.providesNetworkConnectivityListenerProvider = DoubleCheck
				.provider(NetworkModule_ProvidesNetworkConnectivityListenerFactory
						.create(builder.networkModule, providesContextProvider,
								providesEventBusProvider));
		this.providesConfigurationProvider = DoubleCheck
                .provider(ConfigurationModule_ProvidesConfigurationFactory.create(builder.configurationModule));
		this.networkRequestFactoryProducerProvider = DoubleCheck
				.provider(DeviceManagerModule_NetworkRequestFactoryProducerFactory
						.create(builder.deviceManagerModule,
								providesConfigurationProvider,
								providesContextProvider));
		this.networkRequestFactoryProducerProvider2 = DoubleCheck
				.provider(NetworkModule_NetworkRequestFactoryProducerFactory.create(
                        builder.networkModule, networkRequestFactoryProducerProvider));
	}

	/**
	 * The first get on each memoized provider builds that object and its inputs. Later injections
	 * reuse them, except the network manager, which is requested again.
	 */
	private DeviceInfoDMCService injectDeviceInfoDMCService(
			DeviceInfoDMCService instance) {
		DeviceInfoDMCService_MembersInjector.injectSslSocketFactory(instance, provideSocketFactoryProvider.get());
		DeviceInfoDMCService_MembersInjector.injectNetworkManager(instance, getNetworkManager());
		DeviceInfoDMCService_MembersInjector.injectNetworkRequestProducer(instance, networkRequestFactoryProducerProvider2.get());
		DeviceInfoDMCService_MembersInjector.injectEventBus(instance, providesEventBusProvider.get());
		return instance;
	}

	@Override
	public void inject(DeviceInfoDMCService deviceInfoDMCService) {
		// The returned instance is not needed because members are set on the caller's object in
		// place.
		injectDeviceInfoDMCService(deviceInfoDMCService);
	}

	/**
	 * The services and configuration modules must be set before build; the network and
	 * device-manager modules fall back to defaults.
	 */
	public static final class Builder {
		private ServicesModule servicesModule;
		private NetworkModule networkModule;
		private DeviceManagerModule deviceManagerModule;
		private ConfigurationModule configurationModule;

		private Builder() {
		}

		public InAppComponent build() {
			// checkBuilderRequirement throws IllegalStateException for a module that was never
			// set; for example, calling build after only configurationModule fails here, before
			// any default is created.
			Preconditions.checkBuilderRequirement(servicesModule, ServicesModule.class);
			if(this.networkModule == null) {
				this.networkModule = new NetworkModule();
			}

			if(this.deviceManagerModule == null) {
				this.deviceManagerModule = new DeviceManagerModule();
			}

			Preconditions.checkBuilderRequirement(configurationModule, ConfigurationModule.class);

			return new DaggerInAppComponent(this);
		}

		public Builder networkModule(NetworkModule networkModule) {
			// A null module is rejected at set time, so a null can only reach build as an unset
			// field, which build then defaults or rejects.
			this.networkModule = Preconditions.checkNotNull(networkModule);
			return this;
		}

		public Builder servicesModule(ServicesModule servicesModule) {
			this.servicesModule = Preconditions.checkNotNull(servicesModule);
			return this;
		}

		@Deprecated
		public Builder persistenceModule(PersistenceModule persistenceModule) {
			// The module is only null-checked; this component does not use it.
			Preconditions.checkNotNull(persistenceModule);
			return this;
		}

		public Builder deviceManagerModule(DeviceManagerModule deviceManagerModule) {
			this.deviceManagerModule = Preconditions.checkNotNull(deviceManagerModule);
			return this;
		}

		public Builder configurationModule(ConfigurationModule configurationModule) {
			this.configurationModule = Preconditions.checkNotNull(configurationModule);
			return this;
		}
	}
}
