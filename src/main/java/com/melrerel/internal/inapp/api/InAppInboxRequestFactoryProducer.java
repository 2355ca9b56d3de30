package com.melrerel.internal.inapp.api;

import android.content.Context;

import com.melrerel.internal.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the inbox requests (POST {cepURL}/api/v1/inbox): one page of the messages of an inbox.
 */
public class InAppInboxRequestFactoryProducer
        extends CepRequestFactoryProducer<InAppInboxRequestFactoryProducer.InboxRequest> {
    private static final String URI_SUFFIX = "/api/v1/inbox";

    public InAppInboxRequestFactoryProducer(Configuration configuration, Context context) {
        super(configuration, context, URI_SUFFIX, InboxRequest.class);
    }

    @Override
    protected JSONObject createBody(InboxRequest request) throws JSONException {
        JSONObject body = new JSONObject();
        // "key" carries the device id. As with any org.json put, a null alias or user id leaves
        // that field out.
        body.put("key", deviceId);
        body.put("alias", request.alias);
        body.put("dmcUserId", request.dmcUserId);
        body.put("appId", appId);
        body.put("inbox", request.inboxName);
        // The page size is sent unchanged, -1 included. No range check is made here.
        body.put("pageSize", request.pageSize);
        return body;
    }

    /**
     * A request for a page of an inbox; a page size of -1 asks for all messages.
     */
    public static class InboxRequest extends CepRequest {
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
    }
}
