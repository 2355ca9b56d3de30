/*
 * Builds AppConfigManager from the event bus, the request producer, the network manager, the SSL
 * socket factory and the context, the same set of network parts the other services receive.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.service.AppConfigManager;

import javax.net.ssl.SSLSocketFactory;

public class AppConfigModule {

    /**
     * The parameter order here differs from the constructor call, which takes the network manager
     * after the producer.
     */
    public AppConfigManager providesAppConfigManager(EventBus eventBus, NetworkRequestFactoryProducer networkRequestProducer,
                                                     NetworkManager networkManager, SSLSocketFactory sslSocketFactory,
                                                     Context context) {
        return new AppConfigManager(eventBus, networkRequestProducer, networkManager, sslSocketFactory, context);
    }
}
