/*
 * Builds an object with no state: the constructor takes the context, event bus, network manager,
 * in-app request producer and socket factory and keeps none of them.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * The in-app service InAppModule provides.
 */
public class InAppService {

    public InAppService(Context context, EventBus eventBus, NetworkManager networkManager,
                        DMCDeviceRequestFactoryProducer networkRequestProducer, SSLSocketFactory sslSocketFactory) {
    }
}
