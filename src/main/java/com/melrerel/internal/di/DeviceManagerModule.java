/*
 * Builds the device side of the graph: the Melrerel request producer, the registration processor,
 * two device snapshots stored under different persistence keys, the server proxy store and the
 * DeviceManager. The proxy store takes both snapshots, and the DeviceManager takes the local one
 * plus the store. Which snapshot reaches which parameter therefore decides where acknowledged
 * commands end up.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;

import javax.net.ssl.SSLSocketFactory;

/**
 * Provider methods for the device manager and the stores under it.
 */
public class DeviceManagerModule {
    /**
     * Persistence key of the server-side snapshot, kept apart from
     * DeviceManager.PERSISTENCE_STATE_KEY, which the local snapshot uses.
     */
    static final String SERVER_STATE_KEY = "DeviceServerState";

    /**
     * Returns the concrete producer type; the other providers here accept it as a
     * NetworkRequestFactoryProducer.
     */
    public MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer(Configuration configuration, Context context) {
        return new MelrerelDeviceRequestFactoryProducer(configuration, context);
    }

    /**
     * Registration uses the same network manager, producer and SSL socket factory as the proxy
     * store.
     */
    public RegistrationProcessor getRegistrationProcessor(EventBus eventBus, NetworkManager networkManager,
                                                          NetworkRequestFactoryProducer requestFactoryProducer,
                                                          SSLSocketFactory sslSocketFactory) {
        return new RegistrationProcessor(eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /** The local device state. */
    public DevicePersistentSnapshot providesDevicePersistentSnapshot(Persistence persistence) {
        return new DevicePersistentSnapshot(persistence, DeviceManager.PERSISTENCE_STATE_KEY);
    }

    /** The device state as the server knows it. */
    public DevicePersistentSnapshot providesServerPersistentDeviceSnapshot(Persistence persistence) {
        return new DevicePersistentSnapshot(persistence, SERVER_STATE_KEY);
    }

    /**
     * deviceCapture must be the local snapshot and stateCapture the server one. The store sends
     * only once stateCapture is non-null and applies acknowledged commands there, while
     * deviceCapture receives only alias and attribute results.
     */
    public ServerProxyDeviceCommandStore providesServerStateCapture(Context context, NetworkManager networkManager,
                                                                    EventBus eventBus,
                                                                    NetworkRequestFactoryProducer requestFactoryProducer,
                                                                    Persistence persistence,
                                                                    DevicePersistentSnapshot deviceCapture,
                                                                    DevicePersistentSnapshot stateCapture,
                                                                    SSLSocketFactory sslSocketFactory) {
        return new ServerProxyDeviceCommandStore(context, networkManager, eventBus, requestFactoryProducer,
                persistence, deviceCapture, stateCapture, sslSocketFactory);
    }

    /**
     * DeviceManager shares the local snapshot with the proxy store and writes to the server
     * through that store.
     */
    public DeviceManager providesDeviceManager(Context context, EventBus eventBus,
                                               RegistrationProcessor registrationProcessor,
                                               DevicePersistentSnapshot deviceCapture,
                                               ServerProxyDeviceCommandStore serverProxyCommandStore) {
        return new DeviceManager(context, eventBus, registrationProcessor, deviceCapture, serverProxyCommandStore);
    }
}
