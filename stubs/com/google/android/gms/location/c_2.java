package com.google.android.gms.location;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Stand-in for Play services' Geofence: a circular region with a request id and the transitions it
 * reports, and when it expires. Nothing here removes an expired geofence: transitions are delivered
 * by whoever plays the device.
 */
public class c_2 {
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

    private c_2(String requestId, int transitionTypes, double latitude, double longitude, float radius,
                long expirationTime) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
    }

    /** getRequestId */
    public String i() {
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

    static c_2 fromBundle(Bundle bundle) {
        return new c_2(bundle.getString(REQUEST_ID), bundle.getInt(TRANSITION_TYPES),
                bundle.getDouble(LATITUDE), bundle.getDouble(LONGITUDE), bundle.getFloat(RADIUS), bundle.getLong(EXPIRATION_TIME));
    }

    /**
     * Stand-in for Geofence.Builder.
     */
    public static class a_2 {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationTime = -1;

        public a_2() {
        }

        /** setRequestId */
        public a_2 d(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** setTransitionTypes: 1 enter, 2 exit, 4 dwell, or-ed together. */
        public a_2 e(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** setCircularRegion */
        public a_2 b(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** setExpirationDuration: a negative duration never expires. */
        public a_2 c(long expirationDuration) {
            expirationTime = expirationDuration < 0 ? -1 : SystemClock.elapsedRealtime() + expirationDuration;
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(requestId, transitionTypes, latitude, longitude, radius, expirationTime);
        }
    }
}
