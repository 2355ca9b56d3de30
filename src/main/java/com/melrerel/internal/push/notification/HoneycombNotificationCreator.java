/*
 * Legacy creator whose builder method is the shared base for the big-text subclass. The builder
 * fills in the title, alert, icons, sound and defaults. createNotification builds it with the
 * older getNotification call and then swaps in the helper's notification icon. Subclasses extend
 * makeNotificationBuilder rather than repeat these settings.
 */
package com.melrerel.internal.push.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.melrerel.internal.push.NotificationCallback;
import com.melrerel.internal.util.Constants;
import com.melrerel.push.PushData;

@Deprecated
@TargetApi(11)
public class HoneycombNotificationCreator extends BaseNotificationCreator {

    public HoneycombNotificationCreator(final Context context) {
        super(context);
    }


    @Override
    public Notification createNotification(final PushData pushData) {
        final Notification notification = makeNotificationBuilder(pushData).getNotification();
        notification.icon = helper.getNotificationIcon();
        return notification;
    }

    /**
     * Returns an unbuilt builder so that overrides can add style, priority or color before
     * building; the channel id comes from the push's sound value.
     */
    protected NotificationCompat.Builder makeNotificationBuilder(final PushData pushData) {
        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(helper.getTitle(pushData))
                .setSmallIcon(helper.getAppIcon())
                .setContentText(pushData.alert);
        final Bitmap largeIcon = helper.getLargeIcon();
        if (null != largeIcon) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSound(helper.getSoundResourceUri(pushData.sound));
        builder.setDefaults(helper.getDefaults(pushData.sound));
        return builder;
    }

    @Override
    public void createAssignNotification(PushData pushData, NotificationCallback callback) {

    }
}
