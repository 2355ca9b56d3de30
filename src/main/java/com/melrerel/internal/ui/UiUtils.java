package com.melrerel.internal.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Small helpers for the app's activities.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /**
     * @return the class name of the app's launcher activity, or null when it has none.
     */
    public static String getDefaultActivityName(Context context) {
        // The package manager returns null when the app declares no MAIN/LAUNCHER activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        ComponentName component = launchIntent.getComponent();
        // This is the fully qualified class name.
        return component == null ? null : component.getClassName();
    }
}
