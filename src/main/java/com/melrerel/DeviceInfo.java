/*
 * Holds an immutable snapshot of device properties read from a string map keyed by the
 * Device.InternalFieldsType names, with a shared NA instance used when no data is available.
 * Equality and hashing cover all ten fields, and toString renders them for logging.
 */
package com.melrerel;

import com.melrerel.internal.model.Device;

import java.util.Map;

/**
 * Data class for Melrerel devices
 */
public class DeviceInfo {
    /**
     * Shared fallback built by the private constructor: every string field is "N/A" and density is
     * 0, so callers can compare against it with equals or ==.
     */
    public final static DeviceInfo NA = new DeviceInfo();

    public final String id;
    public final String appVersion;
    public final String sdkVersion;
    public final String locale;
    public final String timezone;
    public final String deviceModel;
    public final String manufacturer;
    public final String osVersion;
    public final String resolution;
    public final int density;

    /**
     * Reads each field by looking up its key name in the map, and string fields take whatever the
     * map returns for that key. Density is parsed from its string entry with Integer.valueOf, so a
     * missing or non-numeric value such as "hdpi" throws NumberFormatException and no instance is
     * created.
     */
    public DeviceInfo(Map<String, String> deviceDataMap) {
        id = deviceDataMap.get(Device.InternalFieldsType.DEVICE_ID.getName());
        appVersion = deviceDataMap.get(Device.InternalFieldsType.APP_VERSION.getName());
        sdkVersion = deviceDataMap.get(Device.InternalFieldsType.SDK_VERSION.getName());
        locale = deviceDataMap.get(Device.InternalFieldsType.LOCALE.getName());
        timezone = deviceDataMap.get(Device.InternalFieldsType.TIME_ZONE.getName());
        deviceModel = deviceDataMap.get(Device.InternalFieldsType.DEVICE_MODEL.getName());
        manufacturer = deviceDataMap.get(Device.InternalFieldsType.MANUFACTURER.getName());
        osVersion = deviceDataMap.get(Device.InternalFieldsType.OS_VERSION.getName());
        resolution = deviceDataMap.get(Device.InternalFieldsType.RESOLUTION.getName());
        density = Integer.valueOf(deviceDataMap.get(Device.InternalFieldsType.DENSITY.getName()));
    }

    /**
     * Constructor for return values in case of error
     */
    private DeviceInfo() {
        id = "N/A";
        appVersion = "N/A";
        sdkVersion = "N/A";
        locale = "N/A";
        timezone = "N/A";
        deviceModel = "N/A";
        manufacturer = "N/A";
        osVersion = "N/A";
        resolution = "N/A";
        density = 0;
    }

    /**
     * Checks identity first, then the exact class, then density before the string fields, and
     * returns false at the first mismatch; the result is true only when all ten values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        if (density != that.density) return false;
        if (!id.equals(that.id)) return false;
        if (!appVersion.equals(that.appVersion)) return false;
        if (!sdkVersion.equals(that.sdkVersion)) return false;
        if (!locale.equals(that.locale)) return false;
        if (!timezone.equals(that.timezone)) return false;
        if (!deviceModel.equals(that.deviceModel)) return false;
        if (!manufacturer.equals(that.manufacturer)) return false;
        if (!osVersion.equals(that.osVersion)) return false;
        return resolution.equals(that.resolution);
    }

    /**
     * Folds the same ten fields as equals, in the same order, multiplying by 31 before each
     * addition so that equal objects get equal hashes. Density is added as its raw int: for
     * example, a running value of 7 followed by a density of 2 gives 31*7+2 = 219.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + appVersion.hashCode();
        result = 31 * result + sdkVersion.hashCode();
        result = 31 * result + locale.hashCode();
        result = 31 * result + timezone.hashCode();
        result = 31 * result + deviceModel.hashCode();
        result = 31 * result + manufacturer.hashCode();
        result = 31 * result + osVersion.hashCode();
        result = 31 * result + resolution.hashCode();
        result = 31 * result + density;
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id='" + id + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", locale='" + locale + '\'' +
                ", timezone='" + timezone + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", resolution='" + resolution + '\'' +
                ", density=" + density +
                '}';
    }
}
