/*
 * Picks, for each networkable it is given, the factory that turns it into a request. Events go to
 * the events address with a JSON body built here. Each shown device command becomes a device
 * request named after its command, with an argument its class supplies. Device factories are inner
 * classes bound to this producer's base URL, SDK key and device id, which are read once at
 * construction, and a new factory is made on each call.
 */
package com.melrerel.internal.api.request;

import android.content.Context;

import com.melrerel.analytics.Event;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.CepRequestFactory;
import com.melrerel.internal.analytics.EventNetworkable;
import com.melrerel.internal.api.MelrerelApiNetworkBaseRequestFactory;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.GetDeviceInfoDMC;
import com.melrerel.internal.api.command.Regions;
import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.api.command.SetAttributes;
import com.melrerel.internal.api.command.Tags;
import com.melrerel.internal.api.model.PushEvent;
import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.Networkable;
import com.melrerel.internal.network.request.NetworkRequestFactory;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the requests of the device commands (PUT {baseUrl}/api/v3/device, one action per
 * request) and of the analytics events (POST {cepURL}/api/v1/events).
 */
public class MelrerelDeviceRequestFactoryProducer implements NetworkRequestFactoryProducer {
    private static final String EVENTS_URI_SUFFIX = "/api/v1/events";

    private final String baseUrl;
    private final String cepUrl;
    private final String sdkKey;
    private final String appId;
    private final String deviceId;
    private final CommandFactory commandFactory = new CommandFactory();

