package com.facebook.z0;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost: builds the instance manager once, from the
 * packages, JS bundle file and main module name the subclass gives.
 */
public abstract class t {
    private q reactInstanceManager;

    protected t(Application application) {
    }

    /** getUseDeveloperSupport */
    public abstract boolean l();

    /** getPackages */
    protected abstract List<u> h();

    /** getJSMainModuleName */
    protected String f() {
        return "index.android";
    }

    /** getJSBundleFile; null means the default bundle asset. */
    protected String d() {
        return null;
    }

    /** getReactInstanceManager: built on the first call, the same instance afterwards. */
    public synchronized q i() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new q(h(), d(), f());
        }
        return reactInstanceManager;
    }
}
