package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * Holds what an in-app request needs; InAppModule can provide it, but nothing uses it yet.
 */
public class InAppService {
    private final Context context;
    private final EventBus eventBus;
    private final NetworkManager networkManager;
    private final DMCDeviceRequestFactoryProducer networkRequestProducer;
    private final SSLSocketFactory sslSocketFactory;

    public InAppService(Context context, EventBus eventBus, NetworkManager networkManager,
                        DMCDeviceRequestFactoryProducer networkRequestProducer, SSLSocketFactory sslSocketFactory) {
        this.context = context;
        this.eventBus = eventBus;
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.sslSocketFactory = sslSocketFactory;
    }
}