    public MelrerelDeviceRequestFactoryProducer(Configuration configuration, Context context) {
        this.baseUrl = configuration.baseUrl;
        this.cepUrl = configuration.cepURL;
        this.sdkKey = configuration.sdkKey;
        this.appId = configuration.appId;
        // Computed once; it is sent with every device request and as the "key" of every event.
        this.deviceId = DeviceIdProducer.getId(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable) {
        // The cast holds because getFactory chooses the factory from the runtime class of this
        // same networkable.
        return (NetworkRequestFactory<T>) getFactory(networkable);
    }

    /**
     * Checks run in order and the first match wins, so Register is recognised before the general
     * SetAttributes case.
     */
    private NetworkRequestFactory<? extends Networkable> getFactory(Networkable networkable) {
        if (networkable instanceof EventNetworkable) {
            return new EventFactory();
        }
        if (networkable instanceof Register) {
            return new DeviceRequestFactory<Register>() {
                @Override
                public NetworkRequest createNetworkRequest(Register command) {
                    // Register sends its fields as a JSON object.
                    return create(Register.NAME, new JSONObject(command.getFields()), command);
                }
            };
        }
        if (networkable instanceof SetAttributes) {
            // One factory serves every SetAttributes subclass. The request name comes from the
            // command itself: NumericAttribute gives "SetNumericAttribute" and SetPushToken gives
            // "SetPushToken".
            return pairsFactory(commandFactory.getType((SetAttributes) networkable));
        }
        if (networkable instanceof Regions) {
            return new DeviceRequestFactory<Regions>() {
                @Override
                public NetworkRequest createNetworkRequest(Regions command) {
                    return create(Regions.NAME, new JSONObject(command.getKeyValuePairs()), command);
                }
            };
        }
        if (networkable instanceof Tags.Add) {
            return new DeviceRequestFactory<Tags.Add>() {
                @Override
                public NetworkRequest createNetworkRequest(Tags.Add command) {
                    // The tags are sent as a JSON array, in the iteration order of the set.
                    return create(Tags.Add.NAME, new JSONArray(command.getTags()), command);
                }
            };
        }
        if (networkable instanceof Tags.Remove) {
            return new DeviceRequestFactory<Tags.Remove>() {
                @Override
                public NetworkRequest createNetworkRequest(Tags.Remove command) {
                    return create(Tags.Remove.NAME, new JSONArray(command.getTags()), command);
                }
            };
        }
        if (networkable instanceof GetAlias) {
            return new DeviceRequestFactory<GetAlias>() {
                @Override
                public NetworkRequest createNetworkRequest(GetAlias command) {
                    // GetAlias passes its key directly rather than wrapped in an object or array.
                    return create(GetAlias.NAME, command.getKey(), command);
                }
            };
        }
        if (networkable instanceof GetCustomAttributes) {
            return new DeviceRequestFactory<GetCustomAttributes>() {
                @Override
                public NetworkRequest createNetworkRequest(GetCustomAttributes command) {
                    return create(GetCustomAttributes.NAME, new JSONArray(command.getKeys()), command);
                }
            };
        }
        if (networkable instanceof GetDeviceInfoDMC) {
            return new DeviceRequestFactory<GetDeviceInfoDMC>() {
                @Override
                public NetworkRequest createNetworkRequest(GetDeviceInfoDMC command) {
                    return create(GetDeviceInfoDMC.NAME, new JSONObject(command.getDeviceInfo()), command);
                }
            };
        }
        // Anything not matched above ends here; SetDmcUserId, for example, is neither an event nor
        // any of these commands.
        throw new IllegalArgumentException("No request for " + networkable.getClass().getName());
    }

    /** A device request named after the command's type, whose argument is its key/value pairs. */
    private NetworkRequestFactory<? extends Networkable> pairsFactory(final String name) {
        return new DeviceRequestFactory<SetAttributes>() {
            @Override
            public NetworkRequest createNetworkRequest(SetAttributes command) {
                // The argument is a JSON object over the pairs; a StringAttribute with key "city"
                // and value "Oslo" gives {"city":"Oslo"}.
                return create(name, new JSONObject(command.getKeyValuePairs()), command);
            }
        };
    }

    private abstract class DeviceRequestFactory<T extends Networkable> extends MelrerelApiNetworkBaseRequestFactory<T> {
        DeviceRequestFactory() {
            // The qualified this takes the fields of the enclosing producer, so every device
            // request uses its base URL, SDK key and device id.
            super(MelrerelDeviceRequestFactoryProducer.this.baseUrl, MelrerelDeviceRequestFactoryProducer.this.sdkKey,
                    MelrerelDeviceRequestFactoryProducer.this.deviceId);
        }
    }

    private class EventFactory extends CepRequestFactory<EventNetworkable> {
        EventFactory() {
            // Posts to cepUrl followed by "/api/v1/events", with the same SDK key as the device
            // requests.
            super(cepUrl, EVENTS_URI_SUFFIX, sdkKey);
        }

        @Override
        protected JSONObject createBody(EventNetworkable networkable) throws JSONException {
            JSONObject body = new JSONObject();
            body.put("key", deviceId);
            // A fresh UUID for each send attempt, since Analytics wraps the event anew each time.
            body.put("requestId", networkable.getId());
            // Epoch milliseconds as a string, taken when the request is built, so a retried event
            // carries the time of that attempt.
            body.put("time", String.valueOf(System.currentTimeMillis()));
            body.put("appId", appId);
            Event event = networkable.getEvent();
            // from also rebuilds push events read back from the stored queue as plain Event
            // objects, so they keep the push format.
            PushEvent push = PushEvent.from(event);
            if (push != null) {
                JSONObject pushEvent = new JSONObject();
                // PushEvent(7, "opened") gives {"pushId":"7","action":"opened"}; the id is sent as
                // a string.
                pushEvent.put("pushId", String.valueOf(push.getPushId()));
                pushEvent.put("action", push.getAction());
                body.put("pushEvent", pushEvent);
            } else {
                JSONObject customEvent = new JSONObject();
                // A custom event sends only its name: "signup" gives {"event":{"name":"signup"}}.
                customEvent.put("name", event.getName());
                body.put("event", customEvent);
            }
            return body;
        }
    }
}
