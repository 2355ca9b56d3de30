package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.CepRequestFactory;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.request.NetworkRequestFactory;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Makes the in-app statistics requests (POST {cepURL}/api/v1/statistics).
 */
public class StatisticsRequestFactoryProducer implements NetworkRequestFactoryProducer {
    private static final String URI_SUFFIX = "/api/v1/statistics";

    private final String cepUrl;
    private final String sdkKey;
    private final String appId;
    private final String deviceId;

    public StatisticsRequestFactoryProducer(Configuration configuration, Context context) {
        this.cepUrl = configuration.cepURL;
        this.sdkKey = configuration.sdkKey;
        this.appId = configuration.appId;
        this.deviceId = DeviceIdProducer.getId(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable) {
        if (networkable instanceof StatisticsRequest) {
            return (NetworkRequestFactory<T>) new StatisticsFactory();
        }
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    private class StatisticsFactory extends CepRequestFactory<StatisticsRequest> {
        StatisticsFactory() {
            super(cepUrl, URI_SUFFIX, sdkKey);
        }

        @Override
        protected JSONObject createBody(StatisticsRequest request) throws JSONException {
            JSONObject statistics = new JSONObject();
            statistics.put("inAppId", request.statistics.getInAppId());
            statistics.put("action", request.statistics.getAction());
            statistics.put("time", request.statistics.getTime());

            JSONObject body = new JSONObject();
            body.put("key", deviceId);
            body.put("appId", appId);
            body.put("statistics", statistics);
            return body;
        }
    }

    /**
     * In-app statistics on their way to the server.
     */
    public static class StatisticsRequest implements Networkable {
        private final String id = UUID.randomUUID().toString();
        private final InAppStatistics statistics;

        public StatisticsRequest(InAppStatistics statistics) {
            this.statistics = statistics;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
