package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for React Native's ReactActivity: takes the host from the application, has it build
 * the instance manager, and shows the main component's name in place of the JavaScript UI.
 */
public abstract class ReactActivity extends Activity {
    private static final String TAG = "ReactActivity";

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        String componentName = getMainComponentName();
        Log.i(TAG, "Showing component " + componentName);
        TextView view = new TextView(this);
        view.setText(componentName);
        setContentView(view);
    }
}
