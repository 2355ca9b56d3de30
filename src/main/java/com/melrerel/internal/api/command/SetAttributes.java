package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.Map;

/**
 * A command that sends key/value pairs to the server.
 */
public abstract class SetAttributes extends Command<Device> {

    /**
     * Each pair becomes a field of the JSON object sent with the command.
     */
    public abstract Map<String, String> getKeyValuePairs();
}
