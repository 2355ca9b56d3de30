package com.melrerel;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrerel.analytics.Event;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.badge.ShortcutBadger;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.internal.util.Util;
import com.melrerel.push.PushDataReceiver;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Main class of the Melrerel SDK
 * <p/>
 * Used to integrate your application with Melrerel server.
 * Use the instance method to access the current instance of the Melrerel object initiated by the {@code Melrerel.engage} method.
 * In order to benefit from the {@code Melrerel.instance()} method, you must call {@code Melrerel.engage()} method before any calls.
 */
public class Melrerel {
    /**
     * Receiver class, PushDataReceiver by default. setReceiver replaces it without any type check.
     */
    private Class receiver;

    /**
     * Interface that delivers back a user registration status.
     */
    public interface OnInitCompletedListener {
        /**
         * Method will be invoked when initiation is done
         *
         * @param status true if ok and false if something has gone wrong
         */
        void onInitCompleted(boolean status, Exception e);
    }

    private static Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();
    private MelrerelServiceAdapter melrerelServiceAdapter;
    /**
     * Eager singleton. instance() hands it out only after engage has set the adapter, so the
     * instance methods use melrerelServiceAdapter without a null check.
     */
    private static final Melrerel INSTANCE = new Melrerel();
    private int orientation = -1;

    private Melrerel() {
        this.receiver = PushDataReceiver.class;
    }

    private void connectAdapter(Application application, Configuration configuration) {
        // A repeated engage replaces the adapter. The previous adapter's activity lifecycle
        // tracker is cleared first so it does not stay registered next to the new one.
        if (melrerelServiceAdapter != null)
            melrerelServiceAdapter.clearActivityLifecycleTracker(application);

        this.melrerelServiceAdapter = new MelrerelServiceAdapter(application, configuration);
    }

    /**
     * Must be called once before performing any other action with the Melrerel SDK. Usually called in your application onCreate method
     *
     * @param application application context object used for different methods
     * @param options     application context object used for storing the Melrerel key and Google Id.
     */
    static public void engage(Application application, MelrerelOptions options) {
        log.i("Starting Melrerel");
        // Every option is written to shared preferences first, so engage(Application) can later
        // rebuild the same options without a MelrerelOptions object.
        SharedPreferenceUtil.getInstance(application).setGoogleProjectId(options.googleProjectId);
        SharedPreferenceUtil.getInstance(application).setSDKKey(options.sdkKey);
        SharedPreferenceUtil.getInstance(application).setCEPURL(options.cepURL);
        SharedPreferenceUtil.getInstance(application).setAppId(options.appID);
        SharedPreferenceUtil.getInstance(application).setTenantId(options.tenantID);
        SharedPreferenceUtil.getInstance(application).setRemove(options.onStartRemoveNotifications);
        SharedPreferenceUtil.getInstance(application).setNotificationMode(options.notificationMode);
        SharedPreferenceUtil.getInstance(application).setForceRestart(options.forceResend);
        SharedPreferenceUtil.getInstance(application).setServer(options.server.getValue());

        // This path only warns on an empty googleProjectId, while the stored-configuration engage
        // refuses to start without one.
        if (TextUtils.isEmpty(options.googleProjectId))
            log.w("No googleProjectId set in options. Push messages will be unavailable");

        // The badge is reset to 0 on every engage. Any failure here is ignored so it never stops
        // engage.
        try {
            SharedPreferenceUtil.getInstance(application).setBadgeCount(0);
            ShortcutBadger.removeCount(application);
        } catch (Exception e) {
        }
        Configuration configuration = new Configuration(options);
        LoggerFactory.setLogLevel(configuration.getUserLogLevel());
        // The logger is fetched again after the level is set, so later messages follow the
        // configured level.
        log = LoggerFactory.getLogger();

        // Until this line runs, instance() throws IllegalStateException.
        INSTANCE.connectAdapter(application, configuration);
    }

    /**
     * Must be called once before performing any other action with the Melrerel SDK. Usually called in your application onCreate method
     * in case of use of stored configuration.
     * Melrerel key &amp; ProjectId are mandatory <p/>
     *
     * @param application application context object to pull options from
     */
    static public void engage(Application application) {
        MelrerelOptions optionsFromConfigurationFile = getOptionsFromConfigurationFile(application);
        // Succeeds only when an earlier engage(Application, MelrerelOptions) stored a non-empty
        // SDK key and project id. Otherwise it only logs an error, and instance() keeps throwing.
        if (isValidMelrerelOptions(optionsFromConfigurationFile))
            engage(application, optionsFromConfigurationFile);
        else
            log.e("Configuration file not found");
    }

