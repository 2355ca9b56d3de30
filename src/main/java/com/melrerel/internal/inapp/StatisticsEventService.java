/*
 * Turns an InAppStatistics into a statistics request and sends it through the network manager. The
 * outcome goes to one shared listener that only writes a log line. Nothing is returned to the
 * caller, so a failed send is visible only in the log.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer.StatisticsRequest;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends in-app statistics; the answer is only logged.
 */
public class StatisticsEventService {
    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final NetworkManager networkManager;
    private final StatisticsRequestFactoryProducer networkRequestProducer;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * One listener instance serves every send; it keeps no state, so concurrent requests can share
     * it.
     */
    private final EventListener<NetworkResponse> responseListener = new EventListener<NetworkResponse>() {
        @Override
        public void onEvent(String key, NetworkResponse response) {
            devLog.d("InApp statistics sent");
        }

        @Override
        public void onException(String key, Exception exception) {
            devLog.e(exception, "InApp statistics not sent");
        }
    };

    public StatisticsEventService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                  NetworkManager networkManager, StatisticsRequestFactoryProducer networkRequestProducer,
                                  SSLSocketFactory sslSocketFactory) {
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.sslSocketFactory = sslSocketFactory;
    }

    public void sendInAppStatistics(InAppStatistics statistics) {
        StatisticsRequest request = new StatisticsRequest(statistics);
        // A StatisticsRequest matches the statistics producer's request class and gets its own
        // random id from CepRequest.
        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(request).createNetworkRequest(request);
        try {
            networkManager.sendRequest(networkRequest, responseListener, sslSocketFactory);
        } catch (NoNetworkException e) {
            // The statistics are not kept here, so a later call is needed to send them again.
            log.d("InApp", "Cannot send InApp statistics, no network");
        }
    }
}
