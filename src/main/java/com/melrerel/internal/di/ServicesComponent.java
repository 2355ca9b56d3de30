/*
 * Exposes the parts of the services graph through getters, so code outside the graph can fetch the
 * shared managers, the event bus and persistence, and injects MelrerelService.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.service.AppConfigManager;
import com.melrerel.internal.service.MelrerelService;

/**
 * The SDK services graph. It injects MelrerelService and hands its parts to plugins.
 */
public interface ServicesComponent {

    AppConfigManager getAppConfigManager();

    Context getContext();

    DeviceManager getDeviceManager();

    EventBus getEventBus();

    InAppEventService getInAppEventService();

    InAppManager getInAppManager();

    NetworkManager getNetworkManager();

    Persistence getPersistenceManager();

    PushManager getPushManager();

    /**
     * Returns the proxy store, so callers can queue device commands or set the alias and attribute
     * callbacks.
     */
    ServerProxyDeviceCommandStore getServerProxyDeviceCommandStore();

    void inject(MelrerelService service);
}
