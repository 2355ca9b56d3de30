/*
 * Covers the device side of the SDK against a local server that is restarted around each test. The
 * areas are registration and the ids the server returns, alias, tags and custom attributes in both
 * directions, and device info. Also covered are the device id when the platform gives none,
 * requests held while offline or before registration, and server queries that fail. Each test
 * engages the SDK, makes calls, and waits until the server's record and the SDK's own state agree.
 * Offline is set with setOnline and ended by a connectivity broadcast. Two helpers turn query
 * callbacks into values in an AtomicReference, folding errors into the same reference so a waiting
 * test sees them too.
 */
package com.melrerel;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.hostBindsService;
import static com.melrerel.SdkTestSupport.options;
import static com.melrerel.SdkTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.melrerel.analytics.Event;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.server.MelrerelServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Registration, alias, tags, custom attributes, device and requests made offline;
 * then commands held until registration and failed server queries.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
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
    public void registrationKeepsWhatTheServerAnswers() throws Exception {
        // The key comes from DeviceIdProducer before engaging, so the server can be primed under
        // the same id the SDK will register with.
        String key = DeviceIdProducer.getId(app);
        // an alias the server already holds for this device, e.g. from an earlier install
        serverSideAlias(key, "known@example.com");

        Melrerel melrerel = SdkTestSupport.engage(options());
        await(melrerel::isDeviceRegistered);

        MelrerelServer.Device device = server.device(key);
        assertTrue(device.isRegistered());
        assertNotNull(device.getDmcUserId());
        // The dmc user id from the registration reply is kept in the adapter's device attributes
        // under "dmcUserId".
        assertEquals(device.getDmcUserId(),
                MelrerelServiceAdapter.getInstance().getDevice().getDmcAttributes().get("dmcUserId"));
        // An alias that only the server knew is adopted by the SDK through registration.
        assertEquals("known@example.com", melrerel.getAlias());
    }

    @Test
    public void registrationReplyWithoutIdsStillRegisters() throws Exception {
        // The shared server is stopped so that a bare HTTP server can take its port.
        server.stop();
        // Binds to the port taken from SERVER_URL, so the SDK reaches it with the usual options.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(SdkTestSupport.SERVER_URL).getPort()), 0);
        bare.createContext("/", exchange -> {
            // Every path answers 200 with an empty payload. Registration must still complete
            // without any ids in the reply.
            byte[] body = "{\"payload\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        bare.start();
        try {
            Melrerel melrerel = SdkTestSupport.engage(options());
            await(melrerel::isDeviceRegistered);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            bare.stop(0);
        }
    }

    @Test
    public void aliasReachesServerAndComesBack() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        String key = melrerel.getDeviceInfo().id;

        assertEquals(RequestStatus.SUCCESS, melrerel.setAlias("a"));
        // Waits first for the server's copy of the alias and then for the SDK's own copy.
        await(() -> server.device(key) != null && "a".equals(server.device(key).getAlias()));
        await(() -> "a".equals(melrerel.getAlias()));

        AtomicReference<String> answer = new AtomicReference<>();
        // The request status comes back at once, while the alias arrives later through the
        // callback, so the test awaits it before comparing.
        assertEquals(RequestStatus.SUCCESS, melrerel.getAliasFromServer(true, aliasInto(answer)));
        await(() -> answer.get() != null);
        assertEquals("a", answer.get());

        // Empty and blank aliases are refused with INVALID_VALUE when the call is made.
        assertEquals(RequestStatus.INVALID_VALUE, melrerel.setAlias(""));
        assertEquals(RequestStatus.INVALID_VALUE, melrerel.setAlias("   "));
    }

    @Test
    public void tagsAgreeWithServer() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        String key = melrerel.getDeviceInfo().id;

        melrerel.addTag("news");
        melrerel.addTag("sports");
        melrerel.removeTag("news");

        // The server's tags must equal a set holding only "sports". This shows the removal of
        // "news" was applied after both adds.
        await(() -> server.device(key) != null
                && server.device(key).getTags().equals(Collections.singleton("sports")));
        await(() -> melrerel.getTags().equals(Collections.singleton("sports")));
    }

    @Test
    public void customAttributesReachServerAndComeBack() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        String key = melrerel.getDeviceInfo().id;
        // The server keeps every attribute as a string: numbers and booleans as their text, and
        // dates in the SDK's date format. The expected text is formatted with Locale.US to match.
        Date date = new Date(1700000000000L);
        String dateText = new SimpleDateFormat(Configuration.MELREREL_DATE_FORMAT, Locale.US).format(date);

        melrerel.setAttribute("name", "Jane");
        melrerel.setAttribute("age", 42);
        melrerel.setAttribute("vip", true);
        melrerel.setAttribute("since", date);
        Map<String, String> expected = new HashMap<>();
        expected.put("name", "Jane");
        expected.put("age", "42");
        expected.put("vip", "true");
        expected.put("since", dateText);
        await(() -> server.device(key) != null && server.device(key).getAttributes().equals(expected));
        await(() -> "Jane".equals(melrerel.getAttributeStringValue("name")));

        // The removal reaches the server as its own change, which the wait below confirms before
        // the query.
        melrerel.removeAttribute("age");
        await(() -> !server.device(key).getAttributes().containsKey("age"));

        AtomicReference<Map<String, String>> answer = new AtomicReference<>();
        // Of the three names asked for, "age" was removed, so only "name" and "vip" come back. A
        // missing attribute is left out of the map.
        melrerel.getCustomAttributes(true, Arrays.asList("name", "vip", "age"), attributesInto(answer));
        await(() -> answer.get() != null);
        Map<String, String> fromServer = new HashMap<>();
        fromServer.put("name", "Jane");
        fromServer.put("vip", "true");
        assertEquals(fromServer, answer.get());

        // A null key is refused with INVALID_VALUE.
        assertEquals(RequestStatus.INVALID_VALUE, melrerel.setAttribute(null, "x"));
    }

    @Test
    public void deviceInfoAndRegistrationState() throws Exception {
        Melrerel melrerel = SdkTestSupport.engage(options());
        await(melrerel::isDeviceRegistered);
        DeviceInfo info = melrerel.getDeviceInfo();
        String key = info.id;
        assertNotNull(server.device(key));
        // Each of these text fields must be present and non-empty.
        for (String field : new String[]{info.appVersion, info.sdkVersion, info.locale, info.timezone,
                info.deviceModel, info.manufacturer, info.osVersion, info.resolution}) {
            assertNotNull(field);
            assertFalse(field.isEmpty());
        }
        assertTrue(info.density > 0);

        // Marking the device unregistered and then re-engaging from stored settings registers it
        // again. That gives two Registration actions on one key.
        melrerel.setDeviceRegistrationState(false);
        await(() -> !melrerel.isDeviceRegistered());
        hostBindsService(app);
        Melrerel.engage(app);
        await(() -> Melrerel.instance().isDeviceRegistered());
        assertEquals(2, Collections.frequency(server.device(key).getActions(), "Registration"));

        // with no platform id, the id made up for the device survives a new process
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // Clears the cached static id so getId must look it up again, as in a new process. Equal
        // results show that the made-up id is stored rather than made afresh.
        clearCachedDeviceId();
        String id = DeviceIdProducer.getId(app);
        clearCachedDeviceId();
        assertEquals(id, DeviceIdProducer.getId(app));
    }

    @Test
    public void requestsMadeOfflineGoOutWhenConnectivityReturns() {
        MelrerelOptions options = options();
        // DEBUG level is needed for the "No network" log lines awaited below.
        options.logLevel = MelrerelOptions.LogLevel.DEBUG;
        Melrerel melrerel = SdkTestSupport.engage(options);
        String key = melrerel.getDeviceInfo().id;
        await(melrerel::isDeviceRegistered);

        // While offline, the tag and the event are held back, so the server receives neither.
        setOnline(false);
        melrerel.addTag("offline");
        melrerel.reportEvent(new Event("offline-event"));
        await(() -> EngageTest.logged("MelrerelDev", "No network, commands wait")
                && EngageTest.logged("MelrerelDev", "No network, event kept"));
        assertFalse(server.device(key).getTags().contains("offline"));
        assertTrue(server.events().isEmpty());

        setOnline(true);
        // Connectivity is restored and then announced by broadcast. After that, the held tag and
        // exactly one event reach the server.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> server.device(key).getTags().contains("offline") && server.events().size() == 1);
        assertEquals("offline-event", server.events().get(0).optJSONObject("event").optString("name"));
    }

    @Test
    public void commandsMadeBeforeRegistrationWaitForIt() {
        // Going offline before engaging keeps registration from happening.
        setOnline(false);
        MelrerelOptions options = options();
        options.logLevel = MelrerelOptions.LogLevel.DEBUG;
        hostBindsService(app);
        Melrerel.engage(app, options);
        Melrerel melrerel = Melrerel.instance();
        // events are taken before the service is ready, and wait on the adapter's thread
        assertEquals(RequestStatus.SUCCESS, melrerel.reportEvent(new Event("early")));
        await(melrerel::isReady);
        assertFalse(melrerel.isDeviceRegistered());
        assertEquals(RequestStatus.SUCCESS, melrerel.addTag("early"));
        // The tag is accepted, but its command waits because the device is not yet registered, so
        // the server has no devices.
        await(() -> EngageTest.logged("MelrerelDev", "Not registered yet, commands wait"));
        assertTrue(server.deviceKeys().isEmpty());

        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> melrerel.isDeviceRegistered() && server.events().size() == 1
                && server.anyDevice().getTags().contains("early"));
        // The server sees Registration first and the held AddTags after it.
        assertEquals(Arrays.asList("Registration", "AddTags"), server.anyDevice().getActions());
    }

    @Test
    public void failedQueriesReachTheCallbacks() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        await(melrerel::isDeviceRegistered);
        // With the server stopped, both queries fail and their errors arrive through the
        // callbacks' onError.
        server.stop();
        AtomicReference<String> alias = new AtomicReference<>();
        AtomicReference<Map<String, String>> attributes = new AtomicReference<>();
        melrerel.getAliasFromServer(true, aliasInto(alias));
        melrerel.getCustomAttributes(true, Arrays.asList("name"), attributesInto(attributes));
        await(() -> alias.get() != null && attributes.get() != null);
        assertTrue(alias.get().startsWith("error: "));
        assertTrue(attributes.get().containsKey("error"));
        // A new server on the same URL gives tearDown one to stop.
        server = MelrerelServer.start(SdkTestSupport.SERVER_URL);
    }

    /**
     * Prefixes errors with "error: " so that a failure can be told apart from a real alias in the
     * same reference.
     */
    private static GetAliasCallback aliasInto(AtomicReference<String> result) {
        return new GetAliasCallback() {
            @Override
            public void onSuccess(String alias) {
                result.set(alias);
            }

            @Override
            public void onError(String message) {
                result.set("error: " + message);
            }
        };
    }

    /**
     * Turns an error into a one-entry map under "error". String.valueOf writes a null message as
     * the text "null", so the reference is still set.
     */
    private static GetCustomAttributesCallback attributesInto(AtomicReference<Map<String, String>> result) {
        return new GetCustomAttributesCallback() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                result.set(attributes);
            }

            @Override
            public void onError(String message) {
                result.set(Collections.singletonMap("error", String.valueOf(message)));
            }
        };
    }

    /**
     * Nulls the private static DEVICE_ID through reflection, which forces the next getId call to
     * look up the id again.
     */
    private static void clearCachedDeviceId() throws ReflectiveOperationException {
        Field field = DeviceIdProducer.class.getDeclaredField("DEVICE_ID");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Sets the alias at the server as another client of the device API would. */
    private static void serverSideAlias(String key, String alias) throws Exception {
        // Sends a SetAlias action for the device key as a PUT to the device endpoint, with the SDK
        // key header the local server checks, and expects a 200 response.
        JSONObject body = new JSONObject().put("key", key)
                .put("actions", new JSONObject().put("SetAlias", new JSONObject().put("alias", alias)));
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkTestSupport.SERVER_URL + "/api/v3/device").openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("X_KEY", "test-sdk-key");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
