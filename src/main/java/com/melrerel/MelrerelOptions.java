package com.melrerel;

import com.melrerel.internal.service.MelrerelPlugin;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.NotificationMode;
import com.melrerel.sdk.BuildConfig;

import java.util.List;

/**
 * Options that a caller hands to {@link Melrerel#engage(android.app.Application, MelrerelOptions)}.
 */
public class MelrerelOptions {
    public String sdkKey;
    public String googleProjectId;
    public String cepURL;
    public String appID;
    public String tenantID;
    public boolean onStartRemoveNotifications = true;
    public boolean forceResend;
    public NotificationMode notificationMode = NotificationMode.BACKGROUND_AND_FOREGROUND;
    /**
     * Defaults to TEST; engage stores the chosen server's URL, which Server.get maps back.
     */
    public Server server = Server.TEST;
    public LogLevel logLevel = LogLevel.RELEASE;
    public List<Class<? extends MelrerelPlugin>> plugins;
    public NotificationCreator customNotificationCreator;

    /**
     * The Melrerel servers; the value is the base URL of the device API. The test servers take the
     * URL set at build time.
     */
    public enum Server {
        TEST(BuildConfig.MELREREL_SERVER_URL),
        /**
         * Both test servers share one URL, so get() on that URL always returns TEST, the first
         * match in values().
         */
        TEST_55(BuildConfig.MELREREL_SERVER_URL);

        private final String value;

        Server(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The server whose value is the given URL, as stored by engage; TEST for an unknown one.
         */
        public static Server get(String value) {
            // A null or unknown URL matches no server and falls through to TEST.
            for (Server server : values()) {
                if (server.value.equals(value)) {
                    return server;
                }
            }
            return TEST;
        }
    }

    public enum LogLevel {
        RELEASE,
        DEBUG
    }
}
