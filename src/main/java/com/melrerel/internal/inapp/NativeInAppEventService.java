package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * The in-app path behind Melrerel.triggerInApp. It sends the event and shows the answered in-app
 * the same way as InAppEventService, which serves the older triggerDMCCallInApp.
 */
public class NativeInAppEventService extends InAppEventService {

    public NativeInAppEventService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                   NetworkManager networkManager, DMCDeviceRequestFactoryProducer networkRequestProducer,
                                   SSLSocketFactory sslSocketFactory) {
        // All behaviour comes from InAppEventService. This type only lets InAppManager hold the
        // native path apart from the older one.
        super(context, deviceManager, eventBus, networkManager, networkRequestProducer, sslSocketFactory);
    }
}
