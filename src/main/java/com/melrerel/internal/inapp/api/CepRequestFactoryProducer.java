/*
 * Builds the network request factories for the events address. getNetworkRequestFactory checks
 * that a request belongs to the subclass's request class. It then returns a CepRequestFactory for
 * cepURL, the subclass's path and the SDK key, whose body comes from the subclass's createBody.
 * Configuration values and the device id are read once in the constructor, so later changes to
 * them are not seen.
 */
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
 * Makes the POST requests to one path of the events address (cepURL) for one request class; a
 * subclass gives the path, the request class and the body.
 */
abstract class CepRequestFactoryProducer<R extends CepRequestFactoryProducer.CepRequest>
        implements NetworkRequestFactoryProducer {
    protected final String appId;
    protected final String deviceId;
    private final String cepUrl;
    private final String sdkKey;
    private final String uriSuffix;
    private final Class<R> requestClass;

    CepRequestFactoryProducer(Configuration configuration, Context context, String uriSuffix, Class<R> requestClass) {
        this.cepUrl = configuration.cepURL;
        this.sdkKey = configuration.sdkKey;
        this.appId = configuration.appId;
        this.deviceId = DeviceIdProducer.getId(context);
        this.uriSuffix = uriSuffix;
        this.requestClass = requestClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable) {
        // The check goes by runtime class, so a subclass of the request class also matches. A null
        // networkable fails the check and then throws NullPointerException at getClass below.
        if (requestClass.isInstance(networkable)) {
            return (NetworkRequestFactory<T>) new CepRequestFactory<R>(cepUrl, uriSuffix, sdkKey) {
                @Override
                protected JSONObject createBody(R request) throws JSONException {
                    return CepRequestFactoryProducer.this.createBody(request);
                }
            };
        }
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    protected abstract JSONObject createBody(R request) throws JSONException;

    /**
     * A request on its way to the events address, with its own id.
     */
    abstract static class CepRequest implements Networkable {
        /**
         * Each request object gets a new random UUID, so two requests with the same content still
         * have different ids.
         */
        private final String id = UUID.randomUUID().toString();

        @Override
        public String getId() {
            return id;
        }
    }
}
