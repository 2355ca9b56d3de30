/*
 * Command that carries an alias read back from the network and, when asked to persist, writes it
 * into the device state.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

public class GetAlias extends Command<Device> {

    public static final String NAME = "GetAlias";
    private static final String ALIAS_KEY = "alias";
    private String alias;
    private boolean persist;

    public GetAlias(boolean persist) {
        this.persist = persist;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public Device apply(Device state) {
        // Skips the write when the alias is null, persistence is off, or the alias is the literal
        // text "null"; in those cases state.alias keeps its previous value.
        if (alias != null && persist && !alias.equals("null"))
            state.alias = alias;
        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    public String getKey() {
        return ALIAS_KEY;
    }

}