    /**
     * Populates an {@link MelrerelOptions}
     * object with information stored in the application's shared preferences.
     *
     * @param application Application context itself
     * @return MelrerelOptions object containing the stored configuration
     */
    public static MelrerelOptions getOptionsFromConfigurationFile(Application application) {
        SharedPreferenceUtil preferances = SharedPreferenceUtil.getInstance(application);
        MelrerelOptions options = new MelrerelOptions();

        // Absent entries come back as empty strings, which isValidMelrerelOptions rejects for the
        // key and project id. onStartRemoveNotifications defaults to true and forceResend to
        // false.
        options.sdkKey = preferances.getSDKKey("");
        options.googleProjectId = preferances.getGoogleProjectId("");
        options.cepURL = preferances.getCEPURL("");
        options.appID = preferances.getAppId("");
        options.tenantID = preferances.getTenantId("");
        options.onStartRemoveNotifications = preferances.getRemove(true);
        options.notificationMode = preferances.getNotificationMode();
        options.forceResend = preferances.getForceRestart(false);
        options.server = MelrerelOptions.Server.get(preferances.getServer());

        return options;
    }

    static private boolean isValidMelrerelOptions(MelrerelOptions options) {
        if (options == null) {
            return false;
        }
        // Only these two fields are required; the others may be empty.
        if (options.sdkKey.equals("") || options.googleProjectId.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Called when a message from Melrerel has been received.
     *
     * @param context application context object used for opening the attached URL or for updating badge number on application icon.
     * @param intent  the received data
     */
    public static RequestStatus handleRichPush(Context context, Intent intent) {
        return Util.handleRichPush(context, intent);
    }

    /**
     * Stores the orientation mode used for Rich Push.
     *
     * @param activity Application context
     * @param mode     portrait / landscape mode
     */
    public static void setOrientation(Application activity, int mode) {
        SharedPreferenceUtil.getInstance(activity).setOrientation(mode);
    }

    /**
     * Returns the instance of the Melrerel main class.
     *
     * @return A instance of the Melrerel class.
     * @throws IllegalStateException in case Melrerel.engage() was not previously called.
     */

    public static Melrerel instance() {
        // Only engage sets the adapter, so a non-null adapter means engage has completed at least
        // once.
        if (INSTANCE.melrerelServiceAdapter != null) {
            return INSTANCE;
        }
        throw new IllegalStateException("You must call engage() method before accessing the Melrerel instance"); //$NON-NLS-1$
    }

    /**
     * Sets an Melrerel Alias on a device.
     *
     * @param alias String the alias to be set for this device.
     * @return Object representing the request status.
     */
    public RequestStatus setAlias(String alias) {
        // Unlike the guarded methods, the plain forwarders do not check isReady and leave that
        // case to the adapter.
        return melrerelServiceAdapter.setAlias(alias);
    }

    /**
     * Setup a listener for client initiation operations
     *
     * @param onInitCompletedListener a predefined listener that will be notified once initiation is done
     */
    public void addInitListener(OnInitCompletedListener onInitCompletedListener) {
        this.melrerelServiceAdapter.addInitListener(onInitCompletedListener);
    }

    /**
     * Gets the Melrerel Alias set for this device.
     *
     * @return String the Melrerel Alias set for the current device.
     */
    public String getAlias() {
        return melrerelServiceAdapter.getAlias();
    }

    /**
     * This method is used to get an Melrerel Alias from the server to check if there is an Melrerel Alias set for this device.
     *
     * @param forceUpdate if true then the data is fetch from the server, otherwise only local data.
     * @param listener    The Melrerel SDK callback that receives the result.
     * @return Object representing the request status.
     */
    public RequestStatus getAliasFromServer(boolean forceUpdate, GetAliasCallback listener) {
        return melrerelServiceAdapter.getAliasFromServer(forceUpdate, listener);
    }

    /**
     * Sets a tag on a device.
     *
     * @param tag the tag to be set for this device.
     */
    public RequestStatus addTag(String tag) {
        return melrerelServiceAdapter.addTags(tag);
    }

    /**
     * Removes a tag from the device.
     *
     * @param tag the tag to remove from this device.
     */
    public RequestStatus removeTag(String tag) {
        return melrerelServiceAdapter.removeTags(tag);
    }

    /**
     * Gets a list of tags saved on the device.
     *
     * @return Set of strings with all the saved tags for the device.
     */
    public Set<String> getTags() {
        return melrerelServiceAdapter.getTags();
    }

    /**
     * Sets a custom attribute in Melrerel for a device.
     *
     * @param key   A string key that will represent the attribute name.
     * @param value (String) A string value that will represent the attribute value.
     */
    public RequestStatus setAttribute(String key, String value) {
        return melrerelServiceAdapter.setCustomAttribute(key, value);
    }

    /**
     * Sets a custom attribute in Melrerel for a device.
     *
     * @param key   A string key that will represent the attribute name.
     * @param value (Number) A number value that will represent the attribute value.
     */
    public RequestStatus setAttribute(String key, Number value) {
        return melrerelServiceAdapter.setCustomAttribute(key, value);
    }

    /**
     * Sets a custom attribute in Melrerel for a device.
     *
     * @param key   A string key that will represent the attribute name.
     * @param value (Boolean) A boolean value that will represent the attribute value.
     */
    public RequestStatus setAttribute(String key, Boolean value) {
        return melrerelServiceAdapter.setCustomAttribute(key, value);
    }

    /**
     * Sets a custom attribute in Melrerel for a device.
     *
     * @param key   A string key that will represent the attribute name.
     * @param value (Date) A date value that will represent the attribute value.
     */
    public RequestStatus setAttribute(String key, Date value) {
        return melrerelServiceAdapter.setCustomAttribute(key, value);
    }

    /**
     * Gets a custom attribute of type String.
     *
     * @param str name of the custom attribute to return.
     * @return the value of the custom attribute with the key matching the param key.
     */
    public String getAttributeStringValue(String str) {
        return melrerelServiceAdapter.getAttributeStringValue(str);
    }

    /**
     * Gets a list of custom attributes representing collection of attribute pairs for a device.
     *
     * @param forceUpdate if true then the data is fetched from the server, otherwise local data may be used.
     * @param keys        A list of String custom attribute names to be returned.
     * @param listener    A callback that can be used for managing request status.
     * @return status     Object representing the request status.
     */
    public RequestStatus getCustomAttributes(boolean forceUpdate, List<String> keys, GetCustomAttributesCallback listener) {
        return melrerelServiceAdapter.getCustomAttributes(forceUpdate, keys, listener);
    }

    /**
     * Removes a custom attribute from the device.
     *
     * @param key name of the custom attribute to remove.
     */
    public void removeAttribute(String key) {
        melrerelServiceAdapter.removeAttribute(key);
    }

    /**
     * Setup user registration state on the device.
     *
     * @param status boolean parameter whether user registration is enabled or not.
     * @return status Object representing the request status.
     */
    public RequestStatus setDeviceRegistrationState(boolean status) {
        return melrerelServiceAdapter.setDeviceRegistrationState(status);
    }

    /**
     * Enables/disables push notifications on the device.
     *
     * @param pushState boolean parameter whether push is enabled or not.
     * @return status Object representing the request status.
     */
    public RequestStatus setPushEnabled(boolean pushState) {
        return melrerelServiceAdapter.setPushEnabled(pushState);
    }

    /**
     * Returns a value indicating whether this device is configured to receive push notifications.
     *
     * @return A value indicating whether this device is configured to receive push notifications.
     */
    public boolean isPushEnabled() {
        return melrerelServiceAdapter.isPushEnabled();
    }

    /**
     * Returns whether the SDK is ready to handle requests.
     */
    public boolean isReady() {
        return melrerelServiceAdapter.isQueryReady();
    }

    /**
     * Returns the device's registration status.
     * <p>
     * Checks if the device is registered to Melrerel.
     *
     * @return boolean The registration status of the device.
     */
    public boolean isDeviceRegistered() {
        return melrerelServiceAdapter.isDeviceRegistered();
    }

    /**
     * Returns Melrerel device information
     *
     * @return Melrerel device information
     */
    public DeviceInfo getDeviceInfo() {
        return melrerelServiceAdapter.getDeviceInfo();
    }

    /**
     * DMC call to copy device info.
     */
    public void getDeviceInfoDMC() {
        // This instance can only have been obtained through instance(), so that call does not
        // throw here. When the SDK is not ready the request is silently dropped, as in every
        // isReady guard below.
        if (instance().isReady()) {
            this.melrerelServiceAdapter.getDeviceInfoDMC();
        }
    }

    /**
     * Report a custom event to the Mapp Engage analytics.
     *
     * @param event the object representing an Mapp Engage event.
     * @return A {@link RequestStatus} object representing the status of the custom event.
     */
    public RequestStatus reportEvent(Event event) {
        return melrerelServiceAdapter.reportEvent(event);
    }

    /**
     * Logs the device out.
     */
    public void logOut(Application application, boolean clearUserInApps) {
        if (instance().isReady()) {
            melrerelServiceAdapter.logOut(application, clearUserInApps);
        }
    }

    /**
     * Starts the GPS geofencing service.
     *
     * @return Boolean, true if the service was started, false otherwise.
     */
    public boolean startGeoFencing() {
        if (instance().isReady()) {
            return melrerelServiceAdapter.startGeoFencing();
        } else
            return false;
    }

    /**
     * Stops the GPS geofencing service.
     *
     * @return Boolean, true if the service was stopped, false otherwise.
     */
    public boolean stopGeoFencing() {
        if (instance().isReady()) {
            return melrerelServiceAdapter.stopGeoFencing();
        } else
            return false;
    }

    /**
     * Removes all app notification from the status bar of the device.
     *
     * @param context android context which is needed to notify on change
     */
    public static void removeBadgeNumber(Context context) {
        // Cancels every notification of the app, not only those from this SDK, then resets the
        // stored and launcher badge counts to 0. It is static and does not need engage.
        // getSystemService may return null, hence the check.
        NotificationManager notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager != null)
            notificationManager.cancelAll();

        SharedPreferenceUtil.getInstance(context).setBadgeCount(0);
        ShortcutBadger.removeCount(context);
    }

    /**
     * Get the last Activity that was created in the Activity lifecycle.
     *
     * @return last Activity that was created using the Activity lifecycle.
     */
    public Activity getLastActivity() {
        return this.melrerelServiceAdapter.getActivity();
    }

    /**
     * Retrieve inbox messages for the device
     *
     * @param context  android context
     * @param pageSize the number of inbox messages received from server
     */
    public void fetchInboxMessage(Context context, int pageSize) {
        if (instance().isReady()) {
            // Both overloads pass "app_inbox"; the one without a page size passes -1.
            this.melrerelServiceAdapter.fetchInboxMessages(context, "app_inbox", pageSize);
        }
    }

    public void fetchInboxMessages(Context context) {
        if (instance().isReady()) {
            this.melrerelServiceAdapter.fetchInboxMessages(context, "app_inbox", -1);
        }
    }

    public Class getReceiver() {
        return receiver;
    }

    public void setReceiver(Class receiver) {
        this.receiver = receiver;
    }

    /**
     * This method is used for Melrerel UI SDK integrators who would like to use their own registration service instead of the one used by the Melrerel SDK.
     * Passes the user push token to the SDK.
     *
     * @param token A String object representing a push token.
     */
    public void setToken(String token) {
        if (instance().isReady()) {
            this.melrerelServiceAdapter.setToken(token);
        }
    }

    /**
     * This method is used for Melrerel UI SDK integrators who would like to use their own messaging service instead of the one used by the Melrerel SDK.<br>
     * Passes the received message to the SDK.
     *
     * @param message the message that was received by the integrator service
     */
    public void setRemoteMessage(RemoteMessage message) {
        if (instance().isReady()) {
            this.melrerelServiceAdapter.setRemoteMessage(message);
        }
    }

    /**
     * Trigger an InApp based on the payload received.
     *
     * @param context the Activity that is responsible for handling the InApp.
     * @param payload A String representing the payload received
     */

    public void triggerInApp(Context context, String payload) {
        if (instance().isReady()) {
            // A null context only logs at debug level. Nothing is triggered and the caller gets no
            // error.
            if (context != null) {
                this.melrerelServiceAdapter.triggerInApp(context, payload);
            } else {
                log.d("Melrerel", "InApp Context is null");
            }
        }
    }

    /**
     * Trigger InApp statistics based on the received InApp statistics object.
     *
     * @param context              the Activity that is responsible for sending the InApp statistics action back to the server.
     * @param inAppStatisticObject the statistics object that should be parsed.
     */

    public void triggerStatistcs(Context context, InAppStatistics inAppStatisticObject) {
        if (instance().isReady()) {
            this.melrerelServiceAdapter.sendInAppStatistics(context, inAppStatisticObject);
        }
    }


    /**
     * @deprecated use {@link #triggerInApp(Context context, String payload)} instead.
     * Trigger an InApp based on the payload received.
     * @param context the Activity that is responsible for handling the InApp.
     * @param payload     A String representing the payload received
     */
    @Deprecated

    public void triggerDMCCallInApp(Context context, String payload) {
        if (instance().isReady()) {
            // Same guards as triggerInApp, but routed to the adapter's DMC variant.
            // MappIntelligenceListener calls this for PAGE intents.
            if (context != null) {
                this.melrerelServiceAdapter.triggerDMCCallInApp(context, payload);
            } else {
                log.d("Melrerel", "InApp Context is null");
            }
        }
    }
}
