/*
 * Every queue access and the sending flag are handled on one single-thread executor, so reports,
 * responses and connectivity changes run one after another without locks. reportEvent adds to the
 * queue and then tries sendNext. A response from the network manager removes the head and tries
 * the next event. A failure only clears the flag and leaves the head in place. A connectivity
 * change to available schedules a try, and so does construction, which picks up events already in
 * the queue.
 */
package com.melrerel.internal.analytics;

import com.melrerel.analytics.Event;
import com.melrerel.internal.api.model.PushEvent;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.NamedThreadsFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

/**
 * Reports events to the server. Each event is queued first; the head of the queue is sent, and
 * leaves the queue once the server has taken it, so events go out one at a time and in order.
 * Events kept while offline go out when the connection returns.
 */
public class Analytics {
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final EventQueue eventQueue;
    private final NetworkManager networkManager;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * One thread keeps reports in call order and lets the sending flag be a plain field, since
     * every runnable that reads or writes it runs here.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadsFactory("Analytics thread"));

    /** True while the head of the queue is on its way; read and written on the executor only. */
    private boolean sending;

    /**
     * Only a change to available matters; on a loss nothing is done, and queued events simply
     * wait.
     */
    private final EventListener<Boolean> connectivityListener = new EventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean networkAvailable) {
            if (networkAvailable) {
                // Goes through the executor so that sendNext runs on the same thread as every
                // other queue access.
                sendNextLater();
            }
        }

        @Override
        public void onException(String key, Exception exception) {
            devLog.e(exception);
        }
    };

    /**
     * Any response delivered to onEvent counts as the server having taken the head; the work is
     * posted to the executor like all other queue access.
     */
    private final EventListener<NetworkResponse> responseListener = new EventListener<NetworkResponse>() {
        @Override
        public void onEvent(String key, NetworkResponse response) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sending = false;
                    // The head is the event that was sent, because sendNext sends only while no
                    // request is in flight and nothing else removes events.
                    Event sent = eventQueue.poll();
                    devLog.d("Event sent", sent);
                    // Chains the sends: the next event goes out only after this one was answered,
                    // which keeps events in order.
                    sendNext();
                }
            });
        }

        @Override
        public void onException(String key, final Exception exception) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The head stays queued and no try is scheduled here, so it goes again on the
                    // next report or when connectivity comes back.
                    sending = false;
                    devLog.e(exception, "Event not sent, kept for the next try");
                }
            });
        }
    };

    public Analytics(EventQueue eventQueue, NetworkManager networkManager, EventBus eventBus,
                     NetworkRequestFactoryProducer networkRequestFactoryProducer,
                     SSLSocketFactory sslSocketFactory) {
        this.eventQueue = eventQueue;
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.sslSocketFactory = sslSocketFactory;

        eventBus.subscribe(connectivityListener, NetworkConnectivityListener.EVENT_KEY, Boolean.class);
        // events kept from an earlier run
        sendNextLater();
    }

    /**
     * Returns at once; the add runs later on the executor, so events reported from one thread are
     * queued in call order.
     */
    public void reportEvent(final Event event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventQueue.add(event);
                sendNext();
            }
        });
    }

    /**
     * Push events share the queue and the ordering of custom events; EventFactory tells them apart
     * through PushEvent.from.
     */
    public void reportPushEvent(PushEvent pushEvent) {
        reportEvent(pushEvent);
    }

    private void sendNextLater() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendNext();
            }
        });
    }

    /**
     * Must run on the executor, because it reads and sets the sending flag.
     */
    private void sendNext() {
        // A request is in flight; its response runs sendNext again, so nothing is lost by
        // returning.
        if (sending) {
            return;
        }
        // Peek, not poll: the event leaves the queue only after a response, so a failure or an
        // unreachable network keeps it at the head.
        Event event = eventQueue.peek();
        if (event == null) {
            return;
        }
        // A new networkable for every attempt, so each try of the same event carries a fresh
        // request id.
        EventNetworkable networkable = new EventNetworkable(event);
        NetworkRequest request = networkRequestFactoryProducer.getNetworkRequestFactory(networkable)
                .createNetworkRequest(networkable);
        try {
            networkManager.sendRequest(request, responseListener, sslSocketFactory);
            // Set only after sendRequest returns, so a NoNetworkException leaves it false. The
            // response handler is queued on this same executor, so it cannot run before this line
            // and always finds the flag true when it clears it.
            sending = true;
        } catch (NoNetworkException e) {
            // The event stays at the head and goes out when the connectivity listener reports the
            // network again.
            devLog.d("No network, event kept", event);
        }
    }
}
