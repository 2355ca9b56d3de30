/*
 * Shared setup for the SDK tests. Each test class first calls startServer, which clears SDK
 * singletons by reflection and starts the local server, then engage, which wires MelrerelService
 * as a bound service and waits until the SDK reports ready. await is the one waiting tool: it
 * drives Robolectric's main looper in a loop, so callbacks posted there run on the test thread
 * while background work gets real time to finish.
 */
package com.melrerel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.service.MelrerelService;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.sdk.BuildConfig;
import com.melrerel.server.MelrerelServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Does the host's part for the SDK's tests: binds MelrerelService as Android would, starts the
 * server replacement, and clears the SDK's process-wide state between tests.
 */
public final class SdkTestSupport {
    /**
     * Both the options' cepURL and the server started here use this value, so the SDK's requests
     * reach the local server.
     */
    public static final String SERVER_URL = BuildConfig.MELREREL_SERVER_URL;

    private SdkTestSupport() {
    }

    /**
     * Builds new options on every call, so a test may change fields such as the log level before
     * engage without affecting other tests.
     */
    public static MelrerelOptions options() {
        MelrerelOptions options = new MelrerelOptions();
        options.sdkKey = "test-sdk-key";
        options.googleProjectId = "123456789";
        options.cepURL = SERVER_URL;
        options.appID = "app-1";
        options.tenantID = "tenant-1";
        return options;
    }

    /** A fresh server and fresh SDK state; call from @Before. */
    public static MelrerelServer startServer() {
        // Statics are cleared before the server starts, so the preferences instance, device id and
        // service adapter cached by an earlier test are built fresh for this one.
        resetStatics();
        return MelrerelServer.start(SERVER_URL);
    }

    /** What Android does for a bound service in the same process. */
    public static MelrerelService hostBindsService(Application app) {
        MelrerelService service = Robolectric.buildService(MelrerelService.class).create().get();
        Intent intent = new Intent(app, MelrerelService.class);
        // Registers the created service's binder for this intent, so a later bindService for
        // MelrerelService connects to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MelrerelService.class), service.onBind(intent));
        return service;
    }

    /** Engages the SDK with the given options and waits until it is ready. */
    public static Melrerel engage(MelrerelOptions options) {
        Application app = RuntimeEnvironment.getApplication();
        hostBindsService(app);
        Melrerel.engage(app, options);
        // engage can return before setup finishes; polling isReady through await lets the pending
        // main-looper work run until the SDK reports ready.
        await(() -> Melrerel.instance().isReady());
        return Melrerel.instance();
    }

    /** What the system reports of the network. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only the active network info changes: offline is reported as a disconnected Wi-Fi
        // network, not as no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    public static void await(Callable<Boolean> condition) {
        // The deadline is 20000 ms. Each round idles the looper, checks the condition and sleeps
        // 20 ms, so there are at most 1000 rounds, fewer when the checks themselves take time.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as false, so the loop keeps waiting.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test with that
            // exception as the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    private static void resetStatics() {
        setStatic(SharedPreferenceUtil.class, "instance", null);
        setStatic(DeviceIdProducer.class, "DEVICE_ID", null);
        setStatic(MelrerelServiceAdapter.class, "INSTANCE", null);
        try {
            Field instance = Melrerel.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Field adapter = Melrerel.class.getDeclaredField("melrerelServiceAdapter");
            adapter.setAccessible(true);
            // The object held in INSTANCE is kept; only its service adapter field is cleared, to
            // match the adapter singleton nulled above.
            adapter.set(instance.get(null), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The field must be static and declared on the given class itself, because getDeclaredField
     * does not search superclasses; a wrong name fails the test.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
