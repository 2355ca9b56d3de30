package com.melrerel.internal.service;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

/**
 * Holds what the services need to talk to the server about the application's configuration.
 */
public class AppConfigManager {
    private final EventBus eventBus;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final NetworkManager networkManager;
    private final SSLSocketFactory sslSocketFactory;
    private final Context context;

    public AppConfigManager(EventBus eventBus, NetworkRequestFactoryProducer networkRequestFactoryProducer,
                            NetworkManager networkManager, SSLSocketFactory sslSocketFactory, Context context) {
        this.eventBus = eventBus;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.networkManager = networkManager;
        this.sslSocketFactory = sslSocketFactory;
        this.context = context;
    }
}
