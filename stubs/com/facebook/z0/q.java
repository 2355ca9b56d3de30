package com.facebook.z0;

import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager: keeps what it was built from (the packages,
 * the JS bundle file and the main module name). It loads no native code and runs no JavaScript.
 */
public class q {
    private final List<u> packages;
    private final String jsBundleFile;
    private final String jsMainModuleName;

    public q(List<u> packages, String jsBundleFile, String jsMainModuleName) {
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
        this.jsMainModuleName = jsMainModuleName;
    }

    public List<u> getPackages() {
        return packages;
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }
}
