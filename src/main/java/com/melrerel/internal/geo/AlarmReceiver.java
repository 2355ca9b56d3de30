/*
 * Handles the alarm broadcast that carries a region crossing. It first fills its three network
 * fields through a fresh GeofenceComponent, then unpacks a RegionStatus from the intent and sends
 * it with the request the producer builds for that status. A missing bundle or parcel ends the
 * call after a log line. The answer and any request error are only logged. When no network is
 * available, the region's entry in SharedPreferenceUtil's status map is rewritten instead.
 */
package com.melrerel.internal.geo;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerel.Melrerel;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.command.RegionStatus;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerGeofenceComponent;
import com.melrerel.internal.di.NetworkModule;
import com.melrerel.internal.di.ReceiverModule;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends the region status that GeofenceReceiver handed over through an alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private final Logger devLog = LoggerFactory.getDevLogger();
    /**
     * Package-private so AlarmReceiver_MembersInjector can assign them; they stay null until the
     * injection at the top of onReceive runs.
     */
    NetworkManager networkManager;
    NetworkRequestFactoryProducer networkRequestProducer;
    SSLSocketFactory sslSocketFactory;

    @Override
    public void onReceive(Context context, Intent intent) {
        devLog.d("Alarm onReceive");

        // Injection has to come first, since every network step below reads these fields. The
        // configuration is read from the app's configuration file through the application context.
        DaggerGeofenceComponent.builder()
                .receiverModule(new ReceiverModule(context, null))
                .networkModule(new NetworkModule())
                .configurationModule(new ConfigurationModule(new Configuration(
                        Melrerel.getOptionsFromConfigurationFile((Application) context.getApplicationContext()))))
                .build()
                .inject(this);

        Bundle bundle = intent.getBundleExtra("RegionStatusBundle");
        if (bundle == null) {
            devLog.i("No region status to send");
            return;
        }
        // The parcel is read through RegionStatus's own class loader, so unparcelling can find
        // that class.
        bundle.setClassLoader(RegionStatus.class.getClassLoader());
        RegionStatus status = bundle.getParcelable("RegionStatus");
        if (status == null) {
            devLog.i("No region status to send");
            return;
        }

        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(status).createNetworkRequest(status);
        try {
            // Neither callback changes stored state; both only log, so a failed send that does
            // reach the network leaves the region map as it is.
            networkManager.sendRequest(networkRequest, new EventListener<NetworkResponse>() {
                @Override
                public void onEvent(String key, NetworkResponse response) {
                    devLog.i("Geofence id sent to server: id = " + status.getRegionId());
                }

                @Override
                public void onException(String key, Exception exception) {
                    devLog.e(exception, "Region crossing not sent");
                }
            }, sslSocketFactory);
        } catch (NoNetworkException e) {
            devLog.e(e);
            // Not sent: the region goes back to its state before this crossing, so that the next
            // transition reports it.
            SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(context);
            Map<String, Boolean> regionsReporting = sp.getRegionStatusMap();
            // The flag is true for any nonzero event type and false for zero. For region id 42
            // with event type 0 the map gets "42" → false, replacing any earlier entry for that
            // id.
            regionsReporting.put(String.valueOf(status.getRegionId()), status.getEventType() != 0);
            sp.setRegionStatus(regionsReporting);
        }
    }
}
