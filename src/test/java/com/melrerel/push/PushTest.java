/*
 * Checks push handling through the SDK's public calls. It covers the token and push switch as seen
 * on the server, notifications posted for data messages built by push(), and forwarding of each
 * push to a subscriber on the default EventBus. It also covers rich content: buttons, big text,
 * images, an audio player, a dialog and badge counts. Each test engages the SDK itself, since some
 * change options first. setUp starts the local server, registers the subscriber and serves one PNG
 * over local HTTP for image URLs, and tearDown undoes each of these and sets the Firebase token
 * back to a fixed value.
 */
package com.melrerel.push;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendevia.appv2.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.melrerel.Melrerel;
import com.melrerel.MelrerelOptions;
import com.melrerel.RequestStatus;
import com.melrerel.SdkTestSupport;
import com.melrerel.internal.push.notification.audioPlayer.AudioPlayerListener;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.push.dialog.ImageDialog;
import com.melrerel.server.MelrerelServer;
import com.reactlibrary.PushDataEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Push settings, showing a push, forwarding it to the app, and rich pushes and badges. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MelrerelServer server;
    private HttpServer images;
    private Application app;
    private NotificationManager notifications;
    /**
     * The same instance is registered in setUp and unregistered in tearDown.
     */
    private final Forwarded js = new Forwarded();

    /** Stands in for the JavaScript side: what MyPushBroadcastReceiver posts on the EventBus. */
    public static class Forwarded {
        /**
         * Copy-on-write, so find can iterate while events are added from whatever thread posts
         * them.
         */
        final List<PushDataEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PushDataEvent event) {
            events.add(event);
        }

        /**
         * Returns the first event with the given name whose push id matches, or null.
         */
        PushDataEvent find(String name, long id) {
            for (PushDataEvent event : events) {
                if (event.getName().equals(name) && event.getPush().id == id) {
                    return event;
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        EventBus.getDefault().register(js);
        images = serveImage();
    }

    /** The image loader fetches over HTTP: a small PNG on a free local port. */
    static HttpServer serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8 by 6 RGB image once; every request, whatever its path, gets these same
        // bytes.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which imageUrl then reads from the server's
        // address.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        images.start();
        return images;
    }

    static String imageUrl(HttpServer images) {
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/picture.png";
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(js);
        images.stop(0);
        server.stop();
        // Puts the token back so a test that changed it does not affect the next one.
        FirebaseInstanceId.setToken("fcm-token-1");
    }

    /**
     * Reads the arguments as key-value pairs: push("p", "42", "alert", "Hi") gives {p=42,
     * alert=Hi}. An odd count makes the last key read past the array end.
     */
    static RemoteMessage push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private String imageUrl() {
        return imageUrl(images);
    }

    private Notification awaitNotification(int id) {
        // A push is looked up by the id given as its p value, so p "42" is notification 42.
        await(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    private PushDataEvent awaitForwarded(String name, long id) {
        await(() -> js.find(name, id) != null);
        return js.find(name, id);
    }

    private String serverToken() {
        // Null while no device is registered on the server.
        MelrerelServer.Device device = server.anyDevice();
        return device == null ? null : device.getPushToken();
    }

    private static String text(Notification notification, String key) {
        // Extras may hold styled text, so the value is turned into a plain String, or null when
        // absent.
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    @Test
    public void pushSettingsReachTheServer() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        await(melrerel::isDeviceRegistered);
        // Push starts disabled after registration.
        assertFalse(melrerel.isPushEnabled());

        // The token is set first so that enabling push registers "fcm-a" on the server.
        FirebaseInstanceId.setToken("fcm-a");
        melrerel.setPushEnabled(true);
        await(() -> melrerel.isPushEnabled() && "fcm-a".equals(serverToken()));
        assertTrue(server.anyDevice().isPushEnabled());

        // Firebase renews the token and hands it over
        FirebaseInstanceId.setToken("t");
        melrerel.setToken("t");
        await(() -> "t".equals(serverToken()));
        assertTrue(melrerel.isPushEnabled());

        melrerel.setPushEnabled(false);
        await(() -> "".equals(serverToken()));
        // Disabling push empties the server's token and keeps the last one as its backup.
        assertEquals("t", server.anyDevice().getPushTokenBackup());
        assertFalse(melrerel.isPushEnabled());
    }

    @Test
    public void plainPushIsShownAndForwardedToTheApp() throws Exception {
        Melrerel melrerel = SdkTestSupport.engage(options());
        // Push 41 has no alert and is expected to produce neither a notification nor a forwarded
        // event, so only one notification ends up active.
        melrerel.setRemoteMessage(push("p", "41", "push_title", "No alert"));
        melrerel.setRemoteMessage(push("p", "42", "push_title", "Hello", "alert", "Hi there", "badge", "3"));

        Notification shown = awaitNotification(42);
        assertEquals("Hello", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Hi there", text(shown, Notification.EXTRA_TEXT));
        assertEquals(3, shown.number);
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("Hi there", awaitForwarded("onPushReceived", 42).getPush().alert);
        assertNull(js.find("onPushReceived", 41));

        // Sending the delete intent acts as if the user dismissed the notification, which is
        // forwarded as onPushDismissed.
        shown.deleteIntent.send();
        awaitForwarded("onPushDismissed", 42);
    }

    @Test
    public void backgroundOnlyShowsNothingWhileTheAppIsInFront() {
        MelrerelOptions options = options();
        options.notificationMode = NotificationMode.BACKGROUND_ONLY;
        Melrerel melrerel = SdkTestSupport.engage(options);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();

        melrerel.setRemoteMessage(push("p", "51", "alert", "In front"));
        // With BACKGROUND_ONLY and the activity in front, the push is forwarded but no
        // notification is posted.
        awaitForwarded("onPushReceived", 51);
        activity.pause().stop();
        melrerel.setRemoteMessage(push("p", "52", "alert", "Behind"));
        // Once the activity is paused and stopped, the next push is shown.
        awaitNotification(52);
        assertNull(shadowOf(notifications).getNotification(51));
    }

    @Test
    public void richPushesBuildTheirNotifications() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        // The yes_no category supplies the button titles, and the two button entries give the
        // actions the buttons open.
        melrerel.setRemoteMessage(push("p", "61", "alert", "Choose", "category", "yes_no", "buttons",
                "[{\"id\":1,\"fgAction\":{\"action\":\"https://x.example/yesapx_url\"}},"
                        + "{\"id\":2,\"fgAction\":{\"action\":\"app://noapx_dpl\"}}]"));
        melrerel.setRemoteMessage(push("p", "62", "alert", "Short", "big_text_body", "A much longer text"));
        melrerel.setRemoteMessage(push("p", "63", "alert", "Look", "type", "image", "ios_apx_media", imageUrl()));
        // The track URL points at a local port nothing in this test serves; the player
        // notification is still expected.
        melrerel.setRemoteMessage(push("p", "64", "alert", "Listen", "type", "music",
                "ios_apx_media", "http://127.0.0.1:9/track.mp3"));
        melrerel.setRemoteMessage(push("p", "65", "alert", "Unreachable", "type", "image",
                "ios_apx_media", "http://127.0.0.1:9/gone.png"));

        Notification buttons = awaitNotification(61);
        assertEquals(2, buttons.actions.length);
        assertEquals("Yes", buttons.actions[0].title);
        assertEquals("No", buttons.actions[1].title);

        Notification bigText = awaitNotification(62);
        assertEquals("A much longer text", text(bigText, Notification.EXTRA_BIG_TEXT));

        Notification image = awaitNotification(63);
        // An image push uses the big-picture template with no action buttons, but a tap still
        // opens it.
        assertEquals(Notification.BigPictureStyle.class.getName(), image.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(image.actions);
        assertNotNull(image.contentIntent);
        // an image that cannot be loaded still shows the push, as plain text
        Notification plain = awaitNotification(65);
        assertEquals("Unreachable", text(plain, Notification.EXTRA_TEXT));
        assertNull(plain.extras.getString(Notification.EXTRA_TEMPLATE));

        // The player notification is looked up under id 1100, not under the push id 64.
        Notification music = awaitNotification(1100);
        assertEquals("Listen", text(music, Notification.EXTRA_TEXT));
        assertEquals(3, music.actions.length);
        assertEquals("PLAY", music.actions[1].title);
        // the player notification is driven by its buttons, not opened by a tap
        assertNull(music.contentIntent);
        // the release of an earlier player, sent before the build, may arrive after the post
        Intent release = null;
        // Keeps the last matching broadcast, so the newest release is the one replayed.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (AudioPlayerListener.DISMISS_NOTIFICATION.equals(sent.getAction())) {
                release = sent;
            }
        }
        app.sendBroadcast(release);
        shadowOf(Looper.getMainLooper()).idle();
        // The replayed release must not remove the player notification posted after it.
        assertNotNull(shadowOf(notifications).getNotification(1100));
    }

    @Test
    public void silentPushReachesTheAppWithoutANotification() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        melrerel.setRemoteMessage(push("p", "71", "alert", "Quiet", "content_available", "true"));
        melrerel.setRemoteMessage(push("p", "72", "content_available", "true", "silent_type", "sys", "silent_data", "x"));
        melrerel.setRemoteMessage(push("p", "73", "alert", "Visible"));

        // A content_available push with an alert is forwarded as onSilentPush rather than shown.
        assertEquals("Quiet", awaitForwarded("onSilentPush", 71).getPush().alert);
        awaitNotification(73);
        awaitForwarded("onPushReceived", 73);
        // Only push 73 is shown: neither silent push posts a notification.
        assertEquals(1, notifications.getActiveNotifications().length);
        // an SDK-internal silent push is not passed to the app
        for (PushDataEvent event : js.events) {
            assertFalse(event.getPush().id == 72);
        }
    }

    @Test
    public void richPushDialogAndBadgeRemoval() {
        Melrerel melrerel = SdkTestSupport.engage(options());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The rich push carries its image URL and type as query parameters of the intent's data
        // URI.
        Intent image = new Intent("com.mapp.RICH_PUSH", Uri.parse("x://rich?rich_url=" + imageUrl() + "&type=image"));
        assertEquals(RequestStatus.SUCCESS, Melrerel.handleRichPush(activity, image));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageDialog);
        // A valid image rich push opens an ImageDialog at once.
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The picture is the first child of the first child of the dialog's content view.
        ImageView picture = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The image loads over HTTP in the background, so the drawable appears only later.
        await(() -> picture.getDrawable() != null);

        Intent untyped = new Intent("com.mapp.RICH_PUSH", Uri.parse("x://rich?rich_url=" + imageUrl()));
        // Without a type parameter the rich push is refused with UNKNOWN_KEY.
        assertEquals(RequestStatus.UNKNOWN_KEY, Melrerel.handleRichPush(activity, untyped));

        melrerel.setRemoteMessage(push("p", "91", "alert", "One"));
        melrerel.setRemoteMessage(push("p", "92", "alert", "Two"));
        awaitNotification(91);
        awaitNotification(92);
        // Each shown push raises the stored badge count by one, so two pushes give 2.
        assertEquals(2, SharedPreferenceUtil.getInstance(app).getBadgeCount());
        Melrerel.removeBadgeNumber(app);
        // Removing the badge clears the shown notifications as well as the stored count.
        assertEquals(0, notifications.getActiveNotifications().length);
        assertEquals(0, SharedPreferenceUtil.getInstance(app).getBadgeCount());
    }
}
