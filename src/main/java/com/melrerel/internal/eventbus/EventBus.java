package com.melrerel.internal.eventbus;

import com.melrerel.internal.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyed publish/subscribe inside one SDK component. Posts are delivered on the posting thread to
 * the listeners subscribed at that moment; a listener subscribes once per key, however often it
 * calls subscribe. A network response that arrives before anyone listens to its key is kept until
 * the first subscriber takes it, because callers subscribe after sendRequest has returned.
 */
public class EventBus {

    /**
     * Per key, listeners are kept in subscription order, which is also the delivery order.
     */
    private final Map<String, Map<EventListener<?>, Class<?>>> listeners = new HashMap<>();
    /**
     * Holds at most one response per key. A second response that arrives before any subscriber
     * replaces the first.
     */
    private final Map<String, Object> unclaimedResponses = new HashMap<>();

    public <T> void subscribe(EventListener<T> listener, String key, Class<T> eventClass) {
        Object unclaimed;
        synchronized (this) {
            Map<EventListener<?>, Class<?>> keyListeners = listeners.get(key);
            if (keyListeners == null) {
                keyListeners = new LinkedHashMap<>();
                listeners.put(key, keyListeners);
            }
            // Putting an existing listener again keeps its place, so repeated subscribes do not
            // repeat delivery.
            keyListeners.put(listener, eventClass);
            // The held response goes to this first subscriber only.
            unclaimed = unclaimedResponses.remove(key);
        }
        // Delivery happens outside the lock, so other threads are not blocked while listener code
        // runs.
        if (unclaimed != null) {
            deliver(key, unclaimed, listener);
        }
    }

    public synchronized void unsubscribe(EventListener<?> listener, String key) {
        Map<EventListener<?>, Class<?>> keyListeners = listeners.get(key);
        if (keyListeners != null) {
            keyListeners.remove(listener);
            // Once the empty map is dropped, later responses to this key are held again for the
            // next subscriber.
            if (keyListeners.isEmpty()) {
                listeners.remove(key);
            }
        }
    }

    public void postEvent(String key, Object event) {
        post(key, event);
    }

    public void postException(String key, Exception exception) {
        post(key, exception);
    }

    private void post(String key, Object payload) {
        List<EventListener<?>> receivers;
        synchronized (this) {
            Map<EventListener<?>, Class<?>> keyListeners = listeners.get(key);
            if (keyListeners == null) {
                // Only response keys are held. Other events that have no listener are dropped.
                if (NetworkManager.EventKeyBuilder.isResponseKey(key)) {
                    unclaimedResponses.put(key, payload);
                }
                return;
            }
            // a copy, since listeners unsubscribe inside their callbacks
            receivers = new ArrayList<>(keyListeners.keySet());
        }
        for (EventListener<?> listener : receivers) {
            deliver(key, payload, listener);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(String key, Object payload, EventListener<?> listener) {
        // Any Exception payload goes to onException, even one sent with postEvent.
        if (payload instanceof Exception) {
            listener.onException(key, (Exception) payload);
        } else {
            ((EventListener<Object>) listener).onEvent(key, payload);
        }
    }
}
