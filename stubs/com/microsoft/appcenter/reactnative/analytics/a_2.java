package com.microsoft.appcenter.reactnative.analytics;

import android.app.Application;

import com.facebook.z0.u;

/**
 * Stand-in for App Center's React Native Analytics package; it sends nothing.
 */
public class a_2 implements u {

    public a_2(Application application, String whenToEnableAnalytics) {
    }
}
