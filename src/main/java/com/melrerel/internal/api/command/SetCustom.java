/*
 * Base of the four custom attribute commands. Each subclass fixes only the value type and its
 * command type name, while the conversion to the sent string, the one-entry key/value map and the
 * local state change are shared. The string is made once in the constructor, so the value sent and
 * the value put into the device state are the same.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.model.Device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sets one custom attribute. The value is kept as the string that is sent; an empty string
 * removes the attribute.
 */
public abstract class SetCustom<T> extends SetAttributes {
    protected final String key;
    protected final String value;

    public SetCustom(String key, T value) {
        this.key = key;
        // Converted at construction, so a later change to a mutable Date argument does not change
        // what is sent.
        this.value = asString(value);
    }

    private static String asString(Object value) {
        // A null value becomes the empty string, which per the class comment removes the
        // attribute.
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            // Locale.US keeps digits and names independent of the device locale; a new formatter
            // is made for each call.
            return new SimpleDateFormat(Configuration.MELREREL_DATE_FORMAT, Locale.US).format((Date) value);
        }
        // For example, Integer 42 gives "42", Double 1.5 gives "1.5" and Boolean true gives
        // "true".
        return String.valueOf(value);
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        // A new map on each call, holding the single key and its string value.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Override
    public Device apply(Device state) {
        // The device state gets the same string that is sent, the empty string included.
        state.setAttribute(key, value);
        return state;
    }

    public static class StringAttribute extends SetCustom<String> {
        /**
         * NAME is the command type, the key under which CommandFactory finds this class and the
         * request name that pairsFactory uses.
         */
        public static final String NAME = "SetStringAttribute";

        public StringAttribute(String key, String value) {
            super(key, value);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }

    public static class NumericAttribute extends SetCustom<Number> {
        public static final String NAME = "SetNumericAttribute";

        public NumericAttribute(String key, Number value) {
            super(key, value);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }

    public static class BooleanAttribute extends SetCustom<Boolean> {
        public static final String NAME = "SetBooleanAttribute";

        public BooleanAttribute(String key, Boolean value) {
            super(key, value);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }

    /** Sends the date in {@link Configuration#MELREREL_DATE_FORMAT}. */
    public static class DateAttribute extends SetCustom<Date> {
        public static final String NAME = "SetDateAttribute";

        public DateAttribute(String key, Date value) {
            super(key, value);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }
}
