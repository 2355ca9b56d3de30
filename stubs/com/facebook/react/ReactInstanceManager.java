package com.facebook.react;

import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager: keeps what it was built from (the packages,
 * the JS bundle file and the main module name). It loads no native code and runs no JavaScript.
 */
public class ReactInstanceManager {
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final String jsMainModuleName;

    public ReactInstanceManager(List<ReactPackage> packages, String jsBundleFile, String jsMainModuleName) {
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
        this.jsMainModuleName = jsMainModuleName;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }
}
