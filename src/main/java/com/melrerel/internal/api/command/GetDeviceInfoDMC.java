package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.Map;

/**
 * Asks the server for the DMC record of this device; the device state is not changed.
 */
public class GetDeviceInfoDMC extends Command<Device> {

    public static final String NAME = "GetDeviceInfoDMC";
    private final Map<String, String> deviceInfo;

    /**
     * The map is sent as the JSON object argument of the request.
     */
    public GetDeviceInfoDMC(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Device apply(Device state) {
        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }
}
