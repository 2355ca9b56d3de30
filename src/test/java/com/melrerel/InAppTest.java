/*
 * Runs the SDK's inbox and in-app features against a local MelrerelServer: a test seeds messages
 * or in-apps on the server, asks the SDK to fetch or trigger them, then checks what the server
 * recorded and what the SDK showed. Inbox results come back as a broadcast that inboxReceiver
 * collects into a list. A shown in-app is read back from the latest dialog's WebView through
 * shownInApp, which IntelligenceBridgeTest also uses. setUp must start the server before engaging
 * the SDK, because startServer clears the SDK singletons that engage then builds again.
 */
package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.inapp.model.APXInboxMessage;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.service.MelrerelServiceAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InAppTest {
    /**
     * Started in setUp and stopped in tearDown for each test, so seeded messages, in-apps and
     * recorded triggers never carry over from one test to the next.
     */
    private MelrerelServer server;
    private Application app;
    private Melrerel melrerel;

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        MelrerelOptions options = SdkTestSupport.options();
        // Changed before engage reads the options; the trigger test later searches the SDK's log
        // output for one of its messages.
        options.logLevel = MelrerelOptions.LogLevel.DEBUG;
        melrerel = SdkTestSupport.engage(options);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inboxMessagesArriveAndOneShowsInActivity() {
        server.seedInboxMessage("m1", "Hello", "First", "<p>one</p>");
        server.seedInboxMessage("m2", "Sale", "Second", "<p>two</p>");
        // Registered before the fetch, so the broadcast that carries the messages cannot be sent
        // before anything listens for it.
        List<APXInboxMessage> received = inboxReceiver();

        melrerel.fetchInboxMessages(app);
        // The fetch finishes in the background, and await keeps idling the main looper so the
        // broadcast reaches the receiver. The size is checked as soon as the list is non-empty, so
        // both messages must arrive in one broadcast, in the order they were seeded.
        SdkTestSupport.await(() -> !received.isEmpty());
        assertEquals(2, received.size());
        assertEquals("m1", received.get(0).getId());
        assertEquals("Hello", received.get(0).getSubject());
        assertEquals("Second", received.get(1).getSummary());
        assertEquals("<p>two</p>", received.get(1).getHtml());
        assertEquals("UNREAD", received.get(1).getStatus());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the service adapter singleton that engage set up, not a public call, to
        // show one chosen inbox message; the dialog must hold that message's HTML.
        MelrerelServiceAdapter.getInstance().showInAppForInbox(activity, received.get(1));
        assertEquals("<p>two</p>", shownInApp());
    }

    @Test
    public void triggeredInAppReachesServerAndShowsWhatItAnswers() throws Exception {
        server.seedInApp("cart_abandoned", "ia-1", "<h1>Come back</h1>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The server answers the trigger with the in-app seeded for this event name, and
        // shownInApp waits until its dialog is showing.
        melrerel.triggerInApp(activity, "cart_abandoned");
        assertEquals("<h1>Come back</h1>", shownInApp());
        JSONObject trigger = server.inAppTriggers().get(0);
        assertEquals("cart_abandoned", trigger.getString("event"));
        // The trigger names the device by its generated id and carries the appId from options().
        assertEquals(DeviceIdProducer.getId(app), trigger.getString("key"));
        assertEquals("app-1", trigger.getString("appId"));

        // Clears earlier log entries so the check below only sees what the null-context call
        // wrote.
        ShadowLog.clear();
        melrerel.triggerInApp(null, "cart_abandoned");
        assertTrue(logged("InApp Context is null"));
        // With a null context the SDK logs the problem and sends nothing, so the server still
        // holds only the first trigger.
        assertEquals(1, server.inAppTriggers().size());
    }

    @Test
    public void statisticsAndDeviceInfoReachServer() throws Exception {
        // The server stores the report with the fields nested under a statistics object; the time
        // 1234 must come back unchanged as a long.
        melrerel.triggerStatistcs(app, new InAppStatistics("ia-1", "clicked", 1234L));
        SdkTestSupport.await(() -> !server.statistics().isEmpty());
        JSONObject statistics = server.statistics().get(0).getJSONObject("statistics");
        assertEquals("ia-1", statistics.getString("inAppId"));
        assertEquals("clicked", statistics.getString("action"));
        assertEquals(1234L, statistics.getLong("time"));

        final SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(app);
        melrerel.getDeviceInfoDMC();
        // The device-info answer arrives asynchronously and is kept in shared preferences, so the
        // wait polls the stored map until it has entries.
        SdkTestSupport.await(() -> !sp.getDMCDeviceInfoMapfromSP().isEmpty());
        String key = DeviceIdProducer.getId(app);
        MelrerelServer.Device device = server.device(key);
        assertTrue(device.getActions().contains("GetDeviceInfoDMC"));
        Map<String, String> info = sp.getDMCDeviceInfoMapfromSP();
        assertEquals(device.getDmcUserId(), info.get("dmcUserId"));
        assertEquals(key, info.get("key"));
    }

    @Test
    public void pageSizeLimitsInboxAndEventWithoutInAppShowsNothing() {
        server.seedInboxMessage("m1", "Hello", "First", "<p>one</p>");
        server.seedInboxMessage("m2", "Sale", "Second", "<p>two</p>");
        List<APXInboxMessage> received = inboxReceiver();
        // A page size of 1 limits the answer to one of the two seeded messages.
        melrerel.fetchInboxMessage(app, 1);
        SdkTestSupport.await(() -> !received.isEmpty());
        assertEquals(1, received.size());

        server.seedInApp("seeded", "ia-3", "<p>seeded</p>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An event with no seeded in-app still reaches the server but shows nothing. With the
        // seeded event after it, the server holds two triggers while only one dialog was ever
        // shown.
        melrerel.triggerInApp(activity, "not_seeded");
        melrerel.triggerInApp(activity, "seeded");
        assertEquals("<p>seeded</p>", shownInApp());
        assertEquals(2, server.inAppTriggers().size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Collects the inbox messages the SDK broadcasts to the app. */
    private List<APXInboxMessage> inboxReceiver() {
        // Filled from onReceive, which runs on the main looper while await idles it, so the list
        // is only touched from the test thread.
        final List<APXInboxMessage> received = new ArrayList<>();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside the app. The action
        // must match the one the SDK uses to broadcast inbox messages.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<APXInboxMessage> messages = intent.getParcelableArrayListExtra("inbox_messages");
                // Appends each broadcast's list, so several broadcasts add up instead of replacing
                // one another.
                received.addAll(messages);
            }
        }, new IntentFilter("com.melrerel.intent.INBOX_MESSAGES"), Context.RECEIVER_NOT_EXPORTED);
        return received;
    }

    /** Waits for the in-app dialog and returns the HTML its WebView holds. */
    static String shownInApp() {
        // Checks isShowing as well as presence, because a dialog can be the latest one before it
        // is shown.
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        // Reads the data of the WebView's last loadDataWithBaseURL call as the Robolectric shadow
        // recorded it; HTML loaded any other way is not seen here.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when any entry logged under the tag Melrerel contains the text; entries under other
     * tags are ignored.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Melrerel")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
