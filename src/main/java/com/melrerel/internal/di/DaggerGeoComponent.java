/*
 * Wires GeoFenceService and GeoFenceTransitionsIntentService with networking dependencies. The
 * Builder collects the modules, creating default NetworkModule and DeviceManagerModule instances
 * and requiring ServicesModule and ConfigurationModule. The constructor then runs initialize,
 * which wraps each module factory in DoubleCheck so the socket factory, network client, event bus,
 * context, connectivity listener, configuration and both request-factory producers are built once
 * per component. The inject methods read those providers and set fields through the members
 * injectors. NetworkManager is the exception: getNetworkManager calls the module afresh on each
 * injection.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.geo.GeoFenceService;
import com.melrerel.internal.geo.GeoFenceService_MembersInjector;
import com.melrerel.internal.geo.GeoFenceTransitionsIntentService;
import com.melrerel.internal.geo.GeoFenceTransitionsIntentService_MembersInjector;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DaggerGeoComponent implements GeoComponent {
  private Provider<SSLSocketFactory> provideSocketFactoryProvider;

  private Provider<NetworkClient> providesNetworkClientProvider;

  private Provider<EventBus> providesEventBusProvider;

  private Provider<Context> providesContextProvider;

  private Provider<NetworkConnectivityListener> providesNetworkConnectivityListenerProvider;

  private Provider<Configuration> providesConfigurationProvider;

  private Provider<MelrerelDeviceRequestFactoryProducer> melrerelDeviceRequestFactoryProducerProvider;

  private Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider;

  /**
   * Kept so getNetworkManager can call the module directly, because NetworkManager has no cached
   * provider field.
   */
  private final NetworkModule networkModule;

  private DaggerGeoComponent(ServicesModule servicesModuleParam,
      NetworkModule networkModuleParam, DeviceManagerModule deviceManagerModuleParam,
      ConfigurationModule configurationModuleParam) {
    this.networkModule = networkModuleParam;
    initialize(servicesModuleParam, networkModuleParam, deviceManagerModuleParam, configurationModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Combines five cached dependencies into a NetworkManager. This path skips DoubleCheck, so each
   * injection makes its own module call instead of reusing one shared instance.
   */
  private NetworkManager getNetworkManager() {
    return NetworkModule_ProvidesNetworkManagerFactory.providesNetworkManager(networkModule, providesNetworkClientProvider.get(), providesEventBusProvider.get(), providesContextProvider.get(), providesNetworkConnectivityListenerProvider.get(), networkRequestFactoryProducerProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ServicesModule servicesModuleParam,
      final NetworkModule networkModuleParam, final DeviceManagerModule deviceManagerModuleParam,
      final ConfigurationModule configurationModuleParam) {
    // DoubleCheck memoizes the first result, so every later get() on these fields returns the same
    // object for the life of this component.
    this.provideSocketFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideSocketFactoryFactory.create(networkModuleParam));
    this.providesNetworkClientProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkClientFactory.create(networkModuleParam));
    this.providesEventBusProvider = DoubleCheck.provider(ServicesModule_ProvidesEventBusFactory.create(servicesModuleParam));
    this.providesContextProvider = DoubleCheck.provider(ServicesModule_ProvidesContextFactory.create(servicesModuleParam));
    // Must come after the context and event-bus lines: create receives the current field values,
    // so a field still null at this point would be passed in as null.
    this.providesNetworkConnectivityListenerProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkConnectivityListenerFactory.create(networkModuleParam, providesContextProvider, providesEventBusProvider));
    this.providesConfigurationProvider = DoubleCheck.provider(ConfigurationModule_ProvidesConfigurationFactory.create(configurationModuleParam));
    // Depends on the configuration and context providers assigned above, and the next line depends
    // on this one, so these lines keep their order.
    this.melrerelDeviceRequestFactoryProducerProvider = DoubleCheck.provider(DeviceManagerModule_NetworkRequestFactoryProducerFactory.create(deviceManagerModuleParam, providesConfigurationProvider, providesContextProvider));
    this.networkRequestFactoryProducerProvider = DoubleCheck.provider(NetworkModule_NetworkRequestFactoryProducerFactory.create(networkModuleParam, melrerelDeviceRequestFactoryProducerProvider));
  }

  private GeoFenceService injectGeoFenceService(GeoFenceService instance) {
    // Socket factory and request producer come from memoized providers, so both services injected
    // by this component share the same instances.
    GeoFenceService_MembersInjector.injectSslSocketFactory(instance, provideSocketFactoryProvider.get());
    GeoFenceService_MembersInjector.injectNetworkManager(instance, getNetworkManager());
    GeoFenceService_MembersInjector.injectNetworkRequestProducer(instance, networkRequestFactoryProducerProvider.get());
    // Only GeoFenceService receives the event bus; the transitions service below is injected
    // without one.
    GeoFenceService_MembersInjector.injectEventBus(instance, providesEventBusProvider.get());
    return instance;
  }

  private GeoFenceTransitionsIntentService injectGeoFenceTransitionsIntentService(
      GeoFenceTransitionsIntentService instance) {
    GeoFenceTransitionsIntentService_MembersInjector.injectSslSocketFactory(instance, provideSocketFactoryProvider.get());
    GeoFenceTransitionsIntentService_MembersInjector.injectNetworkManager(instance, getNetworkManager());
    GeoFenceTransitionsIntentService_MembersInjector.injectNetworkRequestProducer(instance, networkRequestFactoryProducerProvider.get());
    return instance;
  }

  @Override
  public void inject(GeoFenceService service) {
    injectGeoFenceService(service);
  }

  @Override
  public void inject(GeoFenceTransitionsIntentService service) {
    injectGeoFenceTransitionsIntentService(service);
  }

  public static final class Builder {
    private ServicesModule servicesModule;

    private NetworkModule networkModule;

    private DeviceManagerModule deviceManagerModule;

    private ConfigurationModule configurationModule;

    private Builder() {
    }

    public GeoComponent build() {
      // Throws IllegalStateException when servicesModule was never set, since no default exists
      // for it.
      Preconditions.checkBuilderRequirement(servicesModule, ServicesModule.class);
      // NetworkModule and DeviceManagerModule fall back to fresh no-argument instances when the
      // caller supplied none.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (deviceManagerModule == null) {
        this.deviceManagerModule = new DeviceManagerModule();
      }
      Preconditions.checkBuilderRequirement(configurationModule, ConfigurationModule.class);
      return new DaggerGeoComponent(servicesModule, networkModule, deviceManagerModule, configurationModule);
    }

    /**
     * @deprecated this module is not used by this component
     */
    @Deprecated
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      // The module is checked for null and then dropped; nothing in this component reads it.
      Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      // Setters reject null at once with NullPointerException, so build() sees null only for a
      // module that was never set.
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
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
