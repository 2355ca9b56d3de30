package com.melrerel.internal.di;

import com.melrerel.internal.Configuration;

/**
 * Provides the configuration the graph was built with.
 */
public class ConfigurationModule {
    private final Configuration configuration;

    /**
     * The configuration is fixed at construction, and every call returns that same instance.
     */
    public ConfigurationModule(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration providesConfiguration() {
        return configuration;
    }
}
