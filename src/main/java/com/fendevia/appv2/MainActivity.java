package com.fendevia.appv2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "FendeVia";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("Melrerel", "NEW DEEP LINK");

        Log.i("Melrerel", "NEW DEEP LINK ACTION" + intent.getAction());
        // Only launcher-action intents are inspected; intents with any other action are logged but
        // their data is ignored.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            Uri uri = intent.getData();
            Log.i("Melrerel", "NEW DEEP LINK URL ->" + uri);

            // A launch intent may carry no data, so the URI is checked before reading query
            // parameters.
            if(uri != null){
                Log.i("Melrerel", "NEW DEEP LINK URL ->" + uri.getQueryParameter("link"));
                // The result is discarded, so reading message_id has no effect beyond the call
                // itself.
                uri.getQueryParameter("message_id");
            }
        }

    }
}
