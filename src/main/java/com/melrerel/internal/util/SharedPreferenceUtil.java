/*
 * Wraps one private SharedPreferences file in a process-wide singleton, with a typed getter and
 * setter per key. Scalar values are written with apply(), so the in-memory value changes at once
 * and the disk write happens later. Maps are stored as JSON text under a single key and rebuilt
 * into a fresh HashMap on every read. The map accessors are synchronized on the instance, so a
 * read-modify-write such as putRegionStatusID cannot interleave with another map call; the scalar
 * accessors are not synchronized.
 */
package com.melrerel.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrerel.push.NotificationMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's settings and small state, kept in one preferences file of the application.
 */
public class SharedPreferenceUtil {
    /**
     * Every key below lives in this one file; renaming the file or a key constant leaves values
     * already stored on devices unread.
     */
    private static final String PREFS_NAME = "com.melrerel.preferences";

    private static final String GOOGLE_PROJECT_ID = "google_project_id";
    private static final String SDK_KEY = "sdk_key";
    private static final String CEP_URL = "cep_url";
    private static final String APP_ID = "app_id";
    private static final String TENANT_ID = "tenant_id";
    private static final String REMOVE_NOTIFICATIONS = "on_start_remove_notifications";
    private static final String NOTIFICATION_MODE = "notification_mode";
    private static final String FORCE_RESTART = "force_restart";
    private static final String SERVER = "server";
    private static final String BADGE_COUNT = "badge_count";
    private static final String ORIENTATION = "orientation";
    private static final String DMC_ID = "dmc_id";
    private static final String ALIAS = "alias";
    private static final String REGIONS_VERSION = "regions_version";
    private static final String REGION_STATUS_DATE = "region_status_date";
    private static final String REGION_STATUS = "region_status";
    private static final String REGION_STATUS_ID = "region_status_id";
    private static final String DMC_DEVICE_INFO = "dmc_device_info";
    private static final String GEOFENCE_STARTED = "geofence_started";

    /**
     * Created by the first getInstance(Context) and then shared; both getInstance methods guard it
     * with the class lock.
     */
    private static SharedPreferenceUtil instance;

    private final SharedPreferences preferences;

