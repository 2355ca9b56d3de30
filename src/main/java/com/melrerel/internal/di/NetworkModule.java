/*
 * Defines how the networking objects are built: an SSL socket factory, an HTTP client, a
 * connectivity listener and a network manager that combines them. providesNetworkManager takes the
 * client, listener and request producer returned by the other methods, plus the EventBus and
 * Context, and passes them to NetworkManagerImpl. networkRequestFactoryProducer returns a
 * MelrerelDeviceRequestFactoryProducer unchanged and exposes it as a
 * NetworkRequestFactoryProducer. Every other method creates a new object on each call.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.impl.HttpNetworkClient;
import com.melrerel.internal.network.impl.NetworkManagerImpl;
import com.melrerel.internal.network.impl.TLSSocketFactory;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

public class NetworkModule {

    /**
     * Returns a TLSSocketFactory typed as SSLSocketFactory, so consumers depend only on the JSSE
     * abstraction.
     */
    public SSLSocketFactory provideSocketFactory() {
        return new TLSSocketFactory();
    }

    /**
     * Creates a new HttpNetworkClient on each call; it takes no dependencies.
     */
    public NetworkClient providesNetworkClient() {
        return new HttpNetworkClient();
    }

    /**
     * The listener gets both the context and the bus, so it has the bus available for publishing
     * connectivity changes.
     */
    public NetworkConnectivityListener providesNetworkConnectivityListener(Context context, EventBus eventBus) {
        return new NetworkConnectivityListener(context, eventBus);
    }

    /**
     * Arguments are passed straight through to NetworkManagerImpl in this order: client, bus,
     * context, listener, request producer.
     */
    public NetworkManager providesNetworkManager(NetworkClient networkClient, EventBus eventBus, Context context, NetworkConnectivityListener networkConnectivityListener, NetworkRequestFactoryProducer networkRequestFactoryProducer) {
        return new NetworkManagerImpl(networkClient, eventBus, context, networkConnectivityListener, networkRequestFactoryProducer);
    }

    /**
     * Returns the argument itself, so the network manager's request producer is the same object as
     * the MelrerelDeviceRequestFactoryProducer supplied here.
     */
    public NetworkRequestFactoryProducer networkRequestFactoryProducer(MelrerelDeviceRequestFactoryProducer requestProducer) {
        return requestProducer;
    }

}
