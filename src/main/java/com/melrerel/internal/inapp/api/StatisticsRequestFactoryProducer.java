/*
 * Builds the statistics request body: a statistics object with the in-app id, action and time,
 * wrapped together with the device id under key and the app id.
 */
package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.inapp.model.InAppStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the in-app statistics requests (POST {cepURL}/api/v1/statistics).
 */
public class StatisticsRequestFactoryProducer
        extends CepRequestFactoryProducer<StatisticsRequestFactoryProducer.StatisticsRequest> {
    private static final String URI_SUFFIX = "/api/v1/statistics";

    public StatisticsRequestFactoryProducer(Configuration configuration, Context context) {
        super(configuration, context, URI_SUFFIX, StatisticsRequest.class);
    }

    @Override
    protected JSONObject createBody(StatisticsRequest request) throws JSONException {
        // The statistics are nested under their own key rather than merged into the top level. For
        // id m1, action open and time 1000 the body is key, appId and statistics holding inAppId
        // m1, action open, time 1000.
        JSONObject statistics = new JSONObject();
        statistics.put("inAppId", request.statistics.getInAppId());
        statistics.put("action", request.statistics.getAction());
        statistics.put("time", request.statistics.getTime());

        // Unlike the other bodies, this one has no alias or DMC user id.
        JSONObject body = new JSONObject();
        body.put("key", deviceId);
        body.put("appId", appId);
        body.put("statistics", statistics);
        return body;
    }

    /**
     * In-app statistics on their way to the server.
     */
    public static class StatisticsRequest extends CepRequest {
        private final InAppStatistics statistics;

        public StatisticsRequest(InAppStatistics statistics) {
            this.statistics = statistics;
        }
    }
}
