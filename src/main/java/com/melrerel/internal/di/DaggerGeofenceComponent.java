/*
 * Wires AlarmReceiver and GeofenceReceiver with a socket factory, a NetworkManager and a
 * request-factory producer. The Builder requires ReceiverModule and ConfigurationModule and
 * creates NetworkModule and DeviceManagerModule when they are absent. The constructor runs
 * initialize to build DoubleCheck-wrapped providers, taking the event bus and context from
 * ReceiverModule. Each inject routes its receiver to a helper that reads the cached providers and
 * sets fields through the members injectors. NetworkManager is not cached: every injection calls
 * the module again to assemble one.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.geo.AlarmReceiver;
import com.melrerel.internal.geo.AlarmReceiver_MembersInjector;
import com.melrerel.internal.geo.GeofenceReceiver;
import com.melrerel.internal.geo.GeofenceReceiver_MembersInjector;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DaggerGeofenceComponent implements GeofenceComponent {
  private Provider<SSLSocketFactory> provideSocketFactoryProvider;

  private Provider<NetworkClient> providesNetworkClientProvider;

  private Provider<EventBus> providesEventBusProvider;

  private Provider<Context> providesContextProvider;

  private Provider<NetworkConnectivityListener> providesNetworkConnectivityListenerProvider;

  private Provider<Configuration> providesConfigurationProvider;

  private Provider<MelrerelDeviceRequestFactoryProducer> melrerelDeviceRequestFactoryProducerProvider;

  private Provider<NetworkRequestFactoryProducer> networkRequestFactoryProducerProvider;

  /**
   * Held for getNetworkManager, which calls the module directly instead of going through a cached
   * provider.
   */
  private final NetworkModule networkModule;

  private DaggerGeofenceComponent(ReceiverModule receiverModuleParam,
      NetworkModule networkModuleParam, DeviceManagerModule deviceManagerModuleParam,
      ConfigurationModule configurationModuleParam) {
    // Assigned before initialize; initialize itself reads the parameter, not this field.
    this.networkModule = networkModuleParam;
    initialize(receiverModuleParam, networkModuleParam, deviceManagerModuleParam, configurationModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new NetworkManager through the module on each call from five memoized dependencies,
   * so the two receivers do not share one NetworkManager by way of this component.
   */
  private NetworkManager getNetworkManager() {
    return NetworkModule_ProvidesNetworkManagerFactory.providesNetworkManager(networkModule, providesNetworkClientProvider.get(), providesEventBusProvider.get(), providesContextProvider.get(), providesNetworkConnectivityListenerProvider.get(), networkRequestFactoryProducerProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ReceiverModule receiverModuleParam,
      final NetworkModule networkModuleParam, final DeviceManagerModule deviceManagerModuleParam,
      final ConfigurationModule configurationModuleParam) {
    // Each DoubleCheck wrapper runs its factory at most once and then returns the stored result
    // for the component's lifetime.
    this.provideSocketFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideSocketFactoryFactory.create(networkModuleParam));
    this.providesNetworkClientProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkClientFactory.create(networkModuleParam));
    // Event bus and context come from ReceiverModule here. Neither receiver has an event bus
    // injected, but the connectivity listener and NetworkManager below still consume it.
    this.providesEventBusProvider = DoubleCheck.provider(ReceiverModule_ProvidesEventBusFactory.create(receiverModuleParam));
    this.providesContextProvider = DoubleCheck.provider(ReceiverModule_ProvidesContextFactory.create(receiverModuleParam));
    // Must follow the context and event-bus assignments, because create is handed the current
    // provider fields and would get null if they were not yet set.
    this.providesNetworkConnectivityListenerProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkConnectivityListenerFactory.create(networkModuleParam, providesContextProvider, providesEventBusProvider));
    this.providesConfigurationProvider = DoubleCheck.provider(ConfigurationModule_ProvidesConfigurationFactory.create(configurationModuleParam));
    // Needs the configuration and context providers set above, and the following line needs this
    // one, so the order of these three assignments matters.
    this.melrerelDeviceRequestFactoryProducerProvider = DoubleCheck.provider(DeviceManagerModule_NetworkRequestFactoryProducerFactory.create(deviceManagerModuleParam, providesConfigurationProvider, providesContextProvider));
    this.networkRequestFactoryProducerProvider = DoubleCheck.provider(NetworkModule_NetworkRequestFactoryProducerFactory.create(networkModuleParam, melrerelDeviceRequestFactoryProducerProvider));
  }

  private AlarmReceiver injectAlarmReceiver(AlarmReceiver instance) {
    // Socket factory and request producer are the memoized instances, shared by both receivers
    // injected through this component.
    AlarmReceiver_MembersInjector.injectSslSocketFactory(instance, provideSocketFactoryProvider.get());
    AlarmReceiver_MembersInjector.injectNetworkManager(instance, getNetworkManager());
    AlarmReceiver_MembersInjector.injectNetworkRequestProducer(instance, networkRequestFactoryProducerProvider.get());
    return instance;
  }

  private GeofenceReceiver injectGeofenceReceiver(GeofenceReceiver instance) {
    GeofenceReceiver_MembersInjector.injectSslSocketFactory(instance, provideSocketFactoryProvider.get());
    GeofenceReceiver_MembersInjector.injectNetworkManager(instance, getNetworkManager());
    GeofenceReceiver_MembersInjector.injectNetworkRequestProducer(instance, networkRequestFactoryProducerProvider.get());
    return instance;
  }

  @Override
  public void inject(AlarmReceiver receiver) {
    injectAlarmReceiver(receiver);
  }

  @Override
  public void inject(GeofenceReceiver receiver) {
    injectGeofenceReceiver(receiver);
  }

  public static final class Builder {
    private ReceiverModule receiverModule;

    private NetworkModule networkModule;

    private DeviceManagerModule deviceManagerModule;

    private ConfigurationModule configurationModule;

    private Builder() {
    }

    public GeofenceComponent build() {
      // Throws IllegalStateException if receiverModule was not supplied, because no default
      // instance is made for it.
      Preconditions.checkBuilderRequirement(receiverModule, ReceiverModule.class);
      // When absent, NetworkModule and DeviceManagerModule are created with their no-argument
      // constructors; ReceiverModule and ConfigurationModule have no such fallback.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (deviceManagerModule == null) {
        this.deviceManagerModule = new DeviceManagerModule();
      }
      Preconditions.checkBuilderRequirement(configurationModule, ConfigurationModule.class);
      return new DaggerGeofenceComponent(receiverModule, networkModule, deviceManagerModule, configurationModule);
    }

    /**
     * @deprecated this module is not used by this component
     */
    @Deprecated
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      // Accepted only for builder compatibility; after the null check the module is discarded and
      // never reaches the component.
      Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder receiverModule(ReceiverModule receiverModule) {
      // A null argument throws NullPointerException here, so a null module can only reach build()
      // by never calling the setter.
      this.receiverModule = Preconditions.checkNotNull(receiverModule);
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
