/*
 * Sends a device registration request and reports the result through a callback. register stores
 * the device and callback, then tryRegister builds a Register request and subscribes to its
 * response key. If no network is available, it listens for connectivity events and also checks
 * connectivity once, retrying on either. The response listener unsubscribes itself and hands the
 * response or exception to the callback.
 */
package com.melrerel.internal.device;

import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

public class RegistrationProcessor {
    private final NetworkManager networkManager;
    private final NetworkRequestFactoryProducer networkRequestProducer;
    private final EventBus eventBus;

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private SSLSocketFactory sslSocketFactory;

    public RegistrationProcessor(EventBus eventBus, NetworkManager networkManager, 
            NetworkRequestFactoryProducer networkRequestProducer, SSLSocketFactory sslSocketFactory) {
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.eventBus = eventBus;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Kept so that connectivity-triggered retries can rebuild the request; a second register call
     * replaces both, and a pending response then goes to the new callback.
     */
    private Device device;
    private Callback callback;

    void register(Device device, Callback callback) {
        this.device = device;
        this.callback = callback;
        
        tryRegister();
    }

    private void tryRegister() {
        Register command = new Register(device);
        // The request is rebuilt from the stored device on every attempt.
        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(command)
                .createNetworkRequest(command);
        try {
            sendRequest(networkRequest);
            // Once a request is sent, connectivity events are no longer needed.
            stopListenToNetwork();
        } catch (NoNetworkException e) {
            devLog.d(e);
            // Subscribing first and then checking once also covers a connection that came up
            // before the subscription was in place.
            startListenToNetwork();
            doubleCheckConnectivity();
        }
    }

    private void stopListenToNetwork() {
        eventBus.unsubscribe(onNetworkListener, "NetworkConnectivityListener.event.key");
    }

    private void startListenToNetwork() {
        eventBus.subscribe(onNetworkListener, "NetworkConnectivityListener.event.key", Boolean.class);
    }

    private EventListener<Boolean> onNetworkListener = new EventListener<Boolean>() {
        @Override
        public void onException(String fullEventKey, Exception exception) {
            devLog.e(exception);
        }

        @Override
        public void onEvent(String eventKey, Boolean networkAvailable) {
            // Each report of an available network starts another attempt.
            if (networkAvailable) {
                tryRegister();
            }            
        }
    };

    private void doubleCheckConnectivity() {
        if (networkManager.isNetworkAvailable()) {
            tryRegister();
        }
    }

    private EventListener<NetworkResponse> onRequestSuccess = new EventListener<NetworkResponse>() {
        @Override
        public void onException(String fullEventKey, Exception exception) {
            eventBus.unsubscribe(this, fullEventKey);
            log.d("Registration failed", exception.getMessage());
            devLog.e(exception, "Registration failed");
            if (callback != null) {
                callback.onFail(exception);
            }
        }

        @Override
        public void onEvent(String eventKey, NetworkResponse networkResponse) {
            // Unsubscribing from the response key means each request is reported once.
            eventBus.unsubscribe(this, eventKey);
            if (callback != null) {
                callback.onSuccess(networkResponse);
            }
        }
    };

    private void sendRequest(NetworkRequest networkRequest) throws NoNetworkException {
        // The key comes from the value sendRequest returns, and the listener is subscribed only
        // when sendRequest returns without throwing NoNetworkException.
        String key = NetworkManager.EventKeyBuilder.getKey(networkManager.sendRequest(networkRequest, null, sslSocketFactory));
        eventBus.subscribe(onRequestSuccess, key, NetworkResponse.class);
    }

    interface Callback {
        void onSuccess(NetworkResponse networkResponse);
        void onFail(Exception e);
    }
}