    private SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used and later arguments are ignored; the
            // application context is kept so the singleton holds no shorter-lived activity or
            // service.
            instance = new SharedPreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance made by an earlier {@link #getInstance(Context)}. */
    public static synchronized SharedPreferenceUtil getInstance() {
        // Returns null until getInstance(Context) has run once, so callers of this overload rely
        // on that call having happened first.
        return instance;
    }

    public void setGoogleProjectId(String googleProjectId) {
        preferences.edit().putString(GOOGLE_PROJECT_ID, googleProjectId).apply();
    }

    public String getGoogleProjectId(String defaultValue) {
        return preferences.getString(GOOGLE_PROJECT_ID, defaultValue);
    }

    public void setSDKKey(String sdkKey) {
        preferences.edit().putString(SDK_KEY, sdkKey).apply();
    }

    public String getSDKKey(String defaultValue) {
        return preferences.getString(SDK_KEY, defaultValue);
    }

    public void setCEPURL(String cepUrl) {
        preferences.edit().putString(CEP_URL, cepUrl).apply();
    }

    public String getCEPURL(String defaultValue) {
        return preferences.getString(CEP_URL, defaultValue);
    }

    public void setAppId(String appId) {
        preferences.edit().putString(APP_ID, appId).apply();
    }

    public String getAppId(String defaultValue) {
        return preferences.getString(APP_ID, defaultValue);
    }

    public void setTenantId(String tenantId) {
        preferences.edit().putString(TENANT_ID, tenantId).apply();
    }

    public String getTenantId(String defaultValue) {
        return preferences.getString(TENANT_ID, defaultValue);
    }

    public void setRemove(boolean remove) {
        preferences.edit().putBoolean(REMOVE_NOTIFICATIONS, remove).apply();
    }

    public boolean getRemove(boolean defaultValue) {
        return preferences.getBoolean(REMOVE_NOTIFICATIONS, defaultValue);
    }

    public void setNotificationMode(NotificationMode mode) {
        // A null mode puts null, which SharedPreferences treats as removing the key, so the next
        // getNotificationMode falls back to BACKGROUND_AND_FOREGROUND.
        preferences.edit().putString(NOTIFICATION_MODE, mode == null ? null : mode.name()).apply();
    }

    /** The stored mode, or BACKGROUND_AND_FOREGROUND when none is stored. */
    public NotificationMode getNotificationMode() {
        String mode = preferences.getString(NOTIFICATION_MODE, null);
        // The mode round-trips through name() and valueOf, so "BACKGROUND_ONLY" comes back as
        // BACKGROUND_ONLY, while a stored string that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return mode == null ? NotificationMode.BACKGROUND_AND_FOREGROUND : NotificationMode.valueOf(mode);
    }

    public void setForceRestart(boolean forceRestart) {
        preferences.edit().putBoolean(FORCE_RESTART, forceRestart).apply();
    }

    public boolean getForceRestart(boolean defaultValue) {
        return preferences.getBoolean(FORCE_RESTART, defaultValue);
    }

    public void setServer(String server) {
        preferences.edit().putString(SERVER, server).apply();
    }

    public String getServer() {
        // Null when no server has been stored.
        return preferences.getString(SERVER, null);
    }

    public void setBadgeCount(int count) {
        preferences.edit().putInt(BADGE_COUNT, count).apply();
    }

    public int getBadgeCount() {
        // Zero until a count is stored.
        return preferences.getInt(BADGE_COUNT, 0);
    }

    public void setOrientation(int orientation) {
        preferences.edit().putInt(ORIENTATION, orientation).apply();
    }

    public void setDmcID(String dmcId) {
        preferences.edit().putString(DMC_ID, dmcId).apply();
    }

    public void setAlias(String alias) {
        preferences.edit().putString(ALIAS, alias).apply();
    }

    public String getAlias() {
        return preferences.getString(ALIAS, null);
    }

    public void setRegionsVersion(int version) {
        preferences.edit().putInt(REGIONS_VERSION, version).apply();
    }

    public int getRegionsVersion(int defaultValue) {
        return preferences.getInt(REGIONS_VERSION, defaultValue);
    }

    /** When the regions were last fetched, in epoch millis. */
    public void setRegionStatusDate(long date) {
        preferences.edit().putLong(REGION_STATUS_DATE, date).apply();
    }

    public long getRegionStatusDate(long defaultValue) {
        return preferences.getLong(REGION_STATUS_DATE, defaultValue);
    }

    /** Region id to entered (true) or exited (false); a new mutable map, never null. */
    public synchronized Map<String, Boolean> getRegionStatusMap() {
        Map<String, Boolean> result = new HashMap<>();
        // Each value is cast straight to Boolean; a map written by setRegionStatus as {"r1":true}
        // comes back as r1 -> TRUE.
        for (Map.Entry<String, Object> entry : readMap(REGION_STATUS).entrySet()) {
            result.put(entry.getKey(), (Boolean) entry.getValue());
        }
        return result;
    }

    public synchronized void setRegionStatus(Map<String, Boolean> regionStatus) {
        writeMap(REGION_STATUS, regionStatus);
    }

    /** Region id to the event key its enter opened; a new mutable map, never null. */
    public synchronized Map<String, Object> getRegionStatusMapID() {
        // Values come back as the objects JSONObject parsed, which are Strings when written by
        // putRegionStatusID, hence the Object value type.
        return readMap(REGION_STATUS_ID);
    }

    public synchronized void putRegionStatusID(String regionId, String eventKey) {
        // Reads the whole map, adds or replaces one entry and writes it all back, so two
        // concurrent puts cannot each write a map missing the other's entry. Example: with
        // {"a":"k1"} stored, putRegionStatusID("b","k2") stores {"a":"k1","b":"k2"}, and a
        // repeated id overwrites its old key.
        Map<String, Object> map = readMap(REGION_STATUS_ID);
        map.put(regionId, eventKey);
        writeMap(REGION_STATUS_ID, map);
    }

    public synchronized void setDMCDeviceInfoMap(Map<String, String> deviceInfo) {
        writeMap(DMC_DEVICE_INFO, deviceInfo);
    }

    /** The device info the DMC server answered; a new mutable map, never null. */
    public synchronized Map<String, String> getDMCDeviceInfoMapfromSP() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : readMap(DMC_DEVICE_INFO).entrySet()) {
            // Values are turned into text with String.valueOf, so a numeric JSON value 5 comes
            // back as "5".
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }

    public void setGeofenceStarted(boolean started) {
        preferences.edit().putBoolean(GEOFENCE_STARTED, started).apply();
    }

    public boolean getGeofenceStarted() {
        return preferences.getBoolean(GEOFENCE_STARTED, false);
    }

    private Map<String, Object> readMap(String key) {
        Map<String, Object> result = new HashMap<>();
        try {
            // A missing key reads as "{}", giving an empty map, and text that fails to parse lands
            // in the catch below, which also returns the empty map, so callers never get null.
            JSONObject json = new JSONObject(preferences.getString(key, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                result.put(name, json.get(name));
            }
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    private void writeMap(String key, Map<String, ?> map) {
        // The new JSON text replaces whatever was stored under the key and nothing is merged, so a
        // map without some entry drops that entry.
        preferences.edit().putString(key, new JSONObject(map).toString()).apply();
    }
}
