package com.melrerel.internal.push.notification;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.util.Util;
import com.melrerel.push.PushData;

/**
 * Icons, texts and sound of a push notification. The icons and the accent colour can be set in
 * the application's manifest meta-data (com.melrerel.notification_icon,
 * com.melrerel.notification_large_icon, com.melrerel.notification_color).
 */
public class NotificationHelper {
    static final String META_ICON = "com.melrerel.notification_icon";
    static final String META_LARGE_ICON = "com.melrerel.notification_large_icon";
    static final String META_COLOR = "com.melrerel.notification_color";

    private final Logger devLog = LoggerFactory.getDevLogger();
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public int getAppIcon() {
        return context.getApplicationInfo().icon;
    }

    /** The configured notification icon, else the app icon. */
    public int getNotificationIcon() {
        // Meta-data resource ids are read as ints; a missing key gives the app icon.
        return getMetaData().getInt(META_ICON, getAppIcon());
    }

    /** The configured large icon, or null. */
    public Bitmap getLargeIcon() {
        // 0 is never a valid resource id, so it marks the setting as absent.
        int resource = getMetaData().getInt(META_LARGE_ICON, 0);
        if (resource == 0) {
            return null;
        }
        // Can still be null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    /** The configured accent colour, or 0 for none. */
    public int getMetaColor() {
        // Because 0 means none, fully transparent black cannot be configured as the accent colour.
        return getMetaData().getInt(META_COLOR, 0);
    }

    /** The push title, else the app's label. */
    public CharSequence getTitle(PushData pushData) {
        if (!TextUtils.isEmpty(pushData.title)) {
            return pushData.title;
        }
        // A null or empty push title falls back to the app label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    /** The push's big text, else its alert. */
    public CharSequence getBigText(PushData pushData) {
        if (!TextUtils.isEmpty(pushData.bigText)) {
            return pushData.bigText;
        }
        // Null when the push has neither big text nor alert.
        return pushData.alert;
    }

    /** The Uri of the sound in res/raw, or null. */
    public Uri getSoundResourceUri(String sound) {
        return Util.getSoundResourceUri(sound, context);
    }

    /** All notification defaults, without the default sound when the push has its own. */
    public int getDefaults(String sound) {
        if (getSoundResourceUri(sound) != null) {
            // Keeps vibration and lights but drops the default sound, so the push's own sound is
            // the only one played.
            return Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND;
        }
        return Notification.DEFAULT_ALL;
    }

    /**
     * Read fresh on each call; a missing package or meta-data yields Bundle.EMPTY, so every getter
     * falls back to its default.
     */
    private Bundle getMetaData() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            devLog.e(e);
        }
        return Bundle.EMPTY;
    }
}
