/*
 * Runs the app end to end under Robolectric as one test, printing each stage rather than asserting
 * it. A local SDK server is started first and stopped in a finally block, so a failure at any
 * stage still frees it. The stages depend on their order. First come the application and its React
 * host, then the main activity, then the SDK engaged against the local server. After the device
 * registers, the test sets an alias, adds a tag and reports an event. It then delivers a push as a
 * remote message and finally prints what the server recorded.
 */
package com.fendevia.appv2;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.google.firebase.messaging.RemoteMessage;
import com.melrerel.Melrerel;
import com.melrerel.SdkTestSupport;
import com.melrerel.analytics.Event;
import com.melrerel.server.MelrerelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start command (see README): Robolectric is the device. It creates MainApplication,
 * opens MainActivity, and the SDK is engaged as an app would, against the server replacement.
 * Named so that the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MelrerelServer server = SdkTestSupport.startServer();
        try {
            MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
            ReactInstanceManager react = app.getReactNativeHost().getReactInstanceManager();
            say("MainApplication created: React host main module '" + react.getJSMainModuleName()
                    + "', bundle " + react.getJSBundleFile() + ", " + react.getPackages().size() + " packages");

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Reads the first child of the activity's content root as a TextView. The cast fails
            // if the layout puts any other view first.
            TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            say("MainActivity opened, showing component '" + shown.getText() + "'");

            Melrerel melrerel = SdkTestSupport.engage(SdkTestSupport.options());
            // The alias, tag and event calls below are made only after registration.
            SdkTestSupport.await(() -> melrerel.isDeviceRegistered());
            say("SDK ready, device registered: " + melrerel.getDeviceInfo());

            melrerel.setAlias("jane@example.com");
            melrerel.addTag("newsletter");
            melrerel.reportEvent(new Event("app_opened"));
            // Waits until the server holds at least one event and the device carries the new tag,
            // so the summary printed at the end includes them.
            SdkTestSupport.await(() -> !server.events().isEmpty()
                    && server.anyDevice().getTags().contains("newsletter"));

            // The push is a plain data map wrapped in a RemoteMessage and handed straight to the
            // SDK, so no messaging service takes part.
            Map<String, String> push = new HashMap<>();
            push.put("p", "42");
            push.put("push_title", "Welcome");
            push.put("alert", "Hello from FendeVia");
            melrerel.setRemoteMessage(new RemoteMessage(push));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits for at least one posted notification. The loop then prints the title and text
            // extras of every active one.
            SdkTestSupport.await(() -> notifications.getActiveNotifications().length > 0);
            for (StatusBarNotification posted : notifications.getActiveNotifications()) {
                say("Notification shown: " + posted.getNotification().extras.getCharSequence("android.title")
                        + " / " + posted.getNotification().extras.getCharSequence("android.text"));
            }

            MelrerelServer.Device device = server.anyDevice();
            say("Server's view of the device " + device.getKey() + ": registered=" + device.isRegistered()
                    + ", dmc id=" + device.getDmcUserId() + ", alias=" + device.getAlias()
                    + ", tags=" + device.getTags() + ", actions=" + device.getActions());
            say("Server's events: " + server.events());
        } finally {
            server.stop();
        }
    }

    private static void say(String line) {
        System.out.println("[FendeVia] " + line);
    }
}
