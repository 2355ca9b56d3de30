/*
 * Sends the device's push token to the server as one key/value pair and keeps the same token in
 * the local device state.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

public class SetPushToken extends SetAttributes {

    public static final String NAME = "SetPushToken";
    protected final String pushToken;

    public SetPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        Map<String, String> map = new HashMap<>();
        // The only pair sent is keyed "pushToken"; a new map is made on each call.
        map.put("pushToken", pushToken);
        return map;
    }

    @Override
    public Device apply(Device state) {
        // Unlike the local-only commands, there is no null check here, so the state must exist
        // when this is applied.
        state.pushToken = pushToken;
        return state;
    }

    @Override
    protected String getCommandType() {
        // The type is also the request name, because the producer names every SetAttributes
        // request by it.
        return NAME;
    }
}
