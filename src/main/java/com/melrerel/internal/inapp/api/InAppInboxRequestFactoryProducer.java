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
 * Makes the inbox requests (POST {cepURL}/api/v1/inbox): one page of the messages of an inbox.
 */
public class InAppInboxRequestFactoryProducer implements NetworkRequestFactoryProducer {
    private static final String URI_SUFFIX = "/api/v1/inbox";

    private final String cepUrl;
    private final String sdkKey;
    private final String appId;
    private final String deviceId;

    public InAppInboxRequestFactoryProducer(Configuration configuration, Context context) {
        this.cepUrl = configuration.cepURL;
        this.sdkKey = configuration.sdkKey;
        this.appId = configuration.appId;
        this.deviceId = DeviceIdProducer.getId(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable) {
        if (networkable instanceof InboxRequest) {
            return (NetworkRequestFactory<T>) new InboxFactory();
        }
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    private class InboxFactory extends CepRequestFactory<InboxRequest> {
        InboxFactory() {
            super(cepUrl, URI_SUFFIX, sdkKey);
        }

        @Override
        protected JSONObject createBody(InboxRequest request) throws JSONException {
            JSONObject body = new JSONObject();
            body.put("key", deviceId);
            body.put("alias", request.alias);
            body.put("dmcUserId", request.dmcUserId);
            body.put("appId", appId);
            body.put("inbox", request.inboxName);
            body.put("pageSize", request.pageSize);
            return body;
        }
    }

    /**
     * A request for a page of an inbox; a page size of -1 asks for all messages.
     */
    public static class InboxRequest implements Networkable {
        private final String id = UUID.randomUUID().toString();
        private final String inboxName;
        private final int pageSize;
        private final String alias;
        private final String dmcUserId;

        public InboxRequest(String inboxName, int pageSize, String alias, String dmcUserId) {
            this.inboxName = inboxName;
            this.pageSize = pageSize;
            this.alias = alias;
            this.dmcUserId = dmcUserId;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
