/*
 * Describes one circular area by id, centre, radius and an optional time window, and converts it
 * into a Play services Geofence for monitoring and into a JSONObject keyed by the public
 * constants. Both constructors fill every final field, substituting a generated name when none is
 * given, and equality and hashing use the id alone.
 */
package com.melrerel.internal.geo;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.google.android.gms.location.Geofence;

import org.json.JSONException;
import org.json.JSONObject;

public class Region {
    private final Logger log = LoggerFactory.getLogger();

    /**
     * Keys written by toJson; the longitude key is "lng".
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String LAT = "lat";
    public static final String LON = "lng";
    public static final String RADIUS = "radius";
    public static final String DURATION = "duration";
    public static final String DURATION_FROM = "durationFrom";
    public static final String DURATION_TO = "durationTo";

    public final long id;
    public final double lat;
    public final double lng;
    public final long radius;
    public final String name;
    public final long duration;
    public final long durationFrom;
    public final long durationTo;

    public Region() {
        this.id = 0;
        this.lat = 0;
        this.lng = 0;
        this.radius = 0;
        // With id 0 this always yields "region_0".
        this.name = "region_" + this.id;
        this.duration = -1;
        this.durationFrom = 0;
        this.durationTo = 0;
    }

    public Region(long id, double lat, double lng, long radius, String name, long durationFrom, long durationTo) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        // Null or empty names fall back to "region_" plus the id, e.g. id 42 with "" becomes
        // "region_42".
        this.name = name != null ? (!"".equals(name) ? name : ("region_" + id)) : ("region_" + id);
        // Duration is set to -1 in both constructors and only appears in the JSON output.
        this.duration = -1;
        this.durationFrom = durationFrom;
        this.durationTo = durationTo;
    }

    /**
     * Equality and the hash depend only on the id, so regions with the same id but different
     * coordinates or names compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Region) {
            return this.id == ((Region) o).id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(this.id).hashCode();
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The request id is the region id as text, so geofence events can be matched back to this
     * region by parsing it.
     */
    public Geofence toGeofence() {
        // -1 when no end is set
        long expiration = -1;

        // A durationTo of 0 means no end; otherwise the expiration is the window length, e.g.
        // durationFrom 1000 and durationTo 61000 give 60000, which the Geofence builder reads as
        // milliseconds.
        if (this.durationTo != 0) {
            expiration = this.durationTo - this.durationFrom;
        }

        // transition types 3: enter and exit
        return new Geofence.Builder()
                .setRequestId(String.valueOf(this.id))
                .setTransitionTypes(3)
                .setCircularRegion(this.lat, this.lng, (float) this.radius)
                .setExpirationDuration(expiration)
                .build();
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();

            json.put(ID, this.id);
            json.put(LAT, this.lat);
            json.put(LON, this.lng);
            json.put(RADIUS, this.radius);
            json.put(NAME, this.name);
            json.put(DURATION, this.duration);
            json.put(DURATION_FROM, this.durationFrom);
            json.put(DURATION_TO, this.durationTo);

            return json;
        } catch (JSONException e) {
            log.i("Cannot create JSON representation of GeoData");
        }

        // Reached only when a put throws JSONException, after logging; callers then get null
        // instead of an object.
        return null;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }
}
