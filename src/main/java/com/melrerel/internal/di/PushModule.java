/*
 * Builds push handling: a default notification creator factory from the context and configuration,
 * and PushManager, which combines that factory with DeviceManager and the configuration.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.push.notification.DefaultNotificationCreatorFactory;

public class PushModule {

    public NotificationCreatorFactory providesNotificationCreatorFactory(Context context, Configuration configuration) {
        return new DefaultNotificationCreatorFactory(context, configuration);
    }

    public PushManager providesPushManager(Context context, DeviceManager deviceManager,
                                           NotificationCreatorFactory notificationCreatorFactory, Configuration configuration) {
        return new PushManager(context, deviceManager, notificationCreatorFactory, configuration);
    }
}
