/*
 * Command that turns push on or off. It sets pushEnabled, and the push token when one is given, on
 * the device state. In the request it reports the token under one of two keys, depending on the
 * opt-in choice.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;
import com.melrerel.internal.util.Util;

import java.util.HashMap;
import java.util.Map;

public class PushOptInOut extends SetPushToken {

    public static final String NAME = "PushOptInOut";
    private final boolean optIn ;
    private final String token;

    public PushOptInOut(boolean optIn, String pushToken) {
        super(pushToken);
        Util.topic(optIn);
        this.optIn = optIn;
        this.token = pushToken;
    }

    public Map getKeyValuePairs() {
        HashMap map = new HashMap();
        // Exactly one of the two keys carries the token. Opting in gives pushToken=token and
        // pushToken_bk=""; opting out gives the reverse.
        String pushToken = this.optIn ? this.pushToken : "";
        map.put("pushToken", pushToken);
        pushToken = !this.optIn ? this.pushToken : "";
        map.put("pushToken_bk", pushToken);
        return map;
    }

    public Device apply(Device state) {
        if (state != null) {
            state.pushEnabled = this.optIn;
            // A null token leaves the stored push token as it was.
            if (this.token != null) {
                state.pushToken = this.token;
            }
        }
        return state;
    }

    public boolean alreadyAppliedToState(Device state) {
        // Reports not applied for every state, including null.
        return false;
    }

    protected String getCommandType() {
        return NAME;
    }
}
