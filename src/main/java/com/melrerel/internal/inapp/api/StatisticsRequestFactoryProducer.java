package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.RequestMethod;
import com.melrerel.internal.network.impl.NetworkRequestImpl;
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
    private static final String SDK_KEY_HEADER = "X_KEY";
    private static final String CONTENT_TYPE = "Content-Type";

    private final Logger devLog = LoggerFactory.getDevLogger();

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
            return (NetworkRequestFactory<T>) statisticsFactory;
        }
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    private final NetworkRequestFactory<StatisticsRequest> statisticsFactory = new NetworkRequestFactory<StatisticsRequest>() {
        @Override
        public NetworkRequest createNetworkRequest(StatisticsRequest request) {
            NetworkRequestImpl.Builder builder = new NetworkRequestImpl.Builder(cepUrl + URI_SUFFIX);
            builder.addHeader(SDK_KEY_HEADER, sdkKey);
            builder.addHeader(CONTENT_TYPE, "application/json");
            builder.setMethod(RequestMethod.POST);
            builder.setBody(createBody(request));
            return builder.build();
        }
    };

    private String createBody(StatisticsRequest request) {
        try {
            JSONObject statistics = new JSONObject();
            statistics.put("inAppId", request.statistics.getInAppId());
            statistics.put("action", request.statistics.getAction());
            statistics.put("time", request.statistics.getTime());

            JSONObject body = new JSONObject();
            body.put("key", deviceId);
            body.put("appId", appId);
            body.put("statistics", statistics);
            return body.toString();
        } catch (JSONException e) {
            devLog.e(e);
            return null;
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
