package com.melrerel.internal.network;

import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.network.exception.NoNetworkException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends requests in the background. The answer of a request goes to the listener given with it,
 * or, without one, is posted on the event bus under {@link EventKeyBuilder#getKey(String)} of the
 * returned id: a {@link NetworkResponse} for a 2xx answer, an exception otherwise.
 */
public interface NetworkManager {

    String sendRequest(NetworkRequest request, EventListener<NetworkResponse> listener,
                       SSLSocketFactory sslSocketFactory) throws NoNetworkException;

    boolean isNetworkAvailable();

    class EventKeyBuilder {
        private static final String RESPONSE_KEY_PREFIX = "NetworkManager.response.";
        /**
         * One fixed key, shared by every request.
         */
        private static final String RETRY_KEY = "NetworkManager.retry";

        /**
         * For example, the id "abc" gives "NetworkManager.response.abc".
         */
        public static String getKey(String requestId) {
            return RESPONSE_KEY_PREFIX + requestId;
        }

        public static String getRetryKey() {
            return RETRY_KEY;
        }

        /**
         * True for any key made by getKey. The retry key does not start with this prefix, so it
         * never matches.
         */
        public static boolean isResponseKey(String key) {
            return key.startsWith(RESPONSE_KEY_PREFIX);
        }
    }
}
