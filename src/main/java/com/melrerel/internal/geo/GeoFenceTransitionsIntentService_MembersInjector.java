/*
 * Injects the three network members of GeoFenceTransitionsIntentService from Dagger providers by
 * writing its package-private fields directly, which requires this class to sit in the same
 * package.
 */
package com.melrerel.internal.geo;

import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.MembersInjector;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class GeoFenceTransitionsIntentService_MembersInjector implements MembersInjector<GeoFenceTransitionsIntentService> {
    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;

    public GeoFenceTransitionsIntentService_MembersInjector(Provider<SSLSocketFactory> sslSocketFactoryProvider, Provider<NetworkManager> networkManagerProvider, Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {

        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.networkRequestProducerProvider = networkRequestProducerProvider;
    }

    /**
     * Static factory that does the same as calling the constructor with the three providers.
     */
    public static MembersInjector<GeoFenceTransitionsIntentService> create(Provider<SSLSocketFactory> sslSocketFactoryProvider, Provider<NetworkManager> networkManagerProvider, Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {
        return new GeoFenceTransitionsIntentService_MembersInjector(sslSocketFactoryProvider, networkManagerProvider, networkRequestProducerProvider);
    }

    /**
     * Each call asks every provider for a value with get(), so whether instances are shared across
     * injections depends on the providers' scopes. Fields are set in this order: socket factory,
     * network manager, request producer.
     */
    @Override
    public void injectMembers(GeoFenceTransitionsIntentService instance) {
        GeoFenceTransitionsIntentService_MembersInjector.injectSslSocketFactory(instance, sslSocketFactoryProvider.get());
        GeoFenceTransitionsIntentService_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
        GeoFenceTransitionsIntentService_MembersInjector.injectNetworkRequestProducer(instance, networkRequestProducerProvider.get());

    }


    /**
     * The static setters let each field be assigned on its own, and they make no null checks.
     */
    public static void injectSslSocketFactory(GeoFenceTransitionsIntentService instance, SSLSocketFactory sslSocketFactory) {
        instance.sslSocketFactory = sslSocketFactory;
    }
    public static void injectNetworkManager(GeoFenceTransitionsIntentService instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }
    public static void injectNetworkRequestProducer(GeoFenceTransitionsIntentService instance, NetworkRequestFactoryProducer networkRequestProducer) {
        instance.networkRequestProducer = networkRequestProducer;
    }

}
