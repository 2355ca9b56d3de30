/*
 * Keeps one Provider per injected AlarmReceiver field. In injectMembers it takes a value from each
 * provider and writes it into the matching package-private field. The static inject methods do one
 * assignment each and can be called on their own, and create just calls the constructor. Living in
 * AlarmReceiver's package is what lets it reach those fields.
 */
package com.melrerel.internal.geo;

import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.MembersInjector;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Members injector for AlarmReceiver that writes its three network dependencies straight into its
 * fields.
 */
public final class AlarmReceiver_MembersInjector implements MembersInjector<AlarmReceiver> {

    private final Provider<SSLSocketFactory> sslSocketFactoryProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider;

    public AlarmReceiver_MembersInjector(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                         Provider<NetworkManager> networkManagerProvider,
                                         Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.networkRequestProducerProvider = networkRequestProducerProvider;
    }

    public static MembersInjector<AlarmReceiver> create(Provider<SSLSocketFactory> sslSocketFactoryProvider,
                                            Provider<NetworkManager> networkManagerProvider,
                                            Provider<NetworkRequestFactoryProducer> networkRequestProducerProvider) {
        return new AlarmReceiver_MembersInjector(sslSocketFactoryProvider, networkManagerProvider, networkRequestProducerProvider);
    }

    /**
     * A plain field write with no null check, so a null argument simply leaves the field null.
     */
    public static void injectNetworkManager(AlarmReceiver instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectNetworkRequestProducer(AlarmReceiver instance, NetworkRequestFactoryProducer networkRequestProducer) {
        instance.networkRequestProducer = networkRequestProducer;
    }

    public static void injectSslSocketFactory(AlarmReceiver instance, SSLSocketFactory sslSocketFactory) {
        instance.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Each provider's get() is called once per injection, so whether receivers share an instance
     * depends on how that provider is scoped. The fields are set in the order socket factory,
     * network manager, request producer, and none is read while injecting.
     */
    @Override
    public void injectMembers(AlarmReceiver o) {
        injectSslSocketFactory(o, sslSocketFactoryProvider.get());
        injectNetworkManager(o, networkManagerProvider.get());
        injectNetworkRequestProducer(o, networkRequestProducerProvider.get());
    }
}
