package com.fendevia.appv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import com.facebook.soloader.SoLoader;
import com.facebook.z0.g_2;
import com.facebook.z0.o;
import com.facebook.z0.q;
import com.facebook.z0.t;
import com.facebook.z0.u;
import com.microsoft.appcenter.reactnative.crashes.b_2;
import com.microsoft.codepush.react.a_2;

import java.util.List;

public class MainApplication extends Application implements o{

  private final t mReactNativeHost =
      new t(this) {
        @Override
        public boolean l() {
          return false;
        }

        @Override
        protected List<u> h() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<u> packages = new g_2(this).c();
          // Each package is added only if the generated list lacks an instance of that class, so
          // no module is registered twice.
          if (!packages.stream().anyMatch(tech.power.RNBraintreeDropIn.a_2.class::isInstance)) {
            packages.add(new tech.power.RNBraintreeDropIn.a_2());
          }
          if (!packages.stream().anyMatch(b_2.class::isInstance)) {
            // The crash and analytics packages take their behaviour setting from string resources
            // rather than from code.
            packages.add(new b_2(MainApplication.this,MainApplication.this.getResources().getString(R.string.appCenterCrashes_whenToSendCrashes)));
          }
          if (!packages.stream().anyMatch(com.microsoft.appcenter.reactnative.analytics.a_2.class::isInstance)) {
            packages.add(new com.microsoft.appcenter.reactnative.analytics.a_2(MainApplication.this,MainApplication.this.getResources().getString(R.string.appCenterAnalytics_whenToEnableAnalytics)));
          }
          if (!packages.stream().anyMatch(com.microsoft.appcenter.reactnative.appcenter.a_2.class::isInstance)) {
            packages.add(new com.microsoft.appcenter.reactnative.appcenter.a_2(MainApplication.this));
          }
          return packages;
        }

        @Override
        protected String f() {
          return "index";
        }

        @Override
        protected String d() {
          // The JavaScript bundle location is taken from the code push module rather than the
          // default asset path.
          return a_2.i();
        }
      };

  @Override
  public t a() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Native libraries must be set up before anything that loads React Native code.
    SoLoader.g(this, false);
    // Calling a() here builds the instance manager early; initialize currently does nothing with
    // it.
    initialize(this, a().i());
    com.google.firebase.g_2.q(this);
    // WebView debugging is enabled only in debuggable builds.
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private static void initialize(Context context, q reactInstanceManager) {

  }
}
