/*
 * Builds a text-only notification for a push. It sets the title, alert, an optional large icon,
 * sound, defaults, maximum priority and an expanded big-text body, then replaces the small icon
 * after build. No image is loaded, and unlike the big-text compat creator it sets no accent color.
 */
package com.melrerel.internal.push.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.NotificationCallback;
import com.melrerel.internal.util.Constants;
import com.melrerel.push.PushData;

public class GifNotificationCreatorCompat extends BaseNotificationCreator {

    Logger devLog = LoggerFactory.getDevLogger();

    public GifNotificationCreatorCompat(final Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(final PushData pushData) {
        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(helper.getTitle(pushData))
                .setSmallIcon(helper.getAppIcon())
                .setContentText(pushData.alert);
        final Bitmap largeIcon = helper.getLargeIcon();
        // A null large icon is skipped, leaving the notification without one.
        if (null != largeIcon) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSound(helper.getSoundResourceUri(pushData.sound));

        builder.setDefaults(helper.getDefaults(pushData.sound));
        //setting internally to make sure there is high priority
        builder.setPriority(Notification.PRIORITY_MAX);

        // The expanded view shows the helper's big text for this push rather than any media.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(helper.getBigText(pushData));
        builder.setStyle(style);

        final Notification notification = builder.build();
        // Set on the built Notification, so the helper's notification icon replaces the app icon
        // passed to setSmallIcon.
        notification.icon = helper.getNotificationIcon();
        return notification;
    }

    @Override
    public void createAssignNotification(PushData pushData, NotificationCallback callback) {

    }

}
