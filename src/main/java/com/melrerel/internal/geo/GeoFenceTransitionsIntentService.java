/*
 * Handles geofence events delivered to this IntentService by sending enter or exit crossings to
 * the server. onHandleIntent builds a Dagger component from stored SDK settings to inject the
 * network members and checks the event. handleTransition then compares each triggering fence with
 * the last state recorded in shared preferences and calls sendLocationCrossing only when that
 * state changes. sendLocationCrossing keeps a per-region event key so that an enter and its
 * matching exit carry the same key, then posts a local notification and sends a RegionStatus
 * request. loadRegionsReportingMap and saveRegionsReportingMap must be called as a pair: the first
 * installs a latch and the second releases it.
 */
package com.melrerel.internal.geo;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melrerel.MelrerelOptions;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.command.RegionStatus;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerGeoComponent;
import com.melrerel.internal.di.NetworkModule;
import com.melrerel.internal.di.ServicesModule;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.sdk.R;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the blocking
 * sendRequest call below stays off the main thread.
 */
public class GeoFenceTransitionsIntentService extends IntentService {


    public static final int JOB_ID = 1235395;

    private static final String TAG = "GeoDataManager";

    /**
     * Longest wait, in milliseconds, for an earlier load to be released by its save before loading
     * anyway.
     */
    private static final long MAX_WAITING_TIME_MILLIS = 3000L;


    private final Logger devLog = LoggerFactory.getDevLogger();
    /**
     * These three fields are filled by the injector at the start of onHandleIntent and stay null
     * until then, so nothing may use them before injection.
     */
    NetworkManager networkManager;
    NetworkRequestFactoryProducer networkRequestProducer;
    SSLSocketFactory sslSocketFactory;

    public GeoFenceTransitionsIntentService() {
        super("GeoFenceTransitionsIntentService");
    }


    /**
     * Rebuilds SDK options from values saved in shared preferences, with empty-string defaults for
     * the key and project id, so the service can build its network stack from what was stored
     * earlier.
     */
    private Configuration getConfiguration()
    {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        MelrerelOptions options = new MelrerelOptions();
        options.sdkKey = sp.getSDKKey("");
        options.googleProjectId = sp.getGoogleProjectId("");
        options.server = MelrerelOptions.Server.get(SharedPreferenceUtil.getInstance(this).getServer());
        return new Configuration(options);
    }




    private void handleTransition(GeofencingEvent event) {
        int transition = event.getGeofenceTransition();
        Location location = event.getTriggeringLocation();

        devLog.i("handling transition (" + transition + "), location: " + location);

        // Only the Play services enter (1) and exit (2) codes are handled; a dwell event (4) is
        // logged and dropped.
        if (transition != 1
                && transition != 2) {
            devLog.i("unsupported transition");
            return;
        }
        List<Geofence> fencesList = event.getTriggeringGeofences();

        if (fencesList != null
                && fencesList.size() != 0) {

            boolean eventType = (transition == 1);

            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // Last reported enter/exit state per region id.
            Map<String, Boolean> regionsReporting = loadRegionsReportingMap();

            for (Geofence fence : fencesList) {

                String eventSr = eventType ? "Enter" : "Exit";

                devLog.i("Geofence triggered: id = "
                        +fence.getRequestId()
                        +"; transition "+eventSr);

                try
                {
                    String id = fence.getRequestId();
                    Boolean prevVal = regionsReporting.get(fence.getRequestId());

                    // A region with no recorded state counts as outside. Example: with the map
                    // {"42": true}, a new enter for 42 gives prevState true and nothing is sent,
                    // while an exit gives false != true and a crossing goes out; a first-ever exit
                    // for a region is likewise suppressed.
                    boolean prevState = prevVal ==null?false:prevVal;
                    // Request ids must be decimal region numbers; a non-numeric id throws
                    // NumberFormatException here, the catch below logs it, and that fence's state
                    // is left unchanged.
                    final long regionID = Long.parseLong(id);

                    if (eventType != prevState) {
                        sendLocationCrossing(regionID, eventType, String.valueOf(currentTimeMillis), location);
                    }
                    // The new state is recorded even when nothing needed sending, so a repeated enter
                    // or exit for the same region stays suppressed; a crossing that could not be sent
                    // throws and leaves the old state, so the next transition reports it.
                    regionsReporting.put(id, eventType);
                }
                catch (Exception e)
                {
                    devLog.i("error in send location crossing for id");
                }
            }

            // Saved once, after every fence is recorded; this releases the latch.
            saveRegionsReportingMap(regionsReporting);

        } else {
            devLog.i("Error - empty geofences list");
        }
    }


    private void sendLocationCrossing(long regionId, boolean eventType, String timeStampSr, Location location) throws NoNetworkException {


        // The server's type code is 0 for enter and 1 for exit, the reverse order of the
        // transition codes.
        int type = eventType ? 0 : 1;


        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        String currentTimeZone = TimeZone.getDefault().getID();

        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);

        String melrerelID = sp.getAppId("");
        int regionsVersion = sp.getRegionsVersion(0);



        // On enter, an existing stored key is reused, or else the current millis becomes the key
        // and is stored; on exit, the stored key is sent and the stored value is reset to empty.
        // Example: region 42 enters at 5000 with no key, so it sends "5000" and stores it; its
        // exit sends "5000" and clears it, so the next enter gets a fresh key.
        String regionStatusEventKey = (String) SharedPreferenceUtil.getInstance(this).getRegionStatusMapID().get(String.valueOf(regionId));
        String eventKey = regionStatusEventKey;

