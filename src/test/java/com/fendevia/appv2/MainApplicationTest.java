/*
 * Checks the app's startup and deep links. Startup must initialise the native loader and Firebase,
 * and build a React host with the expected main module, bundle file and exactly four packages. The
 * main activity must then show its component name. A shadow of WebView takes over the static
 * debugging switch so the test can see whether the app called it. Deep links arriving as new
 * intents are checked through ShadowLog, matching each message exactly.
 */
package com.fendevia.appv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainApplicationTest.WebViewDebugging.class)
public class MainApplicationTest {

    /** Records whether the app turned WebView debugging on. */
    @Implements(WebView.class)
    public static class WebViewDebugging extends ShadowWebView {
        /**
         * Null means the app never called the switch in this run. Nothing in this class resets it.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    public void appStartsReactHostAndOpensMainComponent() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(SoLoader.isInitialized());
        assertTrue(FirebaseApp.isInitialized());

        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        assertEquals("index", manager.getJSMainModuleName());
        // The bundle path must be the one CodePush's own lookup returns.
        assertEquals(com.microsoft.codepush.react.CodePush.getJSBundleFile(), manager.getJSBundleFile());
        List<String> packages = new ArrayList<>();
        for (ReactPackage reactPackage : manager.getPackages()) {
            packages.add(reactPackage.getClass().getName());
        }
        // Packages are compared by class name. The size check ensures that no package beyond the
        // four listed is added.
        assertEquals(4, packages.size());
        assertTrue(packages.contains("tech.power.RNBraintreeDropIn.RNBraintreeDropInPackage"));
        assertTrue(packages.contains("com.microsoft.appcenter.reactnative.crashes.AppCenterReactNativeCrashesPackage"));
        assertTrue(packages.contains("com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage"));
        assertTrue(packages.contains("com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage"));
        // a release build, as the manifest declares no debuggable flag
        assertNull(WebViewDebugging.enabled);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("FendeVia", shown.getText().toString());
    }

    @Test
    public void deepLinkOnLauncherIntentIsLogged() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // A MAIN intent carrying data is treated as a deep link, and the log line ends with the
        // link query value.
        controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("fendevia://open?link=promo&message_id=7")));
        assertTrue(logged("Melrerel", "NEW DEEP LINK URL ->promo"));

        // Clearing the log first means the ACTION message found below must come from the second
        // intent.
        ShadowLog.clear();
        // A VIEW intent logs only its action, so the link value "other" must not appear in the
        // log.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fendevia://open?link=other&message_id=8")));
        assertTrue(logged("Melrerel", "NEW DEEP LINK ACTION" + Intent.ACTION_VIEW));
        assertFalse(logged("Melrerel", "NEW DEEP LINK URL ->other"));
    }

    /**
     * Matches the whole message, unlike EngageTest.logged, which matches by prefix.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
