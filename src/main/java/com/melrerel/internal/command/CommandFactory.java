/*
 * Maps command type names to command classes, so a stored command's type can be turned back into
 * its class. Because getCommandType is protected and this class shares the package of Command,
 * getType lets code in other packages read a command's type. The map is filled once in the
 * constructor and only read afterwards.
 */
package com.melrerel.internal.command;

import com.melrerel.internal.api.command.FieldsUpdate;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.PushOptInOut;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.api.command.SetCustom;
import com.melrerel.internal.api.command.Tags;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the class of each command type, so stored commands can be made again.
 */
public class CommandFactory {
    private final Map<String, Class<? extends Command>> commandClasses = new HashMap<>();

    public CommandFactory() {
        // For each shown command, the key is the NAME constant that its getCommandType returns, so
        // a type read from a command finds its class again.
        commandClasses.put(SetAlias.NAME, SetAlias.class);
        commandClasses.put(SetCustom.StringAttribute.NAME, SetCustom.StringAttribute.class);
        commandClasses.put(SetCustom.NumericAttribute.NAME, SetCustom.NumericAttribute.class);
        commandClasses.put(SetCustom.BooleanAttribute.NAME, SetCustom.BooleanAttribute.class);
        commandClasses.put(SetCustom.DateAttribute.NAME, SetCustom.DateAttribute.class);
        commandClasses.put(Tags.Add.NAME, Tags.Add.class);
        commandClasses.put(Tags.Remove.NAME, Tags.Remove.class);
        commandClasses.put(PushOptInOut.NAME, PushOptInOut.class);
        commandClasses.put(FieldsUpdate.NAME, FieldsUpdate.class);
        commandClasses.put(GetAlias.NAME, GetAlias.class);
        commandClasses.put(GetCustomAttributes.NAME, GetCustomAttributes.class);
    }

    public String getType(Command<?> command) {
        // For example, a SetCustom.DateAttribute gives "SetDateAttribute".
        return command.getCommandType();
    }

    /** The class of the type, or null for a type this factory does not make. */
    public Class<? extends Command> getCommandClass(String type) {
        // A null type gives null without a lookup. A type that is never put in the map, such as
        // SetDmcUserId's, also gives null.
        return type == null ? null : commandClasses.get(type);
    }
}
