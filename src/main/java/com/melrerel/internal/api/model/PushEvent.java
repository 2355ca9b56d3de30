package com.melrerel.internal.api.model;

import com.melrerel.analytics.Event;

/**
 * What was done with a push: its id and the action ("received", "opened", "dismissed" or
 * "button_&lt;n&gt;").
 */
public class PushEvent extends Event {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_OPENED = "opened";
    public static final String ACTION_DISMISSED = "dismissed";

    public PushEvent(long pushId, String action) {
        // The name is "push_" plus the action, e.g. "push_opened".
        super("push_" + action, pushId, action);
    }

    /**
     * The push event an event stands for: the event itself, or one made again from the push id
     * and action of an event read back from the stored queue; null for a custom event.
     */
    public static PushEvent from(Event event) {
        if (event instanceof PushEvent) {
            return (PushEvent) event;
        }
        String action = actionOf(event);
        // A push event read back from the stored queue is a plain Event; its non-null action marks
        // it as a push.
        return action == null ? null : new PushEvent(pushIdOf(event), action);
    }

    public long getPushId() {
        // Unboxing is safe here: a PushEvent always has an id, since its constructor takes a long.
        return pushIdOf(this);
    }

    public String getAction() {
        return actionOf(this);
    }

    @Override
    public String toString() {
        return "PushEvent{pushId=" + getPushId() + ", action='" + getAction() + "'}";
    }
}
