package com.melrerel.internal.inapp.model;

/**
 * What the user did with an in-app message, reported with Melrerel.triggerStatistcs.
 */
public class InAppStatistics {
    private final String inAppId;
    private final String action;
    private final long time;

    /**
     * @param inAppId the id of the in-app message
     * @param action  what the user did with it
     * @param time    when it happened, in epoch millis
     */
    public InAppStatistics(String inAppId, String action, long time) {
        // The values are kept and sent as given, with no check on null or range.
        this.inAppId = inAppId;
        this.action = action;
        this.time = time;
    }

    public String getInAppId() {
        return inAppId;
    }

    public String getAction() {
        return action;
    }

    public long getTime() {
        return time;
    }
}