        if (eventType)
        {
            if (TextUtils.isEmpty(regionStatusEventKey))
            {
                eventKey = String.valueOf(currentTimeMillis);
                final String finalEventKey = eventKey;
                final long finalRegionId = regionId;
                // The preference write runs on its own thread and is not joined, so building and
                // sending the request does not wait for it.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferenceUtil.getInstance(GeoFenceTransitionsIntentService.this).putRegionStatusID(String.valueOf(finalRegionId), finalEventKey);
                    }
                });
                t.start();
            }
        }
        else
        {
            final long finalRegionId = regionId;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtil.getInstance(GeoFenceTransitionsIntentService.this).putRegionStatusID(String.valueOf(finalRegionId), "");
                }
            });
            t.start();
        }

        sp.getDMCDeviceInfoMapfromSP();
        String alias = sp.getAlias();

        RegionStatus status = new RegionStatus(
                melrerelID,
                regionsVersion,
                regionId,
                alias,
                type,
                currentTimeMillis,
                currentTimeZone,
                null,
                location.getLatitude(),
                location.getLongitude(),
                eventKey);

        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(status).createNetworkRequest(status);
        try {
            // The notification is posted before sending, so it appears even when sendRequest then
            // fails with NoNetworkException.
            sendNotification("Geofence id sent to server: id = "+status.getRegionId(), getApplicationContext());
            networkManager.sendRequest(networkRequest, null, sslSocketFactory);
            devLog.i("Geofence id sent to server: id = "+status.getRegionId());
        } catch (NoNetworkException e) {
            e.printStackTrace();
            throw e;
        }
        sslSocketFactory.getDefaultCipherSuites();
        devLog.i("socket factory is"+sslSocketFactory);
    }



    private void sendNotification(String msg, Context context) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "CHANNEL_ID")
                        .setSmallIcon(R.drawable.common_google_signin_btn_icon_dark)
                        .setContentTitle("Geofence Local Notification")
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // From Android O a notification needs a channel, so "CHANNEL_ID" is created or updated on
        // every call before notifying; older versions ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "geo_test_description";
            CharSequence name = "geo";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // The low 64 bits of a random UUID, truncated to int, give each notification its own
            // id, so new ones normally don't replace earlier ones.
            int notificationId = (int) UUID.randomUUID().getLeastSignificantBits();
            notificationManager.notify(notificationId, mBuilder.build());

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            int notificationId = (int) UUID.randomUUID().getLeastSignificantBits();
            notificationManager.notify(notificationId, mBuilder.build());

        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = (int) UUID.randomUUID().getLeastSignificantBits();
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }


    // lock to avoid race conditions upon map shared access
    private CountDownLatch mMapLockedLatch;

    /**
     * Synchronized, so only one caller at a time checks and installs the latch. A second caller
     * blocks here until the first one's save counts the latch down or 3000 ms pass. It returns
     * whatever getRegionStatusMap gives, or null if reading throws.
     */
    synchronized Map<String, Boolean> loadRegionsReportingMap() {
        if (mMapLockedLatch != null) {
            try {
                boolean unlockedBeforeTimeout=mMapLockedLatch.await(MAX_WAITING_TIME_MILLIS, TimeUnit.MILLISECONDS);
                if (!unlockedBeforeTimeout) {
                    Log.w(TAG, "RegionsMap lock released because of timeout");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Error: ", e);
            }
        }
        // Installed even after a timeout or interrupt, replacing a latch that was never released;
        // the matching saveRegionsReportingMap call must follow.
        mMapLockedLatch = new CountDownLatch(1);

        Map<String, Boolean> result = null;
        try
        {
            result = SharedPreferenceUtil.getInstance(this).getRegionStatusMap();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The component is built for each intent from freshly read settings, and inject fills
        // networkManager, networkRequestProducer and sslSocketFactory before handleTransition
        // needs them.
        Configuration configuration = getConfiguration();
        DaggerGeoComponent.builder()
                .servicesModule(new ServicesModule(this, null))
                .networkModule(new NetworkModule())
                .configurationModule(new ConfigurationModule(configuration))
                .build()
                .inject(this);

        devLog.d("GeoFenceTransitionsIntentService onHandleIntent");



        if (intent==null) {
            devLog.i("Geofence INTERNAL_ERROR (8)");
            return;
        }

        // fromIntent parses the Play services extras; a null result or an error code stops
        // processing before the region map is loaded.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event==null) {
            devLog.i("Empty event data");
            return;
        }
        if (event.hasError()) {
            devLog.i("Bad event data, error code:"+event.getErrorCode());
            return;
        }
        handleTransition(event);

    }

    /**
     * Not synchronized: it takes the current latch, clears the field and counts it down, which
     * wakes any load waiting on it, then writes the map on a new thread that is not joined. With
     * no preceding load there is no latch, so only a warning is logged, and the write still
     * happens.
     */
    void saveRegionsReportingMap(final Map<String, Boolean> inputMap) {
        CountDownLatch lockedLatch = mMapLockedLatch;
        if (lockedLatch==null) {
            Log.w(TAG, "saving regions map,but no lock!");
        } else {
            mMapLockedLatch=null;
            lockedLatch.countDown();
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferenceUtil.getInstance(GeoFenceTransitionsIntentService.this).setRegionStatus(inputMap);

            }
        });
        t.start();


    }


}
