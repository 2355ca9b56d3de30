/*
 * Drives the SDK against a local server that is started before and stopped after each test, then
 * checks what the server recorded. The first test sends two events and waits for the debug log of
 * the second. It then re-engages from stored settings and sends a third, expecting exactly three
 * events in order. The second test logs out with push turned on. It expects the same device key to
 * register a second time, with push enabled and a new service adapter.
 */
package com.melrerel;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.hostBindsService;
import static com.melrerel.SdkTestSupport.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrerel.analytics.Event;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.server.MelrerelServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Custom events (the offline case is in DeviceTest) and logout. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private MelrerelServer server;
    private Application app;

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsReachServerInOrderAndLeaveTheQueue() {
        MelrerelOptions options = options();
        // DEBUG level is needed, because the "Event sent" line awaited below is a debug log.
        options.logLevel = MelrerelOptions.LogLevel.DEBUG;
        Melrerel melrerel = SdkTestSupport.engage(options);
        String key = melrerel.getDeviceInfo().id;
        melrerel.reportEvent(new Event("first"));
        melrerel.reportEvent(new Event("second"));
        await(() -> EngageTest.logged("MelrerelDev", "Event sent Event{name='second'}"));
        assertEquals(Arrays.asList("first", "second"), eventNames());
        // Each event carries the device id as its key.
        assertEquals(key, server.events().get(0).optString("key"));

        // a restart sends what is still queued; nothing is, so the next event arrives alone
        hostBindsService(app);
        // Engage without options reads the stored settings. hostBindsService comes first because,
        // without the host bind, the service never connects and the instance never becomes ready.
        Melrerel.engage(app);
        await(() -> Melrerel.instance().isReady());
        Melrerel.instance().reportEvent(new Event("third"));
        await(() -> server.events().size() >= 3);
        // The full list must match, which shows the first two events were not sent again after the
        // restart.
        assertEquals(Arrays.asList("first", "second", "third"), eventNames());
    }

    @Test
    public void logOutRegistersAgainAndSetsPush() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        await(melrerel::isDeviceRegistered);
        String key = melrerel.getDeviceInfo().id;
        MelrerelServiceAdapter before = MelrerelServiceAdapter.getInstance();
        // Push starts disabled after an engage with these options.
        assertFalse(melrerel.isPushEnabled());

        melrerel.logOut(app, true);
        // logOut replaces the adapter singleton, so the old instance must not be returned.
        assertNotSame(before, MelrerelServiceAdapter.getInstance());
        // After logout the test goes through Melrerel.instance() rather than the old reference,
        // and waits for push to be on both locally and at the server.
        await(() -> Melrerel.instance().isReady() && Melrerel.instance().isPushEnabled()
                && server.device(key).isPushEnabled());
        assertTrue(Melrerel.instance().isDeviceRegistered());
        // There are two Registration actions on one key, one from engage and one after logout. The
        // single key in the device list shows that logout kept the device id.
        assertEquals(2, Collections.frequency(server.device(key).getActions(), "Registration"));
        assertEquals(Arrays.asList(key), server.deviceKeys());
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) {
            // The server wraps each SDK event under "event", and the name is read from there.
            names.add(event.optJSONObject("event").optString("name"));
        }
        return names;
    }
}
