package com.melrerel.internal.service;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

/**
 * The application's configuration part of the services graph. It takes what the module provides;
 * nothing of it is read, so nothing is kept.
 */
public class AppConfigManager {

    /**
     * Nothing is stored; the instance only fills its place in the component graph.
     */
    public AppConfigManager(EventBus eventBus, NetworkRequestFactoryProducer networkRequestFactoryProducer,
                            NetworkManager networkManager, SSLSocketFactory sslSocketFactory, Context context) {
    }
}
