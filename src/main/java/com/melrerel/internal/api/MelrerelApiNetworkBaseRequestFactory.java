/*
 * Builds PUT requests to the device endpoint (base URL plus /api/v3/device) with the SDK key
 * header and a JSON body. create assembles the request and asks createBody for the body, which
 * delegates to the overridable getRequestJson. The body wraps the action under "actions" with a
 * timestamp, the networkable's id as request id, and the payload under the given name. It also
 * carries the device id and, when an SDK instance exists, the current alias.
 */
package com.melrerel.internal.api;

import com.melrerel.Melrerel;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.RequestMethod;
import com.melrerel.internal.network.impl.NetworkRequestImpl;
import com.melrerel.internal.network.request.NetworkRequestFactory;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MelrerelApiNetworkBaseRequestFactory<T extends Networkable> implements NetworkRequestFactory<T> {

    protected static final String ALIAS = "alias";
    protected static final String OLD_ALIAS = "oldAlias";
    protected static final String PUSH_TOKEN = "pushToken";
    protected static final String SDK_KEY_HEADER = "X_KEY";
    protected static final String ACTIONS_KEY = "actions";
    protected static final String DEVICE_UUID_KEY = "key";
    protected static final String UUID_KEY = "requestId";
    protected static final String TIME_KEY = "time";
    protected static final String URI_SUFFIX = "/api/v3/device";
    private static final String CONTENT_TYPE = "Content-Type";
    protected final String baseUrl;
    protected final String sdkKey;
    protected final String deviceId;
    private final Logger devLog = LoggerFactory.getDevLogger();


    public MelrerelApiNetworkBaseRequestFactory(String baseUrl, String sdkKey, String deviceId) {
        this.baseUrl = baseUrl;
        this.sdkKey = sdkKey;
        this.deviceId = deviceId;
    }

    private String getMelrerelUri(String baseUrl) {
        return baseUrl + URI_SUFFIX;
    }

    private String getCurrentTime() {
        return String.valueOf(Calendar.getInstance().getTimeInMillis());
    }

    public NetworkRequest create(String name, Object arg, T t) {
        NetworkRequestImpl.Builder builder = new NetworkRequestImpl.Builder(getMelrerelUri(baseUrl));
        builder.addHeader(SDK_KEY_HEADER, sdkKey);
        builder.addHeader(CONTENT_TYPE, "application/json");
        builder.setMethod(RequestMethod.PUT);
        // t.getId() becomes the requestId field inside the action object.
        builder.setBody(createBody(name, arg, t.getId(), t));
        return builder.build();
    }

    public String createBody(String name, Object arg, String key, T t) {
        String body = null;

        try {
            body = getRequestJson(name, arg, key, t);

        } catch (JSONException e) {
            // On a JSON error the failure is logged and the method returns null.
            devLog.e(e);
        }

        return body;
    }

    /**
     * The request timestamp is the current epoch millis as a string, for example "1700000000000".
     * The alias is added only when an Melrerel instance exists.
     */
    protected String getRequestJson(String name, Object arg, String uuid, T t) throws JSONException {
        JSONObject request = new JSONObject();
        JSONObject object = new JSONObject();
        String key = this.getCurrentTime();
        if (Melrerel.instance() != null) {
            // Any exception in this block, such as arg not being a JSONObject, is ignored;
            // whatever alias fields were already put stay in the request.
            try {
                request.put(ALIAS, Melrerel.instance().getAlias());
                // For a SetAlias that has an old alias, the alias from arg replaces the instance
                // alias and the old alias is added. The SetAlias push token is then written into
                // arg itself, so the caller's object is changed too.
                if (t instanceof SetAlias && ((SetAlias) t).oldAlias != null) {
                    request.put(ALIAS, ((JSONObject) arg).get(ALIAS));
                    request.put(OLD_ALIAS, ((SetAlias) t).oldAlias);
                    ((JSONObject) arg).put(PUSH_TOKEN, ((SetAlias) t).pushToken);
                }
            } catch (Exception ignored) {
            }
        }
        object.put(TIME_KEY, key);
        object.put(UUID_KEY, uuid);
        // The payload sits under the action name; for example, name "SetAlias" gives
        // actions.SetAlias = arg next to time and requestId.
        object.put(name, arg);
        request.put(ACTIONS_KEY, object);
        // The device id goes at the top level under "key", alongside "alias", "oldAlias" and
        // "actions".
        request.put(DEVICE_UUID_KEY, this.deviceId);
        return request.toString();
    }

}
