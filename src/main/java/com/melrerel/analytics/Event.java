package com.melrerel.analytics;

import java.io.Serializable;

/**
 * A custom event the app reports, identified by its name.
 */
public class Event implements Serializable {
    /**
     * Kept fixed so events stored by serialization in the queue still read back after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    /**
     * Set only for a push event. Kept as fields of this class so that they stay in the stored
     * event queue, where events are read back as this class.
     */
    private final Long pushId;
    private final String action;

    public Event(String name) {
        // A custom event: push id and action stay null, which is how PushEvent.from tells it
        // apart.
        this(name, null, null);
    }

    protected Event(String name, Long pushId, String action) {
        this.name = name;
        this.pushId = pushId;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    /** The push id of a push event, null for a custom event. */
    protected static Long pushIdOf(Event event) {
        return event.pushId;
    }

    /** The action of a push event, null for a custom event. */
    protected static String actionOf(Event event) {
        return event.action;
    }

    @Override
    public String toString() {
        // Prints only the name; the push fields are left out.
        return "Event{name='" + name + "'}";
    }
}
