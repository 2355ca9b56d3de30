package com.melrerel.internal.inapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

/**
 * Shows the HTML of an in-app message in a dialog over the given Activity.
 */
final class InAppDisplay {
    private static final Logger log = LoggerFactory.getLogger();

    /**
     * Only static use.
     */
    private InAppDisplay() {
    }

    /**
     * Runs on the Activity's UI thread; the dialog's content view is a WebView holding the HTML.
     * Any other context is only logged, since a dialog needs an Activity.
     */
    static void show(Context context, final String html) {
        if (!(context instanceof Activity)) {
            log.d("InApp", "An Activity is needed to show the InApp, got " + context);
            return;
        }
        final Activity activity = (Activity) context;
        // WebView and Dialog must be created on the UI thread, and callers may run on a network
        // callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                // With a null base URL the page loads as about:blank, reading the HTML as UTF-8.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }
}
