package com.melrerel.internal.di;

import com.melrerel.internal.inapp.DeviceInfoDMCService;

/**
 * Injects dependencies into the DMC device info service.
 */
public interface InAppComponent {

    /**
     * Android creates this service, so its fields are set here.
     */
    void inject(DeviceInfoDMCService deviceInfoDMCService);
}
