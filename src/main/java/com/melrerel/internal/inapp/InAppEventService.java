/*
 * Sends an in-app event request built from the caller's payload plus the alias and DMC user id
 * from DeviceManager. It then reads the first entry of payload.inApps from the answer and passes
 * its HTML to InAppDisplay with the caller's context. Showing happens on that Activity's UI
 * thread, whichever thread delivers the answer. No network, a failed request, an unreadable answer
 * and an answer without an in-app are each only logged.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer.InAppEventRequest;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends an in-app event with the device's alias and DMC user id, and shows the first in-app the
 * server answers for it in the Activity that triggered it.
 */
public class InAppEventService {
    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final DeviceManager deviceManager;
    private final NetworkManager networkManager;
    private final DMCDeviceRequestFactoryProducer networkRequestProducer;
    private final SSLSocketFactory sslSocketFactory;

    public InAppEventService(Context context, DeviceManager deviceManager, EventBus eventBus,
                             NetworkManager networkManager, DMCDeviceRequestFactoryProducer networkRequestProducer,
                             SSLSocketFactory sslSocketFactory) {
        this.deviceManager = deviceManager;
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * @param activityContext the Activity that shows the answered in-app
     * @param payload         the event
     */
    public void triggerInApp(final Context activityContext, String payload) {
        // Alias and user id are read on every call, so each request carries the values current at
        // that moment.
        InAppEventRequest request = new InAppEventRequest(payload, deviceManager.getAlias(), deviceManager.getDmcUserId());
        // The DMC producer picks the factory for the request type.
        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(request).createNetworkRequest(request);
        try {
            networkManager.sendRequest(networkRequest, new EventListener<NetworkResponse>() {
                @Override
                public void onEvent(String key, NetworkResponse response) {
                    String html = getFirstInAppHtml(response.getBody());
                    if (html == null) {
                        log.d("InApp", "No InApp for the event");
                        return;
                    }
                    // If the context is not an Activity, InAppDisplay only logs and shows nothing.
                    InAppDisplay.show(activityContext, html);
                }

                @Override
                public void onException(String key, Exception exception) {
                    devLog.e(exception, "InApp request failed");
                }
            }, sslSocketFactory);
        } catch (NoNetworkException e) {
            log.d("InApp", "Cannot trigger InApp, no network");
        }
    }

    /**
     * The HTML of the first in-app of the answer, or null if there is none.
     */
    private String getFirstInAppHtml(String body) {
        try {
            JSONArray inApps = new JSONObject(body).getJSONObject("payload").optJSONArray("inApps");
            // A missing or empty "inApps" array means no in-app; with three entries only the first
            // is used.
            if (inApps == null || inApps.length() == 0) {
                return null;
            }
            // Returns null when the first entry has no "html", which the caller logs as no in-app.
            return inApps.getJSONObject(0).optString("html", null);
        } catch (JSONException e) {
            // A body without a "payload" object lands here too and counts as no in-app.
            devLog.e(e, "Cannot read InApp answer");
            return null;
        }
    }
}
