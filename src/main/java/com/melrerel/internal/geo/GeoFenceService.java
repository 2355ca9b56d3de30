/*
 * Runs each enqueued job on JobIntentService's worker thread. It injects its network fields
 * through a fresh GeoComponent and then either removes the geofences or refreshes them. A refresh
 * sends a Regions command with the stored version and app id and waits on a latch for at most 30
 * seconds. It then parses the answer and saves it with the version and current time. Finally it
 * replaces the geofences with one per region. Removal and registration use the same PendingIntent
 * to GeofenceReceiver, so one removes what the other added.
 */
package com.melrerel.internal.geo;


import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.core.app.JobIntentService;

import com.melrerel.Melrerel;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.command.Regions;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerGeoComponent;
import com.melrerel.internal.di.NetworkModule;
import com.melrerel.internal.di.ServicesModule;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Geofence;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Fetches the regions from the server, stores them and registers one geofence per region, whose
 * transitions go to GeofenceReceiver. With {@link #STOP_REQUEST_FLAG} set it removes the
 * geofences instead.
 */
public class GeoFenceService extends JobIntentService {

    /**
     * JobIntentService expects the same job id for all work enqueued for this class.
     */
    public static final int JOB_ID = 1235396;

    public static final String STOP_REQUEST_FLAG = "com.melrerel.STOP_REQUEST_FLAG";

    /**
     * 30000 ms, so a refresh waits at most 30 seconds for the regions answer.
     */
    private static final long MAX_WAITING_TIME_MILLIS = 30000L;

    private static final String PAYLOAD = "payload";
    private static final String VERSION = "version";
    private static final String REGIONS = "regions";

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    SSLSocketFactory sslSocketFactory;
    NetworkManager networkManager;
    NetworkRequestFactoryProducer networkRequestProducer;
    EventBus eventBus;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeoFenceService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Fields are injected anew for each job, before either branch reads them.
        DaggerGeoComponent.builder()
                .servicesModule(new ServicesModule(this, null))
                .networkModule(new NetworkModule())
                .configurationModule(new ConfigurationModule(new Configuration(
                        Melrerel.getOptionsFromConfigurationFile((Application) getApplicationContext()))))
                .build()
                .inject(this);

        // Without the extra the flag reads false, so a plain intent refreshes the geofences.
        if (intent.getBooleanExtra(STOP_REQUEST_FLAG, false)) {
            stopGeofencing();
        } else {
            updateGeofences();
        }
    }

    private void stopGeofencing() {
        // The removal runs asynchronously and its result is not awaited, so the log line below
        // does not confirm it.
        getGeofencingClient().removeGeofences(getGeofencePendingIntent());
        // the next start fetches and registers the regions again
        SharedPreferenceUtil.getInstance(this).setRegionStatusDate(-1L);
        devLog.i("Geofences removed");
    }

    private void updateGeofences() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        // Version 0 and an empty app id are sent when nothing has been stored yet.
        RegionsData regionsData = fetchRegions(new Regions(sp.getRegionsVersion(0), sp.getAppId("")));
        // Any failed fetch returns here before anything is written, so stored regions, version,
        // date and geofences stay as they were.
        if (regionsData == null) {
            return;
        }

        // Preferences are written before geofences are registered, so the new version and date are
        // already stored when registration runs.
        storeRegions(regionsData);
        sp.setRegionsVersion(regionsData.version);
        sp.setRegionStatusDate(getNow().getTime());

        registerGeofences(regionsData.regions);
    }

    /**
     * Sends the command and waits for the answer. Returns null when there is no network, the
     * request fails, the answer cannot be read or it does not come in time.
     */
    private RegionsData fetchRegions(Regions command) {
        // Either callback counts the latch down once, so the wait below ends on the first answer
        // or error. The one-element array carries the response out of the anonymous listener,
        // which can only capture effectively final locals. The latch makes that write visible to
        // this thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final NetworkResponse[] answer = new NetworkResponse[1];

        NetworkRequest request = networkRequestProducer.getNetworkRequestFactory(command).createNetworkRequest(command);
        try {
            networkManager.sendRequest(request, new EventListener<NetworkResponse>() {
                @Override
                public void onEvent(String key, NetworkResponse response) {
                    answer[0] = response;
                    latch.countDown();
                }

                @Override
                public void onException(String key, Exception exception) {
                    devLog.e(exception, "Regions request failed");
                    // answer[0] stays null here, so the check after the wait returns null.
                    latch.countDown();
                }
            }, sslSocketFactory);
        } catch (NoNetworkException e) {
            log.d("Cannot fetch regions, no network");
            return null;
        }

        try {
            // await returns false when 30 seconds pass without a callback; an answer arriving
            // later is written to the array but never read.
            if (!latch.await(MAX_WAITING_TIME_MILLIS, TimeUnit.MILLISECONDS)) {
                devLog.i("Regions request timed out");
                return null;
            }
        } catch (InterruptedException e) {
            devLog.e(e);
            return null;
        }

        if (answer[0] == null) {
            return null;
        }

        try {
            return parseRegions(answer[0].getBody());
        } catch (JSONException e) {
            devLog.e(e, "Cannot read regions");
            return null;
        }
    }

    private RegionsData parseRegions(String body) throws JSONException {
        // The body must be an object holding a "payload" object, or JSONException makes the fetch
        // return null. A missing version becomes 0. A missing "regions" gives an empty list, which
        // later removes all geofences and registers none.
        JSONObject payload = new JSONObject(body).getJSONObject(PAYLOAD);
        RegionsData regionsData = new RegionsData(payload.optInt(VERSION, 0));
        JSONArray regions = payload.optJSONArray(REGIONS);
        if (regions != null) {
            for (int i = 0; i < regions.length(); i++) {
                // id, lat, lon and radius are required, so one region without them throws and the
                // whole answer is dropped. The name may be null, and both durations default to 0.
                JSONObject region = regions.getJSONObject(i);
                regionsData.regions.add(new Region(
                        region.getLong(Region.ID),
                        region.getDouble(Region.LAT),
                        region.getDouble(Region.LON),
                        region.getLong(Region.RADIUS),
                        region.optString(Region.NAME, null),
                        region.optLong(Region.DURATION_FROM, 0L),
                        region.optLong(Region.DURATION_TO, 0L)));
            }
        }
        return regionsData;
    }

    /**
     * Written where DeviceManager keeps the regions, in the same format.
     */
    private void storeRegions(RegionsData regionsData) {
        SharedPreferences prefs = getSharedPreferences(DeviceManager.PREFS_NAME, Context.MODE_PRIVATE);
        // A synchronous write on this worker thread that replaces the earlier regions JSON.
        prefs.edit().putString(DeviceManager.REGION_DATA_KEY, new Gson().toJson(regionsData)).commit();
    }

    /**
     * Replaces the registered geofences with one per region.
     */
    private void registerGeofences(List<Region> regions) {
        GeofencingClient client = getGeofencingClient();
        PendingIntent pendingIntent = getGeofencePendingIntent();
        // Clearing first drops the fences of regions no longer in the list.
        client.removeGeofences(pendingIntent);

        List<Geofence> geofences = new ArrayList<>();
        for (Region region : regions) {
            geofences.add(region.toGeofence());
        }
        // Nothing is added for an empty list, which leaves no geofences registered.
        if (!geofences.isEmpty()) {
            client.addGeofences(geofences, pendingIntent);
        }
        devLog.i("Geofences registered: " + geofences.size());
    }

    private GeofencingClient getGeofencingClient() {
        return LocationServices.getGeofencingClient(this);
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceReceiver.class);
        // The same explicit intent and request code 0 give the same PendingIntent each time, which
        // lets removeGeofences match the fences added earlier. FLAG_UPDATE_CURRENT reuses an
        // existing one and updates its extras.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Date getNow() {
        return Calendar.getInstance().getTime();
    }
}
