/*
 * Pairs an event with a random UUID fixed at construction, used as its request id; Analytics makes
 * one for each send attempt, so every attempt has its own id.
 */
package com.melrerel.internal.analytics;

import com.melrerel.analytics.Event;
import com.melrerel.internal.network.Networkable;

import java.util.UUID;

/**
 * An event on its way to the server.
 */
public class EventNetworkable implements Networkable {
    private final String id = UUID.randomUUID().toString();
    private final Event event;

    public EventNetworkable(Event event) {
        this.event = event;
    }

    @Override
    public String getId() {
        return id;
    }

    public Event getEvent() {
        return event;
    }
}
