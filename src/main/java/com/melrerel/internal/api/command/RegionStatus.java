/*
 * Command describing a region crossing for a device, holding application, region, alias, event
 * type, time and location data, which it turns into string key-value pairs for the request. apply
 * leaves the device state unchanged. It is Parcelable, so writeToParcel and the Parcel constructor
 * must write and read the fields in the same order.
 */
package com.melrerel.internal.api.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

public class RegionStatus extends SetAttributes implements Parcelable {
    protected static final String TIME_ZONE = "time_zone";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected static final String DMC_USER_ID = "dmc_user_id";
    protected static final String ALIAS = "alias";
    protected static final String REGION_ID = "region_id";
    protected static final String APPLICATION_ID = "application_id";
    protected static final String TIME_STAMP = "timeStamp";
    protected static final String VERSION = "version";
    protected static final String EVENT_TYPE = "event_type";
    protected static final String EVENT_KEY = "event_key";
    /**
     * Command type name returned by getCommandType.
     */
    public static final String NAME = "RegionCrossing";

    /**
     * Parcel factory required by Parcelable; it rebuilds an instance through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RegionStatus> CREATOR = new Parcelable.Creator<RegionStatus>() {

        public RegionStatus createFromParcel(Parcel in) {
            return new RegionStatus(in);
        }

        public RegionStatus[] newArray(int size) {
            return new RegionStatus[size];
        }
    };
    protected final String applicationId;
    protected final int version;
    protected final String alias;
    protected final int eventType;
    protected final long timeStamp;
    protected final long regionId;
    protected final String timeZone;
    protected final String dmcUserId;
    protected final String eventKey;
    /**
     * Latitude and longitude are the only fields that can change after construction, through their
     * setters.
     */
    private double latitude;
    private double longitude;

    /**
     * The parameter order differs from the parcel order: regionId comes before alias, and latitude
     * and longitude come near the end rather than first.
     */
    public RegionStatus(String applicationId, int version, long regionId, String alias, int eventType, long timeStamp, String timeZone, String dmcUserId, double latitude, double longitude, String eventKey) {
        this.applicationId = applicationId;
        this.version = version;
        this.regionId = regionId;
        this.alias = alias;
        this.eventType = eventType;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.dmcUserId = dmcUserId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.eventKey = eventKey;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getDmcUserId() {
        return this.dmcUserId;
    }

    public String getEventKey() {
        return this.eventKey;
    }

    public int getEventType() {
        return this.eventType;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        // A region crossing does not change the device model; the same state object, possibly
        // null, is returned.
        return state;
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        // Every value is stored as a string: version 3 gives "3", and latitude 52.5 gives "52.5".
        // String fields pass through as they are, including null, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put(VERSION, String.valueOf(version));
        map.put(APPLICATION_ID, applicationId);
        map.put(REGION_ID, String.valueOf(regionId));
        map.put(ALIAS, alias);
        map.put(EVENT_TYPE, String.valueOf(eventType));
        map.put(TIME_STAMP, String.valueOf(timeStamp));
        map.put(TIME_ZONE, timeZone);
        map.put(DMC_USER_ID, dmcUserId);
        map.put(LATITUDE, String.valueOf(latitude));
        map.put(LONGITUDE, String.valueOf(longitude));
        map.put(EVENT_KEY, eventKey);
        return map;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public long getRegionId() {
        return this.regionId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public int getVersion() {
        return this.version;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, starting with latitude and longitude, must match the read order in the
        // Parcel constructor exactly; any reordering shifts every later field.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.applicationId);
        dest.writeInt(this.version);
        dest.writeLong(this.regionId);
        dest.writeString(this.alias);
        dest.writeInt(this.eventType);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.timeZone);
        dest.writeString(this.dmcUserId);
        dest.writeString(this.eventKey);

    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; a mismatch would assign
     * values to the wrong fields.
     */
    protected RegionStatus(Parcel dest) {
        this.latitude = dest.readDouble();
        this.longitude = dest.readDouble();
        this.applicationId = dest.readString();
        this.version = dest.readInt();
        this.regionId = dest.readLong();
        this.alias = dest.readString();
        this.eventType = dest.readInt();
        this.timeStamp = dest.readLong();
        this.timeZone = dest.readString();
        this.dmcUserId = dest.readString();
        this.eventKey = dest.readString();
    }
}
