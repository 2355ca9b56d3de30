/*
 * Checks how the SDK engages: with explicit options, from settings stored by an earlier engage,
 * and with nothing stored. It also checks what calls answer before the service is ready. A local
 * server runs around each test. Each engage that must reach readiness is preceded by
 * hostBindsService, and the test that skips it keeps the SDK unready on purpose. A plugin class
 * named in the options is created by the SDK and records the services handed to it. logged() is
 * used by other tests as well, matching log messages by prefix.
 */
package com.melrerel;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.hostBindsService;
import static com.melrerel.SdkTestSupport.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.fendevia.appv2.MainActivity;
import com.melrerel.analytics.Event;
import com.melrerel.internal.di.ServicesComponent;
import com.melrerel.internal.service.MelrerelPlugin;
import com.melrerel.server.MelrerelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Engage, engage from stored settings, and the answers before readiness. */
@RunWith(RobolectricTestRunner.class)
public class EngageTest {
    private MelrerelServer server;
    private Application app;
    /** Held strongly here: the SDK keeps init listeners only weakly. */
    private Melrerel.OnInitCompletedListener listener;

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
    public void engageNotifiesInitListenerAndTracksActivity() {
        hostBindsService(app);
        MelrerelOptions options = options();
        options.plugins = Collections.singletonList(RecordingPlugin.class);
        // Resets the static first, so a value left by an earlier test cannot pass the check below.
        RecordingPlugin.component = null;
        Melrerel.engage(app, options);
        AtomicReference<Boolean> status = new AtomicReference<>();
        // status stays null until the callback runs, which is the condition awaited below.
        listener = (ok, e) -> status.set(ok);
        Melrerel.instance().addInitListener(listener);
        await(() -> status.get() != null);

        assertTrue(status.get());
        assertTrue(Melrerel.instance().isReady());
        assertNotNull(RecordingPlugin.component);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the activity through to resumed, and the SDK must report that same activity
        // as the last one.
        assertSame(activity, Melrerel.instance().getLastActivity());
    }

    @Test
    public void engageFromStoredSettingsReengagesTheSameDevice() {
        Melrerel first = SdkTestSupport.engage(options());
        await(first::isDeviceRegistered);
        String deviceId = first.getDeviceInfo().id;

        hostBindsService(app);
        // With no options, engage uses the events address, app id and device id stored by the
        // first engage.
        Melrerel.engage(app);
        await(() -> Melrerel.instance().isReady());
        assertEquals(deviceId, Melrerel.instance().getDeviceInfo().id);
        // the stored events address and app id are used again
        Melrerel.instance().reportEvent(new Event("after-restart"));
        await(() -> server.events().size() == 1);
        assertEquals("app-1", server.events().get(0).optString("appId"));
        assertEquals(deviceId, server.events().get(0).optString("key"));
        // A single device key shows the re-engage reused the stored id rather than registering a
        // new device.
        assertEquals(1, server.deviceKeys().size());
    }

    @Test
    public void engageWithNothingStoredLogsAndDoesNotEngage() {
        // With nothing stored, engage only logs, and instance() then throws IllegalStateException.
        Melrerel.engage(app);
        assertTrue(logged("Melrerel", "Configuration file not found"));
        try {
            Melrerel.instance();
            fail("engaged without settings");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void beforeReadinessTheAdapterAnswersNotInitialized() {
        // no host bind: the service never connects
        Melrerel.engage(app, options());
        Melrerel melrerel = Melrerel.instance();
        await(() -> true);

        assertFalse(melrerel.isReady());
        assertFalse(melrerel.isDeviceRegistered());
        assertEquals(RequestStatus.NOT_INITIALIZED, melrerel.setAlias("a"));
        assertEquals(RequestStatus.NOT_INITIALIZED, melrerel.addTag("t"));
        assertEquals(RequestStatus.NOT_INITIALIZED, melrerel.setAttribute("k", "v"));
        assertTrue(melrerel.getTags().isEmpty());
        // NA is a shared constant, so the check is for identity.
        assertSame(DeviceInfo.NA, melrerel.getDeviceInfo());
        // a null key is refused before the readiness check
        assertEquals(RequestStatus.INVALID_VALUE, melrerel.setAttribute(null, "v"));
    }

    /** A plugin named in the options; the SDK makes it and hands it the services. */
    public static class RecordingPlugin extends MelrerelPlugin {
        /**
         * volatile so that a write from whichever thread runs init is seen by the test thread.
         */
        static volatile ServicesComponent component;

        @Override
        public void init(ServicesComponent servicesComponent) {
            component = servicesComponent;
        }
    }

    /**
     * Prefix match, so messages followed by extra detail still count.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }
}
