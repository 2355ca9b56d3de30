package com.melrerel.internal.persistence;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.CommandFactory;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes values as JSON, then obfuscates the text. In an array of commands each command is written
 * with its type, so that the right command class is made when it is read back.
 */
public class JsonSerializer implements Serializer<String> {
    private static final String TYPE_KEY = "type";
    private static final String DATA_KEY = "data";

    private final Gson gson = new Gson();
    private final Obfuscator<String> obfuscator;
    private final CommandFactory commandFactory;

    public JsonSerializer(Obfuscator<String> obfuscator, CommandFactory commandFactory) {
        this.obfuscator = obfuscator;
        this.commandFactory = commandFactory;
    }

    @Override
    public String serialize(Object value) {
        String json;
        try {
            // instanceof also matches arrays typed as a Command subclass, so they take this path
            // too.
            if (value instanceof Command[]) {
                JSONArray array = new JSONArray();
                for (Command<?> command : (Command<?>[]) value) {
                    array.put(toJson(command));
                }
                json = array.toString();
            } else {
                json = gson.toJson(value);
            }
        } catch (JSONException e) {
            // A JSONException surfaces as IllegalArgumentException, a RuntimeException that
            // Persistence.save catches and logs.
            throw new IllegalArgumentException("Cannot serialize " + value, e);
        }
        return obfuscator.obfuscate(json);
    }

    @Override
    public <M> M deserialize(String data, Class<M> type) {
        String json = obfuscator.deobfuscate(data);
        try {
            // Arrays whose component type is Command or a subclass are read element by element.
            // Any other type, other arrays included, falls through to Gson.
            if (type.isArray() && Command.class.isAssignableFrom(type.getComponentType())) {
                JSONArray array = new JSONArray(json);
                List<Command<?>> commands = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Command<?> command = fromJson(array.getJSONObject(i));
                    // Entries whose type the factory does not map are dropped, so three stored
                    // commands with one unknown type come back as a two-element array.
                    if (command != null) {
                        commands.add(command);
                    }
                }
                // Creates an array of the requested component type so that type.cast succeeds; a
                // plain Command[] would fail the cast for a subclass array type.
                Object result = Array.newInstance(type.getComponentType(), commands.size());
                for (int i = 0; i < commands.size(); i++) {
                    Array.set(result, i, commands.get(i));
                }
                return type.cast(result);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName(), e);
        }
        return gson.fromJson(json, type);
    }

    private JSONObject toJson(Command<?> command) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(TYPE_KEY, commandFactory.getType(command));
        // Gson's output is reparsed into a JSONObject, so "data" nests as an object rather than as
        // an escaped string.
        object.put(DATA_KEY, new JSONObject(gson.toJson(command)));
        return object;
    }

    private Command<?> fromJson(JSONObject object) throws JSONException {
        // optString with a null fallback passes null to the factory when an entry has no type.
        Class<? extends Command> commandClass = commandFactory.getCommandClass(object.optString(TYPE_KEY, null));
        if (commandClass == null) {
            return null;
        }
        return gson.fromJson(object.getJSONObject(DATA_KEY).toString(), commandClass);
    }
}
