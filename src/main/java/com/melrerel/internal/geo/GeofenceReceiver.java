/*
 * Receives geofence broadcasts and turns each changed enter or exit state into a RegionStatus that
 * is handed to AlarmReceiver through an exact alarm about one second later, rather than being sent
 * from here. onReceive injects the network members, checks the event and runs handleTransition
 * only while the geofence-started flag is set. handleTransition filters fences against the last
 * state saved in shared preferences in the same way as the intent service does, keeps the
 * per-region event key, schedules the alarm and records the new state. loadRegionsReportingMap and
 * saveRegionsReportingMap bracket the map update with a latch.
 */
package com.melrerel.internal.geo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.melrerel.MelrerelOptions;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.command.RegionStatus;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerGeofenceComponent;
import com.melrerel.internal.di.NetworkModule;
import com.melrerel.internal.di.ReceiverModule;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;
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

public class GeofenceReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceReceiver";

    /**
     * Maximum wait, in milliseconds, for an earlier load to be released by its save.
     */
    private static final long MAX_WAITING_TIME_MILLIS = 3000L;


    private final Logger devLog = LoggerFactory.getDevLogger();
    NetworkManager networkManager;
    NetworkRequestFactoryProducer networkRequestProducer;
    SSLSocketFactory sslSocketFactory;

    /**
     * Options come from preferences with empty-string defaults, the same values the intent service
     * reads.
     */
    private Configuration getConfiguration(Context context)
    {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(context.getApplicationContext());

        MelrerelOptions options = new MelrerelOptions();
        options.sdkKey = sp.getSDKKey("");
        options.googleProjectId = sp.getGoogleProjectId("");
        options.server = MelrerelOptions.Server.get(SharedPreferenceUtil.getInstance(context).getServer());
        return new Configuration(options);
    }



    private void handleTransition(GeofencingEvent event, final Context context) {
        int transition = event.getGeofenceTransition();
        Location location = event.getTriggeringLocation();

        devLog.i("handling transition (" + transition + "), location: " + location);

        // Only the Play services enter (1) and exit (2) codes pass; dwell (4) is logged and
        // ignored.
        if (transition != 1
                && transition != 2) {
            devLog.i("unsupported transition");
            return;
        }
        List<Geofence> fencesList = event.getTriggeringGeofences();

        if (fencesList != null
                && fencesList.size() != 0) {

            boolean eventType = (transition == 1);

            Calendar.getInstance().getTimeInMillis();

            // Last reported enter/exit state per region id.
            Map<String, Boolean> regionsReporting = loadRegionsReportingMap(context);

            for (Geofence fence : fencesList) {

                String eventSr = eventType ? "Enter" : "Exit";

                devLog.i("Geofence triggered: id = "
                        +fence.getRequestId()
                        +"; transition "+eventSr);

                try
                {
                    String id = fence.getRequestId();
                    Boolean prevVal = regionsReporting.get(fence.getRequestId());

                    // No recorded state means outside. For a region never entered, a first exit
                    // equals prevState false and is not reported, while a first enter is reported.
                    boolean prevState = prevVal ==null?false:prevVal;
                    // A request id that isn't a decimal long throws here; the catch logs it and
                    // the map keeps that region's old state.
                    final long regionID = Long.parseLong(id);

                    if (eventType != prevState) {

                        // 0 marks enter and 1 marks exit in the status passed on.
                        int type = eventType ? 0 : 1;


                        long currentTimeMillis2 = Calendar.getInstance().getTimeInMillis();
                        String currentTimeZone = TimeZone.getDefault().getID();

                        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(context.getApplicationContext());

                        String melrerelID = sp.getAppId("");
                        int regionsVersion = sp.getRegionsVersion(0);



                        // On enter, the stored key is reused, or else the current millis becomes a
                        // new key that is saved in the background; on exit, the stored key goes
                        // out and the saved value is reset to empty. Example: an enter at 5000
                        // with nothing stored sends and saves "5000", and the matching exit also
                        // sends "5000" and clears it.
                        String regionStatusEventKey = (String) SharedPreferenceUtil.getInstance(context.getApplicationContext()).getRegionStatusMapID().get(String.valueOf(regionID));
                        String eventKey = regionStatusEventKey;

                        if (eventType)
                        {
                            if (TextUtils.isEmpty(regionStatusEventKey))
                            {
                                eventKey = String.valueOf(currentTimeMillis2);
                                final String finalEventKey = eventKey;
                                final long finalRegionId = regionID;
                                // The write runs on a thread that is not joined, so the alarm is
                                // scheduled without waiting for it.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferenceUtil.getInstance(context.getApplicationContext()).putRegionStatusID(String.valueOf(finalRegionId), finalEventKey);
                                    }
                                });
                                t.start();
                            }
                        }
                        else
                        {
                            final long finalRegionId = regionID;
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferenceUtil.getInstance(context.getApplicationContext()).putRegionStatusID(String.valueOf(finalRegionId), "");
                                }
                            });
                            t.start();
                        }

                        sp.getDMCDeviceInfoMapfromSP();
                        String alias = sp.getAlias();

                        RegionStatus status = new RegionStatus(
                                melrerelID,
                                regionsVersion,
                                regionID,
                                alias,
                                type,
                                currentTimeMillis2,
                                currentTimeZone,
                                null,
                                location.getLatitude(),
                                location.getLongitude(),
                                eventKey);

                        // The status is handed on through an alarm instead of a network call here;
                        // an exception while building it is caught below, before the state is
                        // recorded.
                        setAlarmForHandlingGeofenceTransition(context, status);


                    }
                    // Recorded whether or not a crossing was scheduled, so a repeated enter or
                    // exit stays quiet; an exception before this line leaves the old state in
                    // place.
                    regionsReporting.put(id, eventType);
                }
                catch (Exception e)
                {
                    devLog.i("error in send location crossing for id");
                }
            }

            // Saving once, after the loop, also releases the latch taken by the load.
            saveRegionsReportingMap(regionsReporting, context);

        } else {
            devLog.i("Error - empty geofences list");
        }
    }

    /**
     * Packs the status as a Parcelable in a bundle under "RegionStatusBundle" and fires
     * AlarmReceiver about 1000 ms from now on the elapsed-realtime clock, waking the device.
     */
    private void setAlarmForHandlingGeofenceTransition(Context context, RegionStatus status)
    {
        AlarmManager alarmMgr =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("RegionStatus", status);
        intent.putExtra("RegionStatusBundle", bundle);
        // A random request code makes each PendingIntent distinct, so a second crossing doesn't
        // replace an alarm still pending for the first.
        int requestCode = (int) UUID.randomUUID().getLeastSignificantBits();
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, intent, 0);


        devLog.i("AlarmRequstCode : " + requestCode);
        // If there is no AlarmManager, nothing is scheduled, yet handleTransition still records
        // the new state.
        if (alarmMgr != null) {

            // Below Android M, setExact is used; from M, setExactAndAllowWhileIdle lets the alarm
            // fire while the device is idle in Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 1000,
                        pendingIntent);
            }
            else
            {
                alarmMgr.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 1000,
                        pendingIntent);
            }
        }
    }



    // lock to avoid race conditions upon map shared access
    private CountDownLatch mMapLockedLatch;

    /**
     * Synchronized: a caller waits up to 3000 ms for a previous save to count down the current
     * latch, then installs a new one. It returns the stored map, or null if reading it throws.
     */
    synchronized Map<String, Boolean> loadRegionsReportingMap(Context context) {
        if (mMapLockedLatch != null) {
            try {
                boolean unlockedBeforeTimeout = mMapLockedLatch.await(MAX_WAITING_TIME_MILLIS, TimeUnit.MILLISECONDS);
                if (!unlockedBeforeTimeout) {
                    Log.w(TAG, "RegionsMap lock released because of timeout");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Error: ", e);
            }
        }
        // A new latch is set even after a timeout, and the paired save must run to release it.
        mMapLockedLatch = new CountDownLatch(1);

        Map<String, Boolean> result = null;
        try
        {
            result = SharedPreferenceUtil.getInstance(context.getApplicationContext()).getRegionStatusMap();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        devLog.d("Geofence onReceive");

        Configuration configuration = getConfiguration(context);
        // Built for each broadcast from freshly read settings; inject fills the three network
        // fields.
        DaggerGeofenceComponent.builder()
                .receiverModule(new ReceiverModule(context, null))
                .networkModule(new NetworkModule())
                .configurationModule(new ConfigurationModule(configuration))
                .build()
                .inject(this);

        if (intent==null) {
            devLog.i("Geofence INTERNAL_ERROR (8)");
            return;
        }

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event==null) {
            devLog.i("Empty event data");
            return;
        }
        if (event.hasError()) {
            devLog.i("Bad event data, error code:"+event.getErrorCode());
            return;
        }

        // Events that arrive after stopGeoFencing cleared the flag are dropped without touching
        // the map.
        if (SharedPreferenceUtil.getInstance(context.getApplicationContext()).getGeofenceStarted()) {
            handleTransition(event, context);
        }
    }


    /**
     * Clears the latch field and counts it down so a waiting load can go on, then writes the map
     * on a new thread that is not joined. Without a latch it logs a warning and still writes.
     */
    void saveRegionsReportingMap(final Map<String, Boolean> inputMap, final Context context) {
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
                SharedPreferenceUtil.getInstance(context.getApplicationContext()).setRegionStatus(inputMap);

            }
        });
        t.start();


    }
}
