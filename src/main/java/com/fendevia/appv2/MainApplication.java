/*
 * Sets up the app-wide React Native host and starts native services when the process starts. The
 * host builds its package list from the autolinked packages, adding four more only when absent. It
 * loads the "index" module from a bundle path supplied by CodePush, with developer support turned
 * off. onCreate loads native libraries, builds the React instance manager, starts Firebase, and
 * turns on WebView debugging in debuggable builds.
 */
package com.fendevia.appv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;
import com.microsoft.appcenter.reactnative.crashes.AppCenterReactNativeCrashesPackage;
import com.microsoft.codepush.react.CodePush;

import java.util.List;

public class MainApplication extends Application implements ReactApplication{

  /**
   * One host is created per Application and handed out by getReactNativeHost, so every caller
   * shares it.
   */
  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // Returning false keeps the developer tools out, so the bundle is never fetched from a
          // dev server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // Each isInstance check skips a package that autolinking already supplied, so the same
          // package class is never added twice.
          if (!packages.stream().anyMatch(tech.power.RNBraintreeDropIn.RNBraintreeDropInPackage.class::isInstance)) {
            packages.add(new tech.power.RNBraintreeDropIn.RNBraintreeDropInPackage());
          }
          if (!packages.stream().anyMatch(AppCenterReactNativeCrashesPackage.class::isInstance)) {
            // The crash and analytics packages read their start-up behaviour from string resources
            // rather than from constants in code.
            packages.add(new AppCenterReactNativeCrashesPackage(MainApplication.this,MainApplication.this.getResources().getString(R.string.appCenterCrashes_whenToSendCrashes)));
          }
          if (!packages.stream().anyMatch(com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage.class::isInstance)) {
            packages.add(new com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage(MainApplication.this,MainApplication.this.getResources().getString(R.string.appCenterAnalytics_whenToEnableAnalytics)));
          }
          if (!packages.stream().anyMatch(com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage.class::isInstance)) {
            packages.add(new com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage(MainApplication.this));
          }
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected String getJSBundleFile() {
          // The bundle path comes from CodePush instead of the default packaged asset.
          return CodePush.getJSBundleFile();
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Native libraries must be loadable before the React instance manager is built on the next
    // line.
    SoLoader.init(this, false);
    // Calling getReactNativeHost() here builds the instance manager early; initialize currently
    // does nothing with it.
    initialize(this, getReactNativeHost().getReactInstanceManager());
    FirebaseApp.initializeApp(this);
    // WebView debugging is enabled only in debuggable builds.
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private static void initialize(Context context, ReactInstanceManager reactInstanceManager) {

  }
}
