package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GetCustomAttributes extends Command<Device> {

    public static final String NAME = "GetCustomAttributes";
    private Set<String> keys;
    private Map<String, String> customAttributes;
    private boolean persist;

    public GetCustomAttributes(HashSet<String> keys, boolean persist) {
        this.keys = keys;
        this.persist = persist;
    }

    public Set<String> getKeys() {
        return keys;
    }

    public void setCustomAttributes(Map<String, String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    /**
     * Overwrite the state with the custom attributes received in the response from the network call,
     * based on the keys provided by the user to the command
     */
    @Override
    public Device apply(Device state) {
        if (customAttributes != null && persist)
            for (String key : customAttributes.keySet()) {
                if (!Objects.equals(customAttributes.get(key), "null"))
                    state.setAttribute(key, customAttributes.get(key));
            }
        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }
}
