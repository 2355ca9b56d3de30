/*
 * Builds a standard text push notification in one pass on a NotificationCompat builder. The title,
 * alert text, icons, sound and defaults come from the helper, and the builder adds maximum
 * priority, an optional accent color and an expanded big-text body. The factory picks it as the
 * default creator when NotificationCompat can be loaded. The small icon is replaced after build.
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

public class BigTextNotificationCreatorCompat extends BaseNotificationCreator {
   Logger devLog = LoggerFactory.getDevLogger();

    public BigTextNotificationCreatorCompat(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(final PushData pushData) {
        // The channel id is derived from the context and the push's sound value; the builder needs
        // it on channel-based Android versions.
        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(helper.getTitle(pushData))
                .setSmallIcon(helper.getAppIcon())
                .setContentText(pushData.alert);
        final Bitmap largeIcon = helper.getLargeIcon();
        // The large icon is optional; when the helper returns null, the notification simply has
        // none.
        if (null != largeIcon) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSound(helper.getSoundResourceUri(pushData.sound));

        builder.setDefaults(helper.getDefaults(pushData.sound));
        //setting internally to make sure there is high priority
        builder.setPriority(Notification.PRIORITY_MAX);
        final int color = helper.getMetaColor();
        if (color != 0) {
            builder.setColor(color);
        }

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(helper.getBigText(pushData));
        builder.setStyle(style);

        final Notification notification = builder.build();
        // Overwrites the icon on the built object, replacing the app icon passed to setSmallIcon
        // above.
        notification.icon = helper.getNotificationIcon();
        return notification;
    }

    @Override
    public void createAssignNotification(PushData pushData, NotificationCallback callback) {

    }
}
