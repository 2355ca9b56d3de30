/*
 * Command that seeds the device state: it keeps a copy of the given device and returns it only
 * when no state exists yet, leaving existing state untouched. It also carries the
 * NoNetworkOpCommand and InitCommand marker interfaces.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.InitCommand;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.model.Device;

import java.util.Map;

public class InitDevice extends Command<Device> implements NoNetworkOpCommand, InitCommand {

    public static final String NAME = "InitDevice";
    private final Device deviceInitialState;


    public InitDevice(Device deviceInitialState) {
        // copy() is called once here, so every apply on a null state returns this same stored
        // instance.
        this.deviceInitialState = deviceInitialState.copy();
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    public Map<String, String> getFields() {
        return deviceInitialState.getInternalFields();
    }

    @Override
    public Device apply(Device state) {
        return initializationNeeded(state) ? deviceInitialState : state;
    }

    private boolean initializationNeeded(Device state) {
        return state == null;
    }
}
