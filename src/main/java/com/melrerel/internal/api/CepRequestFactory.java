/*
 * Shared base for requests to the events address. A subclass supplies only the JSON body, and
 * every request it builds gets the same URL, SDK key header, JSON content type and POST method.
 */
package com.melrerel.internal.api;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.RequestMethod;
import com.melrerel.internal.network.impl.NetworkRequestImpl;
import com.melrerel.internal.network.request.NetworkRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds POST requests to a path of the events address (cepURL) with the SDK key header and a
 * JSON body. The body is null when building it fails.
 */
public abstract class CepRequestFactory<T extends Networkable> implements NetworkRequestFactory<T> {
    private static final String CONTENT_TYPE = "Content-Type";

    private final Logger devLog = LoggerFactory.getDevLogger();
    private final String url;
    private final String sdkKey;

    protected CepRequestFactory(String cepUrl, String uriSuffix, String sdkKey) {
        // Plain concatenation with no separator added, so the suffix must start with a slash, as
        // "/api/v1/events" does.
        this.url = cepUrl + uriSuffix;
        this.sdkKey = sdkKey;
    }

    @Override
    public NetworkRequest createNetworkRequest(T networkable) {
        NetworkRequestImpl.Builder builder = new NetworkRequestImpl.Builder(url);
        builder.addHeader(MelrerelApiNetworkBaseRequestFactory.SDK_KEY_HEADER, sdkKey);
        builder.addHeader(CONTENT_TYPE, "application/json");
        builder.setMethod(RequestMethod.POST);
        // createBody runs once per request. On a JSONException the error is logged and the request
        // is still built with a null body, so the caller never gets the exception.
        try {
            builder.setBody(createBody(networkable).toString());
        } catch (JSONException e) {
            devLog.e(e);
            builder.setBody(null);
        }
        return builder.build();
    }

    protected abstract JSONObject createBody(T networkable) throws JSONException;
}
