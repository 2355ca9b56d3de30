/*
 * Local-only command that sets the registration flag of the device state; as a NoNetworkOpCommand
 * it is applied to the state and never sent.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.model.Device;

/**
 * Marks the device registered or not; local only.
 */
public class SetDeviceRegistrationState extends Command<Device> implements NoNetworkOpCommand {

    public static final String NAME = "SetDeviceRegistrationState";
    private final Boolean registered;

    public SetDeviceRegistrationState(Boolean registered) {
        this.registered = registered;
    }

    @Override
    public Device apply(Device state) {
        if (state != null) {
            // A null or false argument gives false; only Boolean.TRUE gives true. A null state is
            // returned unchanged.
            state.isRegistered = Boolean.TRUE.equals(registered);
        }
        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }
}
