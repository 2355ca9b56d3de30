/*
 * Queues requests on one static single-thread executor, so a request from any instance runs only
 * after the ones queued before it. sendRequest checks connectivity, then returns a random UUID at
 * once. The background run calls the NetworkClient and treats only 2xx codes as success; any other
 * code becomes an IOException carrying the server's message. The outcome goes to the listener if
 * one was passed; otherwise it is posted on the event bus under the key built from that id.
 */
package com.melrerel.internal.network.impl;

import android.content.Context;

import com.melrerel.internal.api.ApiCep.ErrorModel;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.NamedThreadsFactory;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

/**
 * Runs requests one after another on a thread shared by all instances, so requests reach the
 * server in the order they were sent.
 */
public class NetworkManagerImpl implements NetworkManager {
    /**
     * Static, so all instances share this one thread and its queue.
     */
    private static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadsFactory("Network thread"));

    private final Logger devLog = LoggerFactory.getDevLogger();

    private final NetworkClient networkClient;
    private final EventBus eventBus;
    private final NetworkConnectivityListener connectivityListener;

    public NetworkManagerImpl(NetworkClient networkClient, EventBus eventBus, Context context,
                              NetworkConnectivityListener connectivityListener,
                              NetworkRequestFactoryProducer networkRequestFactoryProducer) {
        this.networkClient = networkClient;
        this.eventBus = eventBus;
        this.connectivityListener = connectivityListener;
    }

    @Override
    public String sendRequest(final NetworkRequest request, final EventListener<NetworkResponse> listener,
                              final SSLSocketFactory sslSocketFactory) throws NoNetworkException {
        // Checked on the caller's thread, so an offline device fails at once with
        // NoNetworkException and nothing is queued. A connection lost after queuing shows up later
        // as an exception from the client.
        if (!isNetworkAvailable()) {
            throw new NoNetworkException();
        }
        // The id is made before queuing, so the caller gets it back at once and can match the
        // later key, such as "NetworkManager.response." followed by the UUID.
        final String id = UUID.randomUUID().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(id, request, listener, sslSocketFactory);
            }
        });
        return id;
    }

    private void execute(String id, NetworkRequest request, EventListener<NetworkResponse> listener,
                         SSLSocketFactory sslSocketFactory) {
        String key = EventKeyBuilder.getKey(id);
        Object result;
        try {
            devLog.d("Request", request.getMethod(), request.getUrl(), request.getBody());
            NetworkResponse response = networkClient.execute(request, sslSocketFactory);
            devLog.d("Response", response.getCode(), response.getBody());
            // Only 200 to 299 succeed. For example, a 404 whose body parses as an ErrorModel
            // becomes an IOException with its message, and a 404 with an unparsable body becomes
            // IOException("HTTP 404").
            if (response.getCode() >= 200 && response.getCode() < 300) {
                result = response;
            } else {
                result = new IOException(getErrorMessage(response));
            }
        } catch (Exception e) {
            devLog.e(e, "Request failed", request.getUrl());
            result = e;
        }
        // With a listener, nothing is posted on the bus. Either way the delivery runs on the
        // network thread.
        if (listener != null) {
            if (result instanceof NetworkResponse) {
                listener.onEvent(key, (NetworkResponse) result);
            } else {
                listener.onException(key, (Exception) result);
            }
        } else if (result instanceof NetworkResponse) {
            eventBus.postEvent(key, result);
        } else {
            eventBus.postException(key, (Exception) result);
        }
    }

    /**
     * Gson returns null for an empty body, which falls through to "HTTP " plus the code. A body
     * that is not valid JSON throws, is logged and gives the same fallback.
     */
    private String getErrorMessage(NetworkResponse response) {
        try {
            ErrorModel error = new Gson().fromJson(response.getBody(), ErrorModel.class);
            if (error != null) {
                return error.getMessage();
            }
        } catch (Exception e) {
            devLog.e(e, "Unreadable error answer");
        }
        return "HTTP " + response.getCode();
    }

    @Override
    public boolean isNetworkAvailable() {
        // Asks ConnectivityManager afresh on each call through the shared listener.
        return connectivityListener.isNetworkAvailable();
    }
}
