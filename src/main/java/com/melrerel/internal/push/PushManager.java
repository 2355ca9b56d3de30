/*
 * Forwards push settings and creator lookups to other components. Creator lookups go straight to
 * the NotificationCreatorFactory, and device and push-enabled state go to the DeviceManager.
 * updateToken either forwards a given token or first fetches the current one from Firebase and
 * then forwards it. This class keeps no state of its own beyond those two references.
 */
package com.melrerel.internal.push;

import android.content.Context;
import android.text.TextUtils;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.PushData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Push settings of the device and the notification creators.
 */
public class PushManager {
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final DeviceManager deviceManager;
    private final NotificationCreatorFactory notificationCreatorFactory;

    public PushManager(Context context, DeviceManager deviceManager,
                       NotificationCreatorFactory notificationCreatorFactory, Configuration configuration) {
        this.deviceManager = deviceManager;
        this.notificationCreatorFactory = notificationCreatorFactory;
    }

    public NotificationCreator getNotificationCreator() {
        return notificationCreatorFactory.getDefaultNotificationCreator();
    }

    /**
     * Returns whatever creator the factory chooses for this push's rich type; the factory decides
     * what a push without one gets.
     */
    public NotificationCreator getNotificationCreator(PushData pushData) {
        return notificationCreatorFactory.getRichNotificationCreator(pushData);
    }

    public Device getDevice() {
        return deviceManager.getDevice();
    }

    public boolean isPushEnabled() {
        return deviceManager.isPushEnabled();
    }

    public void setPushEnabled(boolean enabled) {
        deviceManager.setPushEnabled(enabled);
    }

    /**
     * Sends the push token to the server. An empty token means: use the current Firebase token.
     */
    public void updateToken(String token) {
        // TextUtils.isEmpty is true for both null and "", so either value takes the Firebase path.
        if (TextUtils.isEmpty(token)) {
            // The token arrives later on the Task's success listener, so this method returns
            // before setPushToken runs. Only a success listener is attached, so a failed lookup
            // stores nothing here.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    devLog.d("Current push token", instanceIdResult.getToken());
                    deviceManager.setPushToken(instanceIdResult.getToken());
                }
            });
        } else {
            // A non-empty token is stored as given, without comparing it with the Firebase one.
            deviceManager.setPushToken(token);
        }
    }
}
