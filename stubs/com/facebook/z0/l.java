package com.facebook.z0;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for React Native's ReactActivity: takes the host from the application, has it build
 * the instance manager, and shows the main component's name in place of the JavaScript UI.
 */
public abstract class l extends Activity {
    private static final String TAG = "ReactActivity";

    /** getMainComponentName */
    protected String p() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((o) getApplication()).a().i();
        String componentName = p();
        Log.i(TAG, "Showing component " + componentName);
        TextView view = new TextView(this);
        view.setText(componentName);
        setContentView(view);
    }
}
