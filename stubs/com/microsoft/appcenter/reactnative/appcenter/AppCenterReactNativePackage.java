package com.microsoft.appcenter.reactnative.appcenter;

import android.app.Application;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for App Center's core React Native package.
 */
public class AppCenterReactNativePackage implements ReactPackage {

    /**
     * Empty, unlike App Center, whose constructor configures its SDK.
     */
    public AppCenterReactNativePackage(Application application) {
    }
}
