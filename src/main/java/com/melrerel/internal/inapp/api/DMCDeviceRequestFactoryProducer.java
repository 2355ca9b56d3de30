/*
 * Builds the body of the in-app event request. It holds the device id under key, the request's
 * alias, DMC user id and event, and the app and tenant ids from the configuration.
 */
package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the in-app requests (POST {cepURL}/api/v1/inapp): an event whose in-apps the server
 * answers.
 */
public class DMCDeviceRequestFactoryProducer
        extends CepRequestFactoryProducer<DMCDeviceRequestFactoryProducer.InAppEventRequest> {
    private static final String URI_SUFFIX = "/api/v1/inapp";

    /**
     * Read from the configuration once; of the three producers shown, only this body carries a
     * tenant id.
     */
    private final String tenantId;

    public DMCDeviceRequestFactoryProducer(Configuration configuration, Context context) {
        super(configuration, context, URI_SUFFIX, InAppEventRequest.class);
        this.tenantId = configuration.tenantId;
    }

    @Override
    protected JSONObject createBody(InAppEventRequest request) throws JSONException {
        JSONObject body = new JSONObject();
        // key holds the device id from the base class, not a request field. A null alias or user
        // id leaves that key out, since JSONObject.put removes the mapping for a null value.
        body.put("key", deviceId);
        body.put("alias", request.alias);
        body.put("dmcUserId", request.dmcUserId);
        body.put("appId", appId);
        body.put("tenantId", tenantId);
        body.put("event", request.event);
        return body;
    }

    /**
     * An in-app event of the device's user on its way to the server.
     */
    public static class InAppEventRequest extends CepRequest {
        private final String event;
        private final String alias;
        private final String dmcUserId;

        public InAppEventRequest(String event, String alias, String dmcUserId) {
            this.event = event;
            this.alias = alias;
            this.dmcUserId = dmcUserId;
        }
    }
}
