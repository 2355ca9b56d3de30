/*
 * Supplies a GeofenceReceiver with its SSL socket factory, network manager and request factory
 * producer through Dagger member injection. The three providers are held from construction, and
 * injectMembers takes one value from each and writes it into the receiver's fields via the static
 * inject helpers, which can also be called on their own to set a single field.
 */
package com.melrerel.internal.geo;

import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.MembersInjector;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class GeofenceReceiver_MembersInjector implements MembersInjector<GeofenceReceiver> {

    /**
     * Providers are queried on every injectMembers call, not at construction, so whether receivers
     * share instances depends on each provider's scope.
     */
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;

    public GeofenceReceiver_MembersInjector(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                            Provider<NetworkManager> networkManagerProvider,
                                            Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.networkRequestProducerProvider = networkRequestProducerProvider;
    }

    public static MembersInjector<GeofenceReceiver> create(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                               Provider<NetworkManager> networkManagerProvider,
                                               Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {
        return new GeofenceReceiver_MembersInjector(sslSocketFactoryProvider, networkManagerProvider, networkRequestProducerProvider);
    }

    public static void injectNetworkManager(GeofenceReceiver instance, NetworkManager networkManager) {
        // Assigns the field directly, so the receiver's fields must stay visible to this class
        // from the same package.
        instance.networkManager = networkManager;
    }

    public static void injectNetworkRequestProducer(GeofenceReceiver instance, NetworkRequestFactoryProducer networkRequestProducer) {
        instance.networkRequestProducer = networkRequestProducer;
    }

    public static void injectSslSocketFactory(GeofenceReceiver instance, SSLSocketFactory scoketFactory) {
        instance.sslSocketFactory = scoketFactory;
    }

    public void injectMembers(GeofenceReceiver o) {
        // Order is SSL socket factory, then network manager, then request producer; a null
        // provider fails here with a NullPointerException, since create does not check its
        // arguments.
        injectSslSocketFactory(o, sslSocketFactoryProvider.get());
        injectNetworkManager(o, networkManagerProvider.get());
        injectNetworkRequestProducer(o, networkRequestProducerProvider.get());
    }


}
