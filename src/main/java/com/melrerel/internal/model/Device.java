/*
 * Holds one device's state as a Model: alias, push settings, registration flag, server keys,
 * system fields, custom attributes and tags. createDevice builds the first state from current
 * system readings and the stored alias. getUpdatedFields compares a fresh reading with the stored
 * system fields, and its result is what the copying constructor takes, so a refresh is a copy
 * carrying the differences. Each copy gets its own maps and tag set.
 */
package com.melrerel.internal.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melrerel.internal.commandstore.Model;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.geo.RegionsData;
import com.melrerel.internal.util.SharedPreferenceUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The state of this device as the SDK knows it: identity and system fields, alias, push
 * settings, tags and custom attributes.
 */
public class Device implements Model {
    /**
     * Written into every system-field reading as the sdk_version value.
     */
    public static final String SDK_VERSION = "1.0";

    public String alias;
    public String pushToken;
    public boolean pushEnabled;
    public boolean isRegistered;
    /** Keys the server gave this device, such as the DMC user id. */
    public Map<String, String> deviceKeys = new HashMap<>();

    /**
     * System fields keyed by InternalFieldsType.getName(), for example "locale" to "en_US".
     * Outside code only ever receives a copy of this map.
     */
    private Map<String, String> internalFields = new HashMap<>();
    private Map<String, String> attributes = new HashMap<>();
    private Set<String> tags = new HashSet<>();
    /**
     * Marked transient, so Java serialization and Gson with default settings leave it out. Copies
     * share this object rather than copying it.
     */
    private transient RegionsData regionsData;

    private Device() {
    }

    /** A copy of the device with the given fields replaced. */
    public Device(Device device, Map<InternalFieldsType, String> fields) {
        // Copies first and then writes the given fields over the copy. Fields missing from the map
        // keep their old values, and the original device is not changed.
        this(device);
        for (Map.Entry<InternalFieldsType, String> field : fields.entrySet()) {
            internalFields.put(field.getKey().getName(), field.getValue());
        }
    }

    private Device(Device device) {
        alias = device.alias;
        pushToken = device.pushToken;
        pushEnabled = device.pushEnabled;
        isRegistered = device.isRegistered;
        // New collections here mean edits to the copy's maps or tags never reach the original. The
        // string keys and values themselves are shared.
        deviceKeys = new HashMap<>(device.deviceKeys);
        internalFields = new HashMap<>(device.internalFields);
        attributes = new HashMap<>(device.attributes);
        tags = new HashSet<>(device.tags);
        // The same RegionsData object is shared by the original and the copy.
        regionsData = device.regionsData;
    }

    /** A new, unregistered device with the current system fields and the stored alias. */
    public static Device createDevice(Context context) {
        Device device = new Device();
        device.internalFields = collectDeviceInfo(context);
        device.alias = SharedPreferenceUtil.getInstance(context).getAlias();
        // A new device starts with push enabled, no token, isRegistered false and an empty set of
        // tags and attributes.
        device.pushEnabled = true;
        return device;
    }

    /** The current system fields, keyed by {@link InternalFieldsType#getName()}. */
    public static Map<String, String> collectDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, String> info = new HashMap<>();
        info.put(InternalFieldsType.DEVICE_ID.getName(), DeviceIdProducer.getId(context));
        info.put(InternalFieldsType.APP_VERSION.getName(), getAppVersion(context));
        info.put(InternalFieldsType.SDK_VERSION.getName(), SDK_VERSION);
        info.put(InternalFieldsType.LOCALE.getName(), Locale.getDefault().toString());
        info.put(InternalFieldsType.TIME_ZONE.getName(), TimeZone.getDefault().getID());
        // String.valueOf turns a null Build field into the text "null" rather than storing null.
        info.put(InternalFieldsType.DEVICE_MODEL.getName(), String.valueOf(Build.MODEL));
        info.put(InternalFieldsType.MANUFACTURER.getName(), String.valueOf(Build.MANUFACTURER));
        info.put(InternalFieldsType.OS_VERSION.getName(), String.valueOf(Build.VERSION.RELEASE));
        // For example, a 1080 by 2340 pixel screen gives "1080x2340", and a densityDpi of 420
        // gives "420".
        info.put(InternalFieldsType.RESOLUTION.getName(), metrics.widthPixels + "x" + metrics.heightPixels);
        info.put(InternalFieldsType.DENSITY.getName(), String.valueOf(metrics.densityDpi));
        return info;
    }

    private static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is preferred and the numeric versionCode is the fallback. A failed
            // package lookup yields an empty string.
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public Device copy() {
        return new Device(this);
    }

    public Map<String, String> getInternalFields() {
        // Returns a copy, so callers cannot change the stored fields; changes go through the
        // copying constructor.
        return new HashMap<>(internalFields);
    }

    /** The system fields that differ from the ones this device holds; empty when none do. */
    public Map<InternalFieldsType, String> getUpdatedFields(Context context) {
        Map<String, String> current = collectDeviceInfo(context);
        Map<InternalFieldsType, String> updated = new EnumMap<>(InternalFieldsType.class);
        // Only non-null fresh values that differ from the stored ones are kept. For example,
        // stored time_zone "Europe/Paris" and a current "UTC" give {TIME_ZONE: "UTC"}. A field
        // missing from the stored map counts as changed.
        for (InternalFieldsType type : InternalFieldsType.values()) {
            String value = current.get(type.getName());
            if (value != null && !value.equals(internalFields.get(type.getName()))) {
                updated.put(type, value);
            }
        }
        return updated;
    }

    public Map<String, String> getDmcAttributes() {
        // Returns the live map, so changes made through it alter this device.
        return deviceKeys;
    }

    public void setDmcAttributes(Map<String, String> dmcAttributes) {
        // A null argument resets the keys to an empty map instead of storing null.
        deviceKeys = dmcAttributes != null ? dmcAttributes : new HashMap<String, String>();
    }

    /** Sets a custom attribute; an empty or null value removes it. */
    public void setAttribute(String key, String value) {
        if (value == null || value.isEmpty()) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public String getAttributeStringValue(String key) {
        return attributes.get(key);
    }

    public Set<String> getTags() {
        // Returns the live set, so adding or removing through it changes this device's tags.
        return tags;
    }

    public void setRegionsData(RegionsData regionsData) {
        this.regionsData = regionsData;
    }

    public enum InternalFieldsType {
        DEVICE_ID("device_id"),
        APP_VERSION("app_version"),
        SDK_VERSION("sdk_version"),
        LOCALE("locale"),
        TIME_ZONE("time_zone"),
        DEVICE_MODEL("device_model"),
        MANUFACTURER("manufacturer"),
        OS_VERSION("os_version"),
        RESOLUTION("resolution"),
        DENSITY("density");

        /**
         * This is the map and wire key, not Enum.name(); DEVICE_ID gives "device_id".
         */
        private final String key;

        InternalFieldsType(String key) {
            this.key = key;
        }

        /** The key of the field in maps and on the wire. */
        public String getName() {
            return key;
        }
    }
}
