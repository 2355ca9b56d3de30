/*
 * Checks the SDK's bridge receiver, which answers typed request broadcasts. An alias query gets a
 * reply broadcast that carries the stored alias, and a page request triggers the in-app seeded for
 * that page name. Each request goes straight to a new receiver instance. Replies are found by
 * scanning the application's sent broadcasts from the newest back.
 */
package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melrerel.server.MelrerelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceBridgeTest {
    private MelrerelServer server;
    private Application app;
    private Melrerel melrerel;

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        melrerel = SdkTestSupport.engage(SdkTestSupport.options());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersAliasRequestAndTriggersInAppForPage() throws Exception {
        melrerel.setAlias("jane@example.com");
        // setAlias completes asynchronously; waiting until getAlias returns the new value keeps
        // the reply below from carrying an older alias.
        SdkTestSupport.await(() -> "jane@example.com".equals(melrerel.getAlias()));
        // Here the data extra is an empty string; the second test sends the same request with no
        // data extra at all.
        deliver(toListener(MappIntelligenceListener.GET_ALIAS).putExtra(MappIntelligenceListener.INTELLIGENCE_DATA, ""));
        Intent answer = lastAnswer();
        assertNotNull(answer);
        assertEquals(MappIntelligenceListener.SET_ALIAS, answer.getType());
        assertEquals("jane@example.com", answer.getStringExtra(MappIntelligenceListener.INTELLIGENCE_DATA));

        server.seedInApp("home_page", "ia-2", "<p>welcome</p>");
        // An activity is already running before the page request, because the in-app it triggers
        // is expected to appear as a dialog.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // For a page request the data is the page name, which the server receives as the trigger
        // event.
        deliver(toListener(MappIntelligenceListener.PAGE).putExtra(MappIntelligenceListener.INTELLIGENCE_DATA, "home_page"));
        assertEquals("<p>welcome</p>", InAppTest.shownInApp());
        assertEquals("home_page", server.inAppTriggers().get(0).getString("event"));
    }

    @Test
    public void aliasRequestWithoutDataIsAnswered() {
        deliver(toListener(MappIntelligenceListener.GET_ALIAS));
        Intent answer = lastAnswer();
        assertNotNull(answer);
        assertEquals(MappIntelligenceListener.SET_ALIAS, answer.getType());
    }

    /**
     * The host's part for an explicit broadcast: Robolectric matches it against the manifest's
     * intent filter, which a typed intent never matches, so it is handed to the receiver here.
     */
    private void deliver(Intent intent) {
        new MappIntelligenceListener().onReceive(app, intent);
    }

    private Intent toListener(String type) {
        // The request kind travels in the intent's type field, alongside the shared action and an
        // explicit target class.
        return new Intent(MappIntelligenceListener.WebtrekkToMapp).setClass(app, MappIntelligenceListener.class).setType(type);
    }

    private Intent lastAnswer() {
        // Broadcasts are listed in send order, so scanning from the end finds the newest reply;
        // the result is null when no reply was sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (MappIntelligenceListener.MappToWebtrekk.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
