/*
 * Local-only command that records the DMC user id in the device's DMC attributes; as a
 * NoNetworkOpCommand it is never sent.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.model.Device;

/**
 * Stores the DMC user id the server gave; local only.
 */
public class SetDmcUserId extends Command<Device> implements NoNetworkOpCommand {

    public static final String NAME = "SetDmcUserId";
    private static final String DMC_USER_ID_KEY = "dmcUserId";
    private final String dmcUserId;

    public SetDmcUserId(String dmcUserId) {
        this.dmcUserId = dmcUserId;
    }

    @Override
    public Device apply(Device state) {
        if (state != null) {
            // Stored under "dmcUserId", replacing any earlier id under that key; with a null state
            // nothing is written and null is returned.
            state.getDmcAttributes().put(DMC_USER_ID_KEY, dmcUserId);
        }
        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }
}
