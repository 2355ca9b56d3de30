/*
 * Command that sets the device alias. The three-argument form also carries the previous alias and
 * a push token, which the request factory adds to the body.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

public class SetAlias extends SetCustom<String> {

    public static final String NAME = "SetAlias";
    private static final String ALIAS_KEY = "alias";
    public final String alias;
    public final String oldAlias;
    public final String pushToken;

    public SetAlias(String alias) {
        super(ALIAS_KEY, alias);
        this.alias = alias;
        this.oldAlias = null;
        this.pushToken = null;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        // Both fields are overwritten; with the one-argument constructor pushToken is null, so the
        // device's push token becomes null.
        state.alias = alias;
        state.pushToken = pushToken;
        return state;
    }

    public SetAlias(String alias, String oldAlias, String pushToken) {
        super(ALIAS_KEY, alias);
        this.alias = alias;
        this.oldAlias = oldAlias;
        this.pushToken = pushToken;
    }

}
