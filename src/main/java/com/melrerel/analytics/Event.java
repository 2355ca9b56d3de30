package com.melrerel.analytics;

import java.io.Serializable;

/**
 * A custom event the app reports, identified by its name.
 */
public class Event implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Event{name='" + name + "'}";
    }
}
