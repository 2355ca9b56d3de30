/*
 * Holds a circular geofence and copies it to and from a Bundle so that GeofencingEvent can carry
 * fences in an intent; in Play services Geofence is an interface, while here it is a class.
 */
package com.google.android.gms.location;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Stand-in for Play services' Geofence: a circular region with a request id and the transitions it
 * reports, and when it expires. Nothing here removes an expired geofence: transitions are delivered
 * by whoever plays the device.
 */
public class Geofence {
    private static final String REQUEST_ID = "requestId";
    private static final String TRANSITION_TYPES = "transitionTypes";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";
    private static final String EXPIRATION_TIME = "expirationTime";

    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationTime;

    private Geofence(String requestId, int transitionTypes, double latitude, double longitude, float radius,
                long expirationTime) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The elapsed realtime at which the geofence expires, or -1 for never. */
    public long getExpirationTime() {
        return expirationTime;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_ID, requestId);
        bundle.putInt(TRANSITION_TYPES, transitionTypes);
        bundle.putDouble(LATITUDE, latitude);
        bundle.putDouble(LONGITUDE, longitude);
        bundle.putFloat(RADIUS, radius);
        bundle.putLong(EXPIRATION_TIME, expirationTime);
        return bundle;
    }

    static Geofence fromBundle(Bundle bundle) {
        return new Geofence(bundle.getString(REQUEST_ID), bundle.getInt(TRANSITION_TYPES),
                bundle.getDouble(LATITUDE), bundle.getDouble(LONGITUDE), bundle.getFloat(RADIUS), bundle.getLong(EXPIRATION_TIME));
    }

    /**
     * Stand-in for Geofence.Builder.
     */
    public static class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationTime = -1;

        public Builder() {
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** 1 enter, 2 exit, 4 dwell, or-ed together. */
        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** A negative duration never expires. */
        public Builder setExpirationDuration(long expirationDuration) {
            expirationTime = expirationDuration < 0 ? -1 : SystemClock.elapsedRealtime() + expirationDuration;
            return this;
        }

        /**
         * Builds without any checks, unlike Play services, whose build throws
         * IllegalArgumentException when the request id, the transition types or the circular
         * region were not set.
         */
        public Geofence build() {
            return new Geofence(requestId, transitionTypes, latitude, longitude, radius, expirationTime);
        }
    }
}
