package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.CepRequestFactory;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.request.NetworkRequestFactory;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Makes the in-app requests (POST {cepURL}/api/v1/inapp): an event whose in-apps the server
 * answers.
 */
public class DMCDeviceRequestFactoryProducer implements NetworkRequestFactoryProducer {
    private static final String URI_SUFFIX = "/api/v1/inapp";

    private final String cepUrl;
    private final String sdkKey;
    private final String appId;
    private final String tenantId;
    private final String deviceId;

    public DMCDeviceRequestFactoryProducer(Configuration configuration, Context context) {
        this.cepUrl = configuration.cepURL;
        this.sdkKey = configuration.sdkKey;
        this.appId = configuration.appId;
        this.tenantId = configuration.tenantId;
        this.deviceId = DeviceIdProducer.getId(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable) {
        if (networkable instanceof InAppEventRequest) {
            return (NetworkRequestFactory<T>) new InAppFactory();
        }
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    private class InAppFactory extends CepRequestFactory<InAppEventRequest> {
        InAppFactory() {
            super(cepUrl, URI_SUFFIX, sdkKey);
        }

        @Override
        protected JSONObject createBody(InAppEventRequest request) throws JSONException {
            JSONObject body = new JSONObject();
            body.put("key", deviceId);
            body.put("alias", request.alias);
            body.put("dmcUserId", request.dmcUserId);
            body.put("appId", appId);
            body.put("tenantId", tenantId);
            body.put("event", request.event);
            return body;
        }
    }

    /**
     * An in-app event of the device's user on its way to the server.
     */
    public static class InAppEventRequest implements Networkable {
        private final String id = UUID.randomUUID().toString();
        private final String event;
        private final String alias;
        private final String dmcUserId;

        public InAppEventRequest(String event, String alias, String dmcUserId) {
            this.event = event;
            this.alias = alias;
            this.dmcUserId = dmcUserId;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
