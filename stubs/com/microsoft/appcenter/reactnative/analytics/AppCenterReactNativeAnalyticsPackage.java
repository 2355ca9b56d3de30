package com.microsoft.appcenter.reactnative.analytics;

import android.app.Application;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for App Center's React Native Analytics package; it sends nothing.
 */
public class AppCenterReactNativeAnalyticsPackage implements ReactPackage {

    /**
     * Ignores both arguments, unlike App Center, which reads whenToEnableAnalytics.
     */
    public AppCenterReactNativeAnalyticsPackage(Application application, String whenToEnableAnalytics) {
    }
}
