/*
 * Holds the SDK settings copied from MelrerelOptions at construction and derives two endpoints
 * from them. The constructor copies the option fields first. It then resolves baseUrl from the
 * chosen server, and after that resolves cepURL, which may be built from baseUrl. That order
 * matters because getCepURL reads baseUrl. Most fields stay public and mutable after construction;
 * the SDK key, project id, plugin list and notification creator are final.
 */
package com.melrerel.internal;

import android.text.TextUtils;

import com.melrerel.MelrerelOptions;
import com.melrerel.internal.service.MelrerelPlugin;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.NotificationMode;
import com.melrerel.sdk.BuildConfig;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    public static final String MELREREL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public final NotificationCreator customNotificationCreator;
    public boolean onStartRemoveNotifications;
    public String cepURL;
    /**
     * This default is overwritten by options.server in the constructor, and that value may be
     * null.
     */
    public MelrerelOptions.Server serverUrl = MelrerelOptions.Server.TEST;
    public boolean updateOnStart;
    public String appId;
    public String tenantId;
    public NotificationMode notificationMode;
    public String baseUrl;
    /**
     * Fallback that getServerUrl uses when neither the server enum nor the build config yields a
     * non-empty URL.
     */
    public String defaultUrl = "https://api-test.example";
    public final String sdkKey;
    public final String googlePid;
    public final List<Class<? extends MelrerelPlugin>> plugins;
    private MelrerelOptions.LogLevel userLogLevel = MelrerelOptions.LogLevel.RELEASE;

    public Configuration(MelrerelOptions options) {
        this.sdkKey = options.sdkKey;
        this.googlePid = options.googleProjectId;
        this.userLogLevel = options.logLevel;
        plugins = new ArrayList<>();
        // A null plugin list in the options leaves an empty list here rather than null.
        if (options.plugins != null) {
            plugins.addAll(options.plugins);
        }
        this.onStartRemoveNotifications = options.onStartRemoveNotifications;
        customNotificationCreator = options.customNotificationCreator;
        this.appId = options.appID;
        this.tenantId = options.tenantID;
        this.notificationMode = options.notificationMode;
        this.updateOnStart = options.forceResend;
        this.serverUrl = options.server;
        // Must run before getCepURL, which reads baseUrl for non-test servers.
        this.baseUrl = getServerUrl();
        this.cepURL = getCepURL(options);
    }

    private String getCepURL(MelrerelOptions options) {
        String cepURL;
        // An explicitly supplied non-empty cepURL wins over any derived one.
        if (options.cepURL != null && !options.cepURL.isEmpty()) {
            cepURL = options.cepURL;
        } else {
            if (MelrerelOptions.Server.TEST.equals(options.server) || MelrerelOptions.Server.TEST_55.equals(options.server)) {
                cepURL = "https://events-test.example";
            } else {
                // Removes every occurrence of "charon" from the base URL. When that text is
                // absent, the base URL is used unchanged; it is never null here because
                // getServerUrl falls back to defaultUrl.
                cepURL = baseUrl.replace("charon","");
            }
        }
        return cepURL;
    }

    private String getServerUrl() {
        String usedURL;
        // Map the public enum to the base URL
        if (this.serverUrl != null) {
            usedURL = this.serverUrl.getValue();
        } else {
            // Reached when options.server was null.
            usedURL = BuildConfig.MELREREL_SERVER_URL;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so the returned URL is never null or
        // empty.
        if (TextUtils.isEmpty(usedURL)) {
            usedURL = defaultUrl;
        }

        return usedURL;
    }

    public MelrerelOptions.LogLevel getUserLogLevel() {
        return userLogLevel;
    }
}
