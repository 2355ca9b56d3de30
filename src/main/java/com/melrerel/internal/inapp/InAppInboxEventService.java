/*
 * Requests one page of an inbox for the device's alias and DMC user id, then broadcasts the parsed
 * messages to the app. fetchInboxMessages builds an InboxRequest, lets the inbox request producer
 * turn it into a NetworkRequest, and hands it to the network manager with a listener. That
 * listener parses the answer body with parseMessages and passes the list to sendMessages. A body
 * that cannot be read, a failed request or a missing network ends in a log line and no broadcast.
 */
package com.melrerel.internal.inapp;

import android.content.Context;
import android.content.Intent;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer.InboxRequest;
import com.melrerel.internal.inapp.model.APXInboxMessage;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

/**
 * Fetches a page of inbox messages and hands them to the app in a broadcast to its own package:
 * action {@link #INBOX_MESSAGES_ACTION}, the messages as a Parcelable ArrayList of
 * {@link APXInboxMessage} in {@link #EXTRA_MESSAGES}.
 */
public class InAppInboxEventService {

    public static final String INBOX_MESSAGES_ACTION = "com.melrerel.intent.INBOX_MESSAGES";
    public static final String EXTRA_MESSAGES = "inbox_messages";

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final Context context;
    private final DeviceManager deviceManager;
    private final NetworkManager networkManager;
    private final InAppInboxRequestFactoryProducer networkRequestProducer;
    private final SSLSocketFactory sslSocketFactory;

    public InAppInboxEventService(Context context, DeviceManager deviceManager, EventBus eventBus,
                                  NetworkManager networkManager, InAppInboxRequestFactoryProducer networkRequestProducer,
                                  SSLSocketFactory sslSocketFactory) {
        this.context = context;
        this.deviceManager = deviceManager;
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * @param inboxName the inbox, "app_inbox" for the app's inbox
     * @param pageSize  the most messages to fetch, -1 for all
     */
    public void fetchInboxMessages(String inboxName, int pageSize) {
        // Alias and DMC user id are read at call time, so each fetch uses the device's current
        // values.
        InboxRequest request = new InboxRequest(inboxName, pageSize, deviceManager.getAlias(), deviceManager.getDmcUserId());
        // The producer picks its factory by request class; an InboxRequest matches the inbox
        // producer, and any other class would throw IllegalArgumentException here.
        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(request).createNetworkRequest(request);
        try {
            networkManager.sendRequest(networkRequest, new EventListener<NetworkResponse>() {
                @Override
                public void onEvent(String key, NetworkResponse response) {
                    try {
                        // A JSONException from parsing stops here, before sendMessages, so a
                        // malformed answer produces no broadcast at all.
                        sendMessages(parseMessages(response.getBody()));
                    } catch (JSONException e) {
                        devLog.e(e, "Cannot read inbox answer");
                    }
                }

                @Override
                public void onException(String key, Exception exception) {
                    devLog.e(exception, "Inbox request failed");
                }
            }, sslSocketFactory);
        } catch (NoNetworkException e) {
            // With no network the fetch ends here with a debug line, and nothing is broadcast from
            // this path.
            log.d("Inbox", "Cannot fetch inbox messages, no network");
        }
    }

    private ArrayList<APXInboxMessage> parseMessages(String body) throws JSONException {
        ArrayList<APXInboxMessage> messages = new ArrayList<>();
        // A body that is not JSON or has no payload object throws JSONException. A payload without
        // a messages array gives an empty list, which is still broadcast: {"payload":{}} leads to
        // a broadcast with zero messages.
        JSONArray items = new JSONObject(body).getJSONObject("payload").optJSONArray("messages");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Missing string fields become null and a missing sentDate becomes 0. For
                // {"id":"a","sentDate":5} the message has id a, sentDate 5, and subject, summary,
                // html and status null.
                messages.add(new APXInboxMessage(
                        item.optString("id", null),
                        item.optString("subject", null),
                        item.optString("summary", null),
                        item.optString("html", null),
                        item.optLong("sentDate", 0L),
                        item.optString("status", null)));
            }
        }
        return messages;
    }

    private void sendMessages(ArrayList<APXInboxMessage> messages) {
        Intent intent = new Intent(INBOX_MESSAGES_ACTION);
        // Setting the package limits delivery to receivers in the app's own package.
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra(EXTRA_MESSAGES, messages);
        context.sendBroadcast(intent);
        devLog.d("Inbox messages sent to the app: " + messages.size());
    }
}
