package com.melrerel.internal.api.model;

import com.melrerel.analytics.Event;

/**
 * What was done with a push: its id and the action ("received", "opened", "dismissed" or
 * "button_&lt;n&gt;").
 */
public class PushEvent extends Event {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_RECEIVED = "received";
    public static final String ACTION_OPENED = "opened";
    public static final String ACTION_DISMISSED = "dismissed";

    private final long pushId;
    private final String action;

    public PushEvent(long pushId, String action) {
        super("push_" + action);
        this.pushId = pushId;
        this.action = action;
    }

    public long getPushId() {
        return pushId;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "PushEvent{pushId=" + pushId + ", action='" + action + "'}";
    }
}
