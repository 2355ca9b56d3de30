/*
 * Two commands on the device's tag set. Their tags go to the server as a JSON array, and apply
 * changes the local set by union or difference.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.HashSet;
import java.util.Set;

/**
 * Commands that add tags to the device or remove them.
 */
public class Tags {

    public static class Add extends Command<Device> {
        public static final String NAME = "AddTags";
        /**
         * Held as given; getTags returns this same set.
         */
        private final HashSet<String> tags;

        public Add(HashSet<String> tags) {
            this.tags = tags;
        }

        public Set<String> getTags() {
            return tags;
        }

        @Override
        public Device apply(Device state) {
            // Set union, so tags already present are ignored: {a, b} plus {b, c} gives {a, b, c}.
            state.getTags().addAll(tags);
            return state;
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }

    public static class Remove extends Command<Device> {
        public static final String NAME = "RemoveTags";
        private final HashSet<String> tags;

        public Remove(HashSet<String> tags) {
            this.tags = tags;
        }

        public Set<String> getTags() {
            return tags;
        }

        @Override
        public Device apply(Device state) {
            // Tags not in the set are ignored: {a, b, c} minus {b, d} gives {a, c}.
            state.getTags().removeAll(tags);
            return state;
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }
    }
}
