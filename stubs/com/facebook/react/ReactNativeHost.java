package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost: builds the instance manager once, from the
 * packages, JS bundle file and main module name the subclass gives.
 */
public abstract class ReactNativeHost {
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** Null means the default bundle asset. */
    protected String getJSBundleFile() {
        return null;
    }

    /** Built on the first call, the same instance afterwards. */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(getPackages(), getJSBundleFile(), getJSMainModuleName());
        }
        return reactInstanceManager;
    }
}
