package com.melrerel.internal.lifecycle;

/**
 * Decides whether the SDK components should refresh their state with the server.
 */
public class UpdatesDecisionEngine {

    /**
     * The first start is handled by the components' own initialisation, so only a return from
     * the background asks for an update.
     */
    public boolean shouldUpdate(SdkLifecycleContext context) {
        // For example, the first foreground gives false and posts no event, while each return from
        // the background gives true.
        return context.isReturningToForeground();
    }
}
