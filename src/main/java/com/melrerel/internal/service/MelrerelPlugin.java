package com.melrerel.internal.service;

import com.melrerel.internal.di.ServicesComponent;

/**
 * Extension started with the SDK. Each class listed in the options' plugins is created through
 * its public no-arg constructor once the service is initialised, then handed the services
 * component.
 */
public abstract class MelrerelPlugin {

    /**
     * Subclasses need a public no-arg constructor, because the SDK creates plugins through it.
     */
    public MelrerelPlugin() {
    }

    public abstract void init(ServicesComponent servicesComponent);
}
