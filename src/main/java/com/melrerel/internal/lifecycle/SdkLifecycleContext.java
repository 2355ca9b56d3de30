package com.melrerel.internal.lifecycle;

/**
 * What the SDK knows about the application when it comes to the foreground.
 */
public class SdkLifecycleContext {
    /**
     * This is false on the first foreground the manager sees and true on every later one.
     */
    private final boolean returningToForeground;

    public SdkLifecycleContext(boolean returningToForeground) {
        this.returningToForeground = returningToForeground;
    }

    /**
     * @return true when the application had already been in the foreground since the SDK
     * started, so this is a return from the background rather than the first start.
     */
    public boolean isReturningToForeground() {
        return returningToForeground;
    }
}
