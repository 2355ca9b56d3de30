/*
 * Follows the SDK's geofencing from start to server report. startGeoFencing enqueues a
 * GeoFenceService job, and runGeoJob runs that job so regions fetched from the local server get
 * registered with the GeofencingClient. transition then sends the client's pending intent with a
 * built GeofencingEvent, the alarms that this leads to are fired by fireAlarms, and the server
 * records region crossings that awaitCrossing reads back. Enter state and event keys live in
 * shared preferences written in the background, so awaitEntered must pass before a later
 * transition relies on them.
 */
package com.melrerel.internal.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.melrerel.Melrerel;
import com.melrerel.SdkTestSupport;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.server.MelrerelServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeofencingTest {
    /**
     * The same values as the location library's enter and exit transition constants; a fence that
     * reports both has type 3.
     */
    private static final int ENTER = 1;
    private static final int EXIT = 2;

    private MelrerelServer server;
    private Application app;
    private GeofencingClient client;
    private Melrerel melrerel;

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        // Seeded with id, latitude, longitude, radius and name; the ids come back as the geofence
        // request ids "11" and "12".
        server.seedRegion(11, 52.52, 13.40, 150, "Mitte");
        server.seedRegion(12, 48.13, 11.58, 200, "Altstadt");
        app = RuntimeEnvironment.getApplication();
        client = LocationServices.getGeofencingClient(app);
        // Starts with no registered geofences, whatever earlier tests registered in this process.
        client.removeGeofences(null);
        forgetJobSchedulerOfEarlierTests();
        melrerel = SdkTestSupport.engage(SdkTestSupport.options());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startFetchesAndRegistersRegionsStopRemovesThem() {
        setFineLocation(false);
        // Without fine location permission, start returns false, enqueues no job and registers no
        // geofence.
        assertFalse(melrerel.startGeoFencing());
        assertNull(jobs().getPendingJob(GeoFenceService.JOB_ID));
        assertTrue(client.getRegisteredGeofences().isEmpty());

        startWithPermission();
        assertEquals(Arrays.asList("11", "12"), registeredIds());
        // The server logs the action name for each device request, which shows the regions were
        // fetched for this device.
        assertTrue(server.device(deviceKey()).getActions().contains("GetRegions"));
        Geofence mitte = fence("11");
        // 3 is the enter bit 1 plus the exit bit 2.
        assertEquals(3, mitte.getTransitionTypes());
        assertEquals(52.52, mitte.getLatitude(), 1e-9);
        assertEquals(13.40, mitte.getLongitude(), 1e-9);
        assertEquals(150f, mitte.getRadius(), 0f);

        // Stop also runs through the job, now with the stop flag set, and the geofences disappear
        // only once that job has run.
        assertTrue(melrerel.stopGeoFencing());
        assertNotNull(jobs().getPendingJob(GeoFenceService.JOB_ID));
        runGeoJob(true);
        assertTrue(client.getRegisteredGeofences().isEmpty());
    }

    @Test
    public void transitionsReachServerAsRegionCrossings() {
        startWithPermission();

        Location here = location(52.52, 13.40);
        transition(ENTER, fence("11"), here);
        // One enter leads to exactly one alarm, and firing it sends the crossing.
        assertEquals(1, fireAlarms());
        JSONObject enter = awaitCrossing(0);
        assertEquals("11", enter.optString("region_id"));
        // The server expects event_type "0" for an enter and "1" for an exit.
        assertEquals("0", enter.optString("event_type"));
        assertEquals(52.52, enter.optDouble("latitude"), 1e-9);
        assertEquals(13.40, enter.optDouble("longitude"), 1e-9);
        assertFalse(enter.optString("event_key").isEmpty());

        // The stored entered state must be written before the repeat, or the second enter could be
        // read as a new one; a repeat enter for an entered region fires no alarm.
        awaitEntered("11");
        transition(ENTER, fence("11"), here);
        assertEquals(0, fireAlarms());

        transition(EXIT, fence("11"), location(52.53, 13.41));
        assertEquals(1, fireAlarms());
        JSONObject exit = awaitCrossing(1);
        assertEquals("1", exit.optString("event_type"));
        // An exit reuses the event key generated on the matching enter, which pairs the two
        // crossings on the server.
        assertEquals(enter.optString("event_key"), exit.optString("event_key"));

        GeoFenceTransitionsIntentService service =
                Robolectric.buildService(GeoFenceTransitionsIntentService.class).create().get();
        // Handing the event straight to the service reports the crossing without any alarm, as the
        // third crossing.
        service.onHandleIntent(GeofencingEvent.toIntent(new Intent(), ENTER,
                Collections.singletonList(fence("12")), location(48.13, 11.58)));
        JSONObject direct = awaitCrossing(2);
        assertEquals("12", direct.optString("region_id"));
        assertEquals("0", direct.optString("event_type"));
        assertEquals(48.13, direct.optDouble("latitude"), 1e-9);
    }

    @Test
    public void freshRegionsAreNotFetchedAgainAndStopSilencesTransitions() {
        startWithPermission();
        // Clears the job left by the first start, so the null check below shows the second start
        // enqueued nothing because the regions were fetched moments ago.
        jobs().cancelAll();
        assertTrue(melrerel.startGeoFencing());
        assertNull(jobs().getPendingJob(GeoFenceService.JOB_ID));

        // Taken before stop, because stop removes the fence from the client and fence() would then
        // throw.
        Geofence fence = fence("11");
        melrerel.stopGeoFencing();
        runGeoJob(true);
        transition(ENTER, fence, location(52.52, 13.40));
        // After a stop the SDK ignores the transition, so no alarm is scheduled.
        assertEquals(0, fireAlarms());

        // a restart right after a stop fetches and registers again
        jobs().cancelAll();
        assertTrue(melrerel.startGeoFencing());
        // Even though regions were fetched recently, the restart enqueues a job, and running it
        // registers both regions again.
        assertNotNull(jobs().getPendingJob(GeoFenceService.JOB_ID));
        runGeoJob(false);
        assertEquals(Arrays.asList("11", "12"), registeredIds());

        // an exit with no enter before it is not reported
        transition(EXIT, fence("12"), location(48.13, 11.58));
        assertEquals(0, fireAlarms());
    }

    @Test
    public void crossingMadeOfflineIsReportedWithTheNextTransition() {
        startWithPermission();
        GeoFenceTransitionsIntentService service =
                Robolectric.buildService(GeoFenceTransitionsIntentService.class).create().get();
        Intent enterAltstadt = GeofencingEvent.toIntent(new Intent(), ENTER,
                Collections.singletonList(fence("12")), location(48.13, 11.58));

        // While offline neither enter reaches the server: the crossing counts checked later are
        // exact, so nothing recorded here can have been kept.
        SdkTestSupport.setOnline(false);
        service.onHandleIntent(enterAltstadt);
        transition(ENTER, fence("11"), location(52.52, 13.40));
        awaitEntered("11");
        // Region 11 is still stored as entered and its alarm fires, though its crossing cannot be
        // sent.
        assertEquals(1, fireAlarms());
        SdkTestSupport.setOnline(true);

        service.onHandleIntent(enterAltstadt);
        // Back online, handling the region 12 enter again makes it the first crossing the server
        // records.
        assertEquals("12", awaitCrossing(0).optString("region_id"));
        transition(ENTER, fence("11"), location(52.52, 13.40));
        // A repeat enter for 11 would normally fire nothing, but here it fires one alarm and
        // reports 11, the crossing held back while offline.
        assertEquals(1, fireAlarms());
        assertEquals("11", awaitCrossing(1).optString("region_id"));
    }

    @Test
    public void regionWindowSetsTheGeofenceExpiry() {
        Geofence windowed = new Region(13, 50.0, 8.0, 100, "Window", 1000L, 61000L).toGeofence();
        // For a window from 1000 to 61000 the test expects the expiry 60000 ms after the current
        // elapsed realtime; an end of 0 gives -1, the library's value for a fence that never
        // expires.
        assertEquals(60000L, windowed.getExpirationTime() - SystemClock.elapsedRealtime());
        assertEquals(-1L, new Region(14, 50.0, 8.0, 100, "Open", 1000L, 0L).toGeofence().getExpirationTime());
    }

    /**
     * Grants permission, expects a job to be enqueued, then runs it so both regions are fetched
     * and registered.
     */
    private void startWithPermission() {
        setFineLocation(true);
        assertTrue(melrerel.startGeoFencing());
        assertNotNull(jobs().getPendingJob(GeoFenceService.JOB_ID));
        runGeoJob(false);
    }

    /**
     * GeoManager asks the PackageManager, whose shadow grants the app every permission it
     * requests; a denied permission is one the app does not request.
     */
    private void setFineLocation(boolean granted) {
        // The permission list and its flags array must keep the same length. Arrays.copyOf trims
        // the flags or pads them with 0 to match: when the permission is re-added, the new entry
        // gets flag 0.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        List<String> requested = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        // remove leaves the list unchanged when the permission is absent, so granting twice never
        // adds it twice.
        requested.remove(Manifest.permission.ACCESS_FINE_LOCATION);
        if (granted) {
            requested.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        info.requestedPermissions = requested.toArray(new String[0]);
        info.requestedPermissionsFlags = Arrays.copyOf(info.requestedPermissionsFlags, requested.size());
    }

    /** JobIntentService caches the JobScheduler of the first context per process. */
    private static void forgetJobSchedulerOfEarlierTests() {
        try {
            // Clears the static map in which JobIntentService caches its enqueuers, so jobs go to
            // this test's JobScheduler.
            Field cache = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The host's part: JobScheduler runs the enqueued work. */
    private void runGeoJob(boolean stop) {
        GeoFenceService service = Robolectric.buildService(GeoFenceService.class).create().get();
        // The STOP_REQUEST_FLAG extra makes the job choose between removing geofences and fetching
        // and registering regions.
        service.onHandleWork(new Intent(app, GeoFenceService.class).putExtra(GeoFenceService.STOP_REQUEST_FLAG, stop));
    }

    /** What the location service does on a transition: sends the registered intent with the event. */
    private void transition(int transition, Geofence fence, Location where) {
        try {
            // The event intent is the fill-in for the pending intent the SDK registered with the
            // client, so the event's extras reach the SDK's handler.
            client.getPendingIntent().send(app, 0,
                    GeofencingEvent.toIntent(new Intent(), transition, Collections.singletonList(fence), where));
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // The receiver runs on the main looper, so idling it lets the transition be handled before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: fires the scheduled alarms; returns how many fired. */
    private int fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        ShadowAlarmManager.ScheduledAlarm alarm;
        // Keeps firing until no alarm is left, including alarms that fired alarms schedule, and
        // counts each one.
        while ((alarm = alarms.peekNextScheduledAlarm()) != null) {
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            fired++;
        }
        return fired;
    }

    private JSONObject awaitCrossing(final int index) {
        // Waits until there are more than index crossings, then requires exactly index + 1, so an
        // unexpected extra crossing fails the test.
        SdkTestSupport.await(() -> server.device(deviceKey()).getCrossings().size() > index);
        List<JSONObject> crossings = server.device(deviceKey()).getCrossings();
        assertEquals(index + 1, crossings.size());
        return crossings.get(index);
    }

    /** The receiver stores the region's state and event key on background threads; the next transition reads them. */
    private void awaitEntered(final String regionId) {
        final SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(app);
        // Both parts must be stored: the region marked TRUE and an event key for it.
        SdkTestSupport.await(() -> Boolean.TRUE.equals(sp.getRegionStatusMap().get(regionId))
                && sp.getRegionStatusMapID().get(regionId) != null);
    }

    private Geofence fence(String id) {
        for (Geofence fence : client.getRegisteredGeofences()) {
            if (fence.getRequestId().equals(id)) {
                return fence;
            }
        }
        // Fails the test when no geofence with that request id is registered.
        throw new AssertionError("no geofence " + id);
    }

    private List<String> registeredIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence fence : client.getRegisteredGeofences()) {
            ids.add(fence.getRequestId());
        }
        // Sorted so comparisons do not depend on the order the client returns fences in.
        Collections.sort(ids);
        return ids;
    }

    private JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private String deviceKey() {
        return DeviceIdProducer.getId(app);
    }

    private static Location location(double lat, double lng) {
        // Only latitude and longitude are set; the provider name is required by the constructor.
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
