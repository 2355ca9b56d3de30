package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

public class Register extends InitDevice {

    public static final String NAME = "Registration";
    Device device;

    public Register(Device deviceInitialState) {
        super(deviceInitialState);
        this.device = deviceInitialState;
    }

    /**
     * Marks the device as registered and takes alias and device keys from the registration state.
     * @return the device object with the flag isRegistered set to true
     */
    @Override
    public Device apply(Device state) {
        Device result = super.apply(state);
        result.isRegistered = true;
        result.alias = device.alias;
        result.deviceKeys = device.deviceKeys;
        return result;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }
}
