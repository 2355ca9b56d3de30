package com.melrerel.internal.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Notification channels of the push notifications.
 */
public final class Constants {
    public static final String DEFAULT_CHANNEL_ID = "channel_id_001";

    private Constants() {
    }

    /**
     * @return the channel for a push with this sound: the default channel without a sound, else
     * a channel per sound, created here (API 26+) with the sound, which can only be set at creation.
     */
    public static String getChennal(Context context, String sound) {
        // A null or empty sound returns the default channel id, and this method does not create
        // that channel.
        if (TextUtils.isEmpty(sound)) {
            return DEFAULT_CHANNEL_ID;
        }
        // There is one channel per sound name. For example, sound "chime.mp3" gives
        // "channel_chime.mp3".
        String channelId = "channel_" + sound;
        // Before API 26 there are no channels, so the id is only returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left as it is, so repeated calls create it only once and
            // never change its sound.
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, "Push notifications " + sound,
                        NotificationManager.IMPORTANCE_HIGH);
                Uri uri = Util.getSoundResourceUri(sound, context);
                // With no matching raw resource the channel is still created, keeping the system
                // default sound for good.
                if (uri != null) {
                    channel.setSound(uri, new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                }
                notificationManager.createNotificationChannel(channel);
            }
        }
        return channelId;
    }
}
