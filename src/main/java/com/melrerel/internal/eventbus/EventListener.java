package com.melrerel.internal.eventbus;

/**
 * Receives the events and exceptions posted on an {@link EventBus} key; the key is handed back in
 * full so the listener can unsubscribe with it.
 */
public interface EventListener<T> {
    /**
     * Callers here treat onEvent and onException as the two ways a request can end.
     */
    void onEvent(String key, T payload);

    void onException(String key, Exception exception);
}
