/*
 * Command that updates internal device fields. apply builds a new Device from the current state
 * and the field map, and getKeyValuePairs exposes the same values keyed by each field type's name
 * for the request.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FieldsUpdate extends SetAttributes {

    public static final String NAME = "FieldsUpdate";
    private final Map<Device.InternalFieldsType, String> fieldsToUpdate;


    public FieldsUpdate(Map<Device.InternalFieldsType, String> fieldsToUpdate) {
        this.fieldsToUpdate = fieldsToUpdate;
    }

    /**
     * Enum keys are converted to their names and values are copied unchanged, so the result has as
     * many entries as the field map.
     */
    public Map getKeyValuePairs() {
        HashMap map = new HashMap();
        for (Iterator iterator = this.fieldsToUpdate.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            map.put(((Device.InternalFieldsType) entry.getKey()).getName(), entry.getValue());
        }
        return map;
    }

    public Device apply(Device state) {
        // Returns a new Device built from state rather than changing state in place.
        return new Device(state, this.fieldsToUpdate);
    }

    protected String getCommandType() {
        return NAME;
    }

}
