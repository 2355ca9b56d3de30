/*
 * Builds the in-app side of the graph. Four request producers are each made from the configuration
 * and the context, one per endpoint family. Each service receives the network manager, the event
 * bus, the SSL socket factory and the producer for what it calls. InAppManager then joins the
 * device info service with the four event services. InAppService is built from the same parts but
 * is not passed to InAppManager here.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.inapp.InAppService;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.StatisticsEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * Provider methods for the in-app services, each with the request producer for its endpoint.
 */
public class InAppModule {

    /**
     * Builds the same producer type, from the same arguments, as
     * DeviceManagerModule.networkRequestFactoryProducer; in this module only DeviceInfoDMCService
     * takes it.
     */
    public MelrerelDeviceRequestFactoryProducer apxNetworkRequestFactoryProducer(Configuration configuration, Context context) {
        return new MelrerelDeviceRequestFactoryProducer(configuration, context);
    }

    /**
     * The DMC producer is shared by InAppEventService, NativeInAppEventService and InAppService.
     */
    public DMCDeviceRequestFactoryProducer dmcNetworkRequestFactoryProducer(Configuration configuration, Context context) {
        return new DMCDeviceRequestFactoryProducer(configuration, context);
    }

    /**
     * Used only by the inbox service.
     */
    public InAppInboxRequestFactoryProducer inAppInboxRequestFactoryProducer(Configuration configuration, Context context) {
        return new InAppInboxRequestFactoryProducer(configuration, context);
    }

    /**
     * Used only by the statistics service.
     */
    public StatisticsRequestFactoryProducer statisticsRequestFactoryProducer(Configuration configuration, Context context) {
        return new StatisticsRequestFactoryProducer(configuration, context);
    }

    /**
     * This service takes the Melrerel device producer, not the DMC one, and gets no DeviceManager.
     */
    public DeviceInfoDMCService provideDeviceInfoDMCService(Context context, EventBus eventBus, NetworkManager networkManager,
                                                            MelrerelDeviceRequestFactoryProducer requestFactoryProducer,
                                                            SSLSocketFactory sslSocketFactory) {
        return new DeviceInfoDMCService(context, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /**
     * The in-app and native in-app event services take identical arguments and differ only in
     * class.
     */
    public InAppEventService provideInEventAppService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                                      NetworkManager networkManager,
                                                      DMCDeviceRequestFactoryProducer requestFactoryProducer,
                                                      SSLSocketFactory sslSocketFactory) {
        return new InAppEventService(context, deviceManager, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    public NativeInAppEventService provideNativeInEventAppService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                                                  NetworkManager networkManager,
                                                                  DMCDeviceRequestFactoryProducer requestFactoryProducer,
                                                                  SSLSocketFactory sslSocketFactory) {
        return new NativeInAppEventService(context, deviceManager, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /**
     * Same shape as the event services, but with the inbox producer.
     */
    public InAppInboxEventService provideInAppInboxService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                                           NetworkManager networkManager,
                                                           InAppInboxRequestFactoryProducer requestFactoryProducer,
                                                           SSLSocketFactory sslSocketFactory) {
        return new InAppInboxEventService(context, deviceManager, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /**
     * Same shape as the event services, but with the statistics producer.
     */
    public StatisticsEventService provideStatisticsService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                                           NetworkManager networkManager,
                                                           StatisticsRequestFactoryProducer requestFactoryProducer,
                                                           SSLSocketFactory sslSocketFactory) {
        return new StatisticsEventService(context, deviceManager, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /**
     * Unlike the event services, InAppService gets no DeviceManager.
     */
    public InAppService provideInAppService(Context context, EventBus eventBus, NetworkManager networkManager,
                                            DMCDeviceRequestFactoryProducer requestFactoryProducer,
                                            SSLSocketFactory sslSocketFactory) {
        return new InAppService(context, eventBus, networkManager, requestFactoryProducer, sslSocketFactory);
    }

    /**
     * The parameter list starts with eventBus and then context, the reverse of the services above;
     * the five services are passed in the order the InAppManager constructor declares them.
     */
    public InAppManager providesInAppManager(EventBus eventBus, Context context, DeviceInfoDMCService deviceInfoDMCService,
                                             InAppEventService inAppEventService, InAppInboxEventService inAppInboxEventService,
                                             StatisticsEventService statisticsEventService,
                                             NativeInAppEventService nativeInAppEventService) {
        return new InAppManager(eventBus, context, deviceInfoDMCService, inAppEventService, inAppInboxEventService,
                statisticsEventService, nativeInAppEventService);
    }
}
