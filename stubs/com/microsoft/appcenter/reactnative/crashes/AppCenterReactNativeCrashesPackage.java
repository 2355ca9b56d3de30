package com.microsoft.appcenter.reactnative.crashes;

import android.app.Application;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for App Center's React Native Crashes package; it reports nothing.
 */
public class AppCenterReactNativeCrashesPackage implements ReactPackage {

    /**
     * Ignores both arguments, unlike App Center, which reads whenToSendCrashes.
     */
    public AppCenterReactNativeCrashesPackage(Application application, String whenToSendCrashes) {
    }
}
